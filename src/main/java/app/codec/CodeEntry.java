/*
 * Pairs one Unicode code point with the code a font writer assigned to it, as an immutable value
 * that holds the two ints for lookups in that writer's cache.
 */
package app.codec;

/**
 * A character of a font writer's cache and the code the font gives it.
 */
final class CodeEntry {
    private final int codePoint;
    private final int charCode;

    CodeEntry(int codePoint, int charCode) {
        this.codePoint = codePoint;
        this.charCode = charCode;
    }

    /** The character (Unicode code point). */
    final int getCodePoint() {
        return codePoint;
    }

    /** The code (glyph) the font writer gave the character. */
    final int getCharCode() {
        return charCode;
    }
}
