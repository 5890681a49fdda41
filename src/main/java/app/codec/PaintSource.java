package app.codec;

/**
 * A paint as a text style hands it out for its foreground and background.
 */
public interface PaintSource {
}
