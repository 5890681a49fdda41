package app.codec;

/**
 * A layout node whose text content is read through getText.
 */
public interface TextSource extends LayoutNode {
    String getText();
}
