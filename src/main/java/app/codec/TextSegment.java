package app.codec;

/**
 * Values are fixed at construction, because there are no setters.
 */
public final class TextSegment {

    private Vector32 font;

    private float size;

    private boolean vertical;

    public TextSegment(Vector32 font, float size, boolean vertical) {
        this.font = font;
        this.size = size;
        this.vertical = vertical;
    }

    /**
     * The font being used for this segment.
     * @return The font.
     */
    public final Vector32 getFont() {
        return font;
    }

    /**
     * Whether the segment should be oriented vertically.
     * @return true if the segment is vertical, false otherwise.
     */
    public final boolean isVertical() {
        return vertical;
    }

    /**
     * The size of the font used for this segment.
     * @return The size of the font.
     */
    public final float getSize() {
        return size;
    }
}
