package app.codec;

/**
 * Get and set pairs for a text value and an alias.
 */
public interface StringAccessor {

    String getText();

    void setText(String text);

    void setAlias(String alias);

    String getAlias();
}
