/*
 * Classifies a single UTF-16 char as CJK, first by its Unicode script and then by block, for
 * punctuation and full-width forms.
 */
package app.codec;

/**
 * Tells which characters belong to the CJK scripts, whose text breaks between any two characters.
 */
final class CharClassifier {
    private CharClassifier() {
    }

    /** Han, kana, Hangul and Bopomofo letters, CJK punctuation and full-width forms. */
    static boolean isCjk(char ch) {
        // A lone surrogate half has script UNKNOWN, so a supplementary Han character passed as two
        // chars is not recognized by either half.
        Character.UnicodeScript script = Character.UnicodeScript.of(ch);
        if (script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL
                || script == Character.UnicodeScript.BOPOMOFO) {
            return true;
        }
        // The block test catches characters such as CJK punctuation and full-width forms, whose
        // script is none of the five above.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
