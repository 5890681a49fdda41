/*
 * Applies NFKC to one character at a time and keeps the result only when it is still one character
 * long.
 */
package app.codec;

import java.text.Normalizer;

/**
 * Character-by-character compatibility normalization, such as an Arabic presentation form to its
 * nominal letter, for text whose length must not change.
 */
public final class CharNormalizer {

    private CharNormalizer() {
    }

    /**
     * The NFKC form of the character when that is a single character; otherwise the character
     * itself (a ligature that expands stays as it is).
     */
    public static char normalize(char ch) {
        String normalized = Normalizer.normalize(String.valueOf(ch), Normalizer.Form.NFKC);
        // Any result that is not exactly one char, whether longer or empty, falls back to the
        // input, so callers can replace characters in place.
        return normalized.length() == 1 ? normalized.charAt(0) : ch;
    }
}
