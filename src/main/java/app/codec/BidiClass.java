/*
 * Answers bidi, combining-class and decomposition questions about single UTF-16 chars. Bidi
 * classes come from java.lang.Character and the rest from ICU4J. classOf renumbers Java's
 * directionality codes into the numbering listed above through FROM_JAVA. scriptOf groups those
 * numbers by range into strong, weak and neutral.
 */
package app.codec;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.lang.UProperty;
import com.ibm.icu.text.Normalizer2;

/**
 * Unicode character data for bidirectional layout and normalization. classOf numbers the bidi
 * classes L 0, LRE 1, LRO 2, R 3, AL 4, RLE 5, RLO 6, PDF 7, EN 8, ES 9, ET 10, AN 11, CS 12,
 * NSM 13, BN 14, B 15, S 16, WS 17, ON 18, LRI 19, RLI 20, FSI 21, PDI 22.
 */
final class BidiClass {

    // Indexed by java.lang.Character's DIRECTIONALITY_* values 0..22.
    private static final int[] FROM_JAVA = { 0, 3, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 1, 2, 5, 6, 7, 19, 20,
            21, 22 };

    private BidiClass() {
    }

    /**
     * The bidi class of a character; unassigned code points count as ON.
     */
    static int classOf(char c) {
        byte direction = Character.getDirectionality(c);
        // Character.getDirectionality gives -1 for undefined chars, which falls outside the table
        // and gives ON, 18. For example, DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, 2, maps to AL, 4.
        return direction >= 0 && direction < FROM_JAVA.length ? FROM_JAVA[direction] : 18;
    }

    /**
     * 0 for the strong classes (letters and the embedding and override marks), 1 for the weak
     * ones (numbers, separators, marks, PDF, BN), 2 for the neutrals (B, S, WS, ON, isolates).
     */
    static int scriptOf(char c) {
        int bidi = classOf(c);
        // Relies on the numbering: 0 to 6 are L, LRE, LRO, R, AL, RLE and RLO; 7 to 14 run from
        // PDF to BN; 15 and up are neutrals.
        if (bidi <= 6) {
            return 0;
        }
        return bidi <= 14 ? 1 : 2;
    }

    /**
     * The canonical combining class (0 for starters).
     */
    static int combiningClass(char c) {
        return UCharacter.getCombiningClass(c);
    }

    /**
     * The one-level decomposition mapping of a character, canonical or compatibility, or null.
     */
    static String decompositionOf(char c) {
        return Normalizer2.getNFKDInstance().getRawDecomposition(c);
    }

    /**
     * 0 for a canonical decomposition, 1 for a compatibility one, -1 for none.
     */
    static int decompositionType(char c) {
        // Every decomposition type other than canonical, such as compat, font or circle, counts as
        // compatibility.
        int type = UCharacter.getIntPropertyValue(c, UProperty.DECOMPOSITION_TYPE);
        if (type == UCharacter.DecompositionType.NONE) {
            return -1;
        }
        return type == UCharacter.DecompositionType.CANONICAL ? 0 : 1;
    }

    /**
     * The primary composite of two characters, or U+FFFF when they do not compose to a BMP
     * character.
     */
    static char composePair(char first, char second) {
        int composite = Normalizer2.getNFCInstance().composePair(first, second);
        // composePair gives a negative value when no composite exists, and a composite above
        // U+FFFF cannot fit a char, so both cases become U+FFFF.
        return composite < 0 || composite > 0xFFFF ? '\uffff' : (char) composite;
    }
}
