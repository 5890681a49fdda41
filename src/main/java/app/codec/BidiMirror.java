/*
 * Looks up a char's mirrored form through ICU4J; a mirror outside the BMP, which cannot fit a
 * char, falls back to the char itself.
 */
package app.codec;

import com.ibm.icu.lang.UCharacter;

/**
 * The mirrored glyph of a character in right-to-left text (Unicode Bidi_Mirroring_Glyph, from
 * ICU4J): '(' gives ')', and a character without one gives itself.
 */
final class BidiMirror {
    private BidiMirror() {
    }

    static char getMirror(char c) {
        int mirrored = UCharacter.getMirror(c);
        return mirrored <= 0xFFFF ? (char) mirrored : c;
    }
}
