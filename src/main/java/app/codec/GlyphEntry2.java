package app.codec;

/**
 * Fields are package-visible and written directly, with no checks.
 */
final class GlyphEntry2
{
    int glyphId;
    long position;
    int advance;
    int width;
    int kerning;
    
    GlyphEntry2(final int glyphId, final long position, final int advance, final int width, final int kerning) {
        this.glyphId = glyphId;
        this.position = position;
        this.advance = advance;
        this.width = width;
        this.kerning = kerning;
    }
}
