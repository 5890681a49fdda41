package app.codec;

/**
 * A node of the text layout: the sources of laid-out text (see {@link TextSource}).
 */
public interface LayoutNode {
}
