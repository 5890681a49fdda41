/*
 * Read-only view of text formatting: a value, size, line height, font name, style flags,
 * visibility, enabled state, and foreground and background paints.
 */
package app.codec;

public interface TextStyle extends StyleSource {
    public Object getValue();

    public int getSize();

    public int getLineHeight();

    public String getFontName();

    public boolean isBold();

    public boolean isItalic();

    public boolean isUnderline();

    public boolean isStrike();

    public boolean isVisible();

    public boolean isEnabled();

    public PaintSource getForeground();

    public PaintSource getBackground();
}
