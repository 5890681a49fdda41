package app.codec;

/**
 * An item with a text and an alias.
 */
public interface TextItem {
    String getText();

    void setText(String text);

    String getAlias();

    void setAlias(String alias);
}
