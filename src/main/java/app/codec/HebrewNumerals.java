/*
 * Turns an integer into a Hebrew-letter label in one of two styles, and both styles first pass the
 * input through NumberingFormat.wrapIndex. toHebrewNumber uses a letter-index form that repeats
 * one letter for each full 22. toHebrewNumeral uses a positional form that takes one letter per
 * digit from letterTable.
 */
package app.codec;

final class HebrewNumerals {
    /**
     * Row i holds the letters for digit position i, and entry d-1 is the letter for digit d.
     */
    private static char[][] letterTable = {
            {'\u05d0', '\u05d1', '\u05d2', '\u05d3', '\u05d4', '\u05d5', '\u05d6', '\u05d7', '\u05d8'},
            {'\u05d9', '\u05db', '\u05dc', '\u05de', '\u05e0', '\u05e1', '\u05e2', '\u05e4', '\u05e6'},
            {'\u05e7', '\u05e8', '\u05e9'}
    };

    static String toHebrewNumber(int point) {
        String letters;
        int value = NumberingFormat.wrapIndex(point);
        StringBuilder stringBuilder = new StringBuilder();
        // Each full block of 22 adds one repeated letter; 45 gives two of them and leaves 1, which
        // then selects the first letter of the string below.
        StringAppender.appendIfNotNull(stringBuilder, StringUtils4.repeat('\u05ea', value / 22));
        value %= 22;
        if (value > 0) {
            letters = "\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7\u05d8\u05d9\u05db\u05dc\u05de\u05e0\u05e1\u05e2\u05e4\u05e6\u05e7\u05e8\u05e9";
            stringBuilder.append(letters.charAt(value - 1));
        }
        return stringBuilder.toString();
    }

    static String toHebrewNumeral(int point) {
        // Zero returns an empty string at once, without calling wrapIndex.
        if (point == 0) {
            return "";
        }
        IntList intList = RadixDigits.toDigits(NumberingFormat.wrapIndex(point), 1);
        StringBuilder stringBuilder = new StringBuilder();
        // Walks the digits from the highest index down; a zero digit adds nothing.
        for (int i = intList.size() - 1; i >= 0; --i) {
            String string = null;
            // 15 and 16 are written as 9+6 and 9+7
            if (i == 1 && intList.get(i) == 1) {
                switch (intList.get(i - 1)) {
                    case 5: {
                        string = "\u05d8\u05d5";
                        break;
                    }
                    case 6: {
                        string = "\u05d8\u05d6";
                        break;
                    }
                }
            }
            if (string != null) {
                StringAppender.appendIfNotNull(stringBuilder, string);
                // Returns at once because the pair stands for both the position-1 and position-0
                // digits, so position 0 must not be appended again.
                return stringBuilder.toString();
            }
            int digit = intList.get(i);
            if (digit == 0) continue;
            stringBuilder.append(letterTable[i][digit - 1]);
        }
        return stringBuilder.toString();
    }
}
