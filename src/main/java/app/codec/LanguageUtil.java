/*
 * Checks whether a Windows locale id belongs to a given primary language by masking off its
 * sublanguage bits.
 */
package app.codec;

/**
 * Tests on Windows language ids (LCIDs).
 */
final class LanguageUtil {

    private LanguageUtil() {
    }

    /**
     * True when the LCID's primary language (its low 10 bits) is the given one, for example 19
     * (Dutch) for 1043 (nl-NL) and 2067 (nl-BE).
     */
    static boolean isPrimaryLanguage(int primary, int lcid) {
        return (lcid & 0x3FF) == primary;
    }
}
