/*
 * Turns an integer into list or page-number text in the style picked by a numeric format code:
 * decimal, Roman, alphabet letters repeated on wrap, symbol runs, single code points from a fixed
 * range, and several styles handed to helper classes. format is the entry point; it sends code 6
 * to a locale-aware ordinal and every other code to formatNumber's switch, where unlisted codes
 * fall back to plain decimal. The alphabetic styles pick an alphabet by locale code and share
 * repeatAlphabetChar's wrap rule. toColumnLetters and parseColumnLetters convert between
 * zero-based numbers and spreadsheet-style column letters.
 */
package app.codec;

final public class NumberingFormat {

    /**
     * Maps num onto the characters of s and adds one more copy per full pass through s: with a–z,
     * 1 is "a", 26 is "z", and 28 is "bb" (27 splits into count 1 and index 1); zero and negatives
     * give "".
     */
    private static String repeatAlphabetChar(int num,String s) {
        if (num <= 0) {
            return "";
        } else {
            num -=1;
            int count = num/s.length();
            return StringUtils4.repeat(s.charAt(num-s.length()*count),count+1);
        }
    }
    /**
     * Unknown codes fall back to a–z, and code is reset to 1033 so the upper-casing below uses
     * that same locale profile.
     */
    private static String getAlphabet(int code, boolean upper) {
        String s = null;
        switch (code) {

            case 1033:
                s = "abcdefghijklmnopqrstuvwxyz";
                break;

            case 1049:
                s = "\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044b\u044d\u044e\u044f";
                break;

            case 1055:
                s = "abc\u00e7defg\u011fh\u0131ijklmno\u00f6prs\u015ftu\u00fcvyz";
                break;

            default:
                code = 1033;
                s = "abcdefghijklmnopqrstuvwxyz";
        }

        if (upper) {
            s = StringUtils4.toUpperCase(s, new LocaleProfile(code));
        }
        return s;
    }

    private static String alphabetLetters(int num, int langId) {
        String s = getAlphabet(langId,true);
        return repeatAlphabetChar(num,s);
    }

    /**
     * Only numbers whose code point lands inside [startCode, endCode] become one character; all
     * others, including zero and negatives, stay decimal. For circledOrdinal's range 9312..9331
     * that is 1 to 20, so 21 gives "21".
     */
    private static String circledNumber(int num, int startCode, int endCode) {
        int code = (num - 1) + startCode;
        if (code >= startCode && code <= endCode) {
            return Character.toString((char) code);
        } else {
            return Integer.toString(num);
        }
    }
    /**
     * Rows are units, tens and hundreds, each indexed by a digit 0–9, so romanDigits[1][4] is
     * "xl"; thousands become repeated 'm' in toRoman.
     */
    private static String[][] romanDigits = new String[][]{{"", "i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix"}, {"", "x", "xx", "xxx", "xl", "l", "lx", "lxx", "lxxx", "xc"}, {"", "c", "cc", "ccc", "cd", "d", "dc", "dcc", "dccc", "cm"}};

    private static String toRoman(int num) {
        IntList digits = RadixDigits.toDigits(num, 3);
        StringBuilder builder = new StringBuilder();

        int i;
        // Entry 1, when the split has one, is written as that many 'm' characters; entry 0 is
        // split again below.
        if (digits.size() > 1)
        {
            for(i = 0; i < digits.get(1); ++i)
            {
                builder.append('m');
            }
        }

        digits = RadixDigits.toDigits(digits.get(0), 1);

        // Row i of romanDigits takes entry i, so entry 0 feeds the units row and is appended last.
        for(i = digits.size() - 1; i >= 0; --i)
        {
            StringAppender.appendIfNotNull(builder, romanDigits[i][digits.get(i)]);
        }

        return builder.toString();
    }

    private static String circledOrdinal(int num)
    {
        return circledNumber(num, 9312, 9331);
    }

    public static String format(int num,int initialNum,boolean upper,int localeId) {
        // Here code 6 uses formatOrdinal with the locale, while formatNumber's own case 6 calls
        // toOrdinalString without one.
        return initialNum != 6?formatNumber(num,initialNum,upper,localeId):OrdinalSuffix.formatOrdinal(num,localeId);
    }

    private static String lowerAlphabetic(int num,int langId) {
        String alphabet = getAlphabet(langId,false);
        return repeatAlphabetChar(num,alphabet);
    }

    public static String formatNumber(int num,int initialNum,boolean upper,int localeId) {
        switch(initialNum) {

            case 15:
                IntList digits = RadixDigits.toDigits(num, 1);
                StringBuilder builder = new StringBuilder();
                for (int i = digits.size() - 1; i >= 0; --i)
                {
                    // fullwidth digits start at U+FF10
                    builder.append((char) (digits.get(i) + 65296));
                }
                return builder.toString();

            case 19:
                return circledOrdinal(num);

            case 38:
            case 39:
            case 41:
            case 42:
            case 43:
                return NumeralFormatter.formatNumber(num, initialNum);

            // Codes 0 and 27 produce no text.
            case 0:
                return "";

            case 1:
                return Integer.toString(num);

            case 2:
                return StringUtils4.toUpperCaseChars(NumberingFormat.toRoman(num));

            case 3:
                return NumberingFormat.toRoman(num);

            case 4:
                return NumberingFormat.alphabetLetters(num, localeId);

            case 5:
                return NumberingFormat.lowerAlphabetic(num, localeId);

            case 6:
                return OrdinalSuffix.toOrdinalString(num);

            case 7:
                return NumberToWords.toWords(num, true, upper, localeId);

            case 8:
                return NumberToWords.toWords(num, false, upper, localeId);

            case 9:
                return FloatFormatter.formatIntCompact(num);

            case 10:
                // The four symbols cycle, then double: 1 to 4 give one symbol each, 5 gives "**",
                // and 9 gives "***".
                return NumberingFormat.repeatAlphabetChar(num, "*\u2020\u2021\u00a7");

            case 11:
                return ScriptFormat.formatStyled(num,0);

            case 12:
                return ScriptFormat.formatVariantA(num);

            case 21:
                return ScriptFormat.formatVariantB(num);

            case 22:
                return ScriptFormat.formatVariantC(num);

            case 23:
                return FloatFormatter.formatIntPlain(num);

            case 24:
                return FloatFormatter.formatIntAlt(num);

            case 25:
                return FloatFormatter.formatIntGeneral(num);

            case 26:
                return FloatFormatter.formatIntLocale(num);
            case 27:
                return "";
            case 49:
                return HebrewNumerals.toHebrewNumeral(num);

            case 50:
            case 52:
                if (num <= 0) {
                    return "";
                } else {
                    String letters;
                    if (initialNum == 50) {
                        letters = "\u0623\u0628\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u064a";
                    } else {
                        letters = "\u0623\u0628\u062c\u062f\u0647\u0648\u0632\u062d\u0637\u064a\u0643\u0644\u0645\u0646\u0633\u0639\u0641\u0635\u0642\u0631\u0634\u062a\u062b\u062e\u0630\u0636\u063a\u0638";
                    }
                    // wrapIndex first folds num into 1..392; the letter then cycles through the
                    // chosen string, and the repeat count grows by one per full pass, as in
                    // repeatAlphabetChar.
                    int index = NumberingFormat.wrapIndex(num) - 1;
                    return StringUtils4.repeat(letters.charAt(index % letters.length()), index / letters.length() + 1);
                }

            case 51:
                return HebrewNumerals.toHebrewNumber(num);

            case 30:
                return circledNumber(num, 9352, 9371);

            case 31:
                return circledNumber(num, 9332, 9351);

            case 32:
                return circledOrdinal(num);

            case 33:
                return circledNumber(num, 12832, 12841);

            case 34:
                return ChineseDateFormatter.stemName(num);

            case 35:
                return ChineseDateFormatter.branchName(num);

            case 36:
                return ChineseDateFormatter.cycleName(num);

            case 61:
                return StringUtils4.format("- {0} -", num);

            case 62:
                // Codes 62 and 63 ignore localeId and always use the alphabet for code 1049.
                return NumberingFormat.lowerAlphabetic(num, 1049);

            case 63:
                return NumberingFormat.alphabetLetters(num, 1049);

            default:
                return Integer.toString(num);
        }
    }

    /**
     * Builds bijective base-26 letters from the right, subtracting 1 after each division because
     * there is no zero letter. 0 is "A", 25 is "Z", 26 is "AA" (26 % 26 gives 'A', then 26 / 26 -
     * 1 = 0 gives another 'A'), and 27 is "AB". Negative input gives null; the seven placeholder
     * characters are overwritten from the end, and only the tail from pos is returned.
     */
    public static String toColumnLetters(int num) {
        if (num < 0) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder("FXSHRXX");
            int pos = 7;

            do {
                --pos;
                builder.setCharAt(pos, (char)('A' + num % 26));
                num = num / 26 - 1;
            } while(num >= 0);

            return builder.substring(pos, 7 - pos + pos);
        }
    }

    /**
     * Folds positive values into 1..392, so 392 stays 392 and 393 becomes 1.
     */
    static int wrapIndex(int value) {
        return (value - 1) % 392 + 1;
    }

    /**
     * Inverse of toColumnLetters: each letter but the last adds its index plus one and then
     * multiplies by 26, and the last letter adds its plain index. If letterIndex gives 0 for 'A'
     * and 1 for 'B', "AB" is (0 + 1) * 26 + 1 = 27. Empty text, more than seven characters, or a
     * sum above Integer.MAX_VALUE gives -1; the long accumulator lets that check see the overflow.
     */
    public static int parseColumnLetters(String excelColumnName)
    {
        if(PdfUtils.hasText(excelColumnName) && excelColumnName.length() <= 7){
             long value = 0L;
             for(int i=0;i<excelColumnName.length()-1;i++){
                 value = (value + (PdfUtils.letterIndex(excelColumnName.charAt(i)) + 1))*26L;
             }
             value += PdfUtils.letterIndex(excelColumnName.charAt(excelColumnName.length()-1));
             if(value > Integer.MAX_VALUE){
                 return -1;
             }
             return (int)value;
        }else{
            return -1;
        }
    }
}
