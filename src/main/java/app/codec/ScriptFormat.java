/*
 * Formats list numbers in East Asian styles. formatStyled spells each decimal digit from a digit
 * set. formatVariantA writes Japanese counting with unit and myriad words. The kana styles pick a
 * letter by position and repeat it once for each full pass through the sequence. All but
 * formatStyled fall back to decimal for zero and negative numbers.
 */
package app.codec;

/**
 * East Asian list numbers: ideographic digits, Japanese counting and the aiueo and iroha kana
 * sequences.
 */
final class ScriptFormat {
    /** Digit sets by style; style 0 is the ideographic digits. */
    private static final String[] DIGIT_SETS = {"\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d"};
    private static final String AIUEO = "\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3\u30b5\u30b7"
            + "\u30b9\u30bb\u30bd\u30bf\u30c1\u30c4\u30c6\u30c8\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d2\u30d5\u30d8"
            + "\u30db\u30de\u30df\u30e0\u30e1\u30e2\u30e4\u30e6\u30e8\u30e9\u30ea\u30eb\u30ec\u30ed\u30ef\u30f2\u30f3";
    private static final String IROHA = "\u30a4\u30ed\u30cf\u30cb\u30db\u30d8\u30c8\u30c1\u30ea\u30cc\u30eb\u30f2"
            + "\u30ef\u30ab\u30e8\u30bf\u30ec\u30bd\u30c4\u30cd\u30ca\u30e9\u30e0\u30a6\u30f0\u30ce\u30aa\u30af\u30e4"
            + "\u30de\u30b1\u30d5\u30b3\u30a8\u30c6\u30a2\u30b5\u30ad\u30e6\u30e1\u30df\u30b7\u30f1\u30d2\u30e2\u30bb\u30b9";
    /** Unit words for 10, 100 and 1000 within a group of four digits. */
    private static final char[] UNITS = {0, '\u5341', '\u767e', '\u5343'};
    /** Words for the groups of four digits: 10^4 and 10^8. */
    private static final char[] MYRIADS = {0, '\u4e07', '\u5104'};

    private ScriptFormat() {
    }

    /** Writes each decimal digit as a digit of the style's set: 105 gives "一〇五". */
    static String formatStyled(int num, int style) {
        String digits = DIGIT_SETS[style];
        // The sign is handled on its own, so -105 gives a minus sign followed by the three digits
        // of 105.
        String text = Integer.toString(Math.abs(num));
        StringBuilder builder = new StringBuilder(num < 0 ? "-" : "");
        for (int i = 0; i < text.length(); i++) {
            builder.append(digits.charAt(text.charAt(i) - '0'));
        }
        return builder.toString();
    }

    /** Japanese counting: 1234 gives "千二百三十四", 20005 "二万五". Zero or less is plain decimal. */
    static String formatVariantA(int num) {
        if (num <= 0) {
            return Integer.toString(num);
        }
        String digits = DIGIT_SETS[0];
        StringBuilder builder = new StringBuilder();
        // The groups hold four decimal digits each, lowest first, so group g takes MYRIADS[g]:
        // 20005 splits into 5 and 2.
        IntList groups = RadixDigits.toDigits(num, 4);
        for (int g = groups.size() - 1; g >= 0; g--) {
            int group = groups.get(g);
            // An empty group adds neither digits nor its myriad word, so 100000005 gets no 10^4
            // word.
            if (group == 0) {
                continue;
            }
            for (int u = 3; u >= 0; u--) {
                int digit = group / (int) Math.pow(10, u) % 10;
                if (digit == 0) {
                    continue;
                }
                // A one before ten, hundred or thousand is not written.
                if (digit != 1 || u == 0) {
                    builder.append(digits.charAt(digit));
                }
                if (u > 0) {
                    builder.append(UNITS[u]);
                }
            }
            if (g > 0) {
                builder.append(MYRIADS[g]);
            }
        }
        return builder.toString();
    }

    /** Full-width katakana in aiueo order; past the last letter they repeat ("アア"). */
    static String formatVariantB(int num) {
        return repeatLetter(num, AIUEO);
    }

    /** Full-width katakana in iroha order; past the last letter they repeat. */
    static String formatVariantC(int num) {
        return repeatLetter(num, IROHA);
    }

    private static String repeatLetter(int num, String letters) {
        if (num <= 0) {
            return Integer.toString(num);
        }
        // Positions start at 1. With L letters, num = L + 1 gives index L, which is the first
        // letter written twice.
        int index = num - 1;
        return StringUtils4.repeat(letters.charAt(index % letters.length()), index / letters.length() + 1);
    }
}
