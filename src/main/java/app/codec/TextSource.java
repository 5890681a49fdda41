package app.codec;

/**
 * A layout node whose text content is read through getText.
 */
public interface TextSource extends LayoutNode {
    String getText();

    /** The colours, font and measure the text is laid out with. */
    TextStyleSource getSettings();
}
