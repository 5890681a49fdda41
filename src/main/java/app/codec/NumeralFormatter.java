/*
 * Dispatches on the style code. Codes 38, 39, 42 and 43 go through a positional loop that writes
 * each non-zero digit with its place unit and folds each run of zeros into one zero character,
 * while 41 goes to formatSmall. Zero gives an empty string for every accepted style, and any other
 * code throws IllegalArgumentException. The characters for a digit, a zero and a group unit are
 * chosen separately by digitChar, zeroChar and groupChar, all keyed on the same codes.
 */
package app.codec;

// Spells out an integer in CJK numerals for the given number style.
final class NumeralFormatter {

    private static char[][] traditionalDigits = {
        new char[] { '壹', '貳', '參', '肆', '伍', '陸', '柒', '捌', '玖' },
        new char[] { '拾', '佰', '仟' },
    };

    private static char[][] financialDigits = {
        new char[] { '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' },
        new char[] { '拾', '佰', '仟' },
    };

    private static char[][] simplifiedDigits = {
        new char[] { '一', '二', '三', '四', '五', '六', '七', '八', '九' },
        new char[] { '十', '百', '千' },
    };

    static String formatNumber(int value, int style) {
        String result;

        switch (style) {
            case 38:
            case 39:
            case 42:
            case 43: {
                if (value == 0) {
                    result = "";
                } else {
                    IntList digitList = RadixDigits.toDigits(value, 1);
                    StringBuilder builder = new StringBuilder();
                    boolean needZero = false;

                    // Walks from the most significant digit. The code treats index 0 as the ones
                    // digit, so i is the power of ten of the current digit.
                    for (int i = digitList.size() - 1; i >= 0; i--) {
                        int digit = digitList.get(i);

                        // Zeros only set a flag, so a run of zeros becomes a single zero character
                        // written before the next non-zero digit, and trailing zeros write
                        // nothing. For 1005 in style 38 this gives '壹仟', one zero character, then
                        // '伍'.
                        if (digit == 0) {
                            needZero = true;
                            continue;
                        }

                        if (needZero) {
                            needZero = false;
                            builder.append(zeroChar(style));
                        }

                        StringBuilder digitBuilder = new StringBuilder();

                        // Styles 39 and 43 drop the digit in the tens place for values below 20,
                        // so 15 in style 39 becomes '十五' rather than '一十五'.
                        if (!((style == 39 || style == 43) && (value < 20 && i == 1))) {
                            digitBuilder.append(digitChar(digit, style));
                        }

                        // Position within a four-digit group. Position 0 is the ones place of a
                        // group and gets no unit from the tables.
                        int index = i % 4;

                        if (index != 0) {
                            if (index == 4) {
                                digitBuilder.append(groupChar(style));
                            } else {
                                switch (style) {
                                    case 38: {
                                        digitBuilder.append(traditionalDigits[1][index - 1]);
                                    }

                                    break;
                                    case 39: {
                                        digitBuilder.append(simplifiedDigits[1][index - 1]);
                                    }

                                    break;
                                    case 42: {
                                        digitBuilder.append(financialDigits[1][index - 1]);
                                    }

                                    break;
                                    case 43: {
                                        digitBuilder.append(simplifiedDigits[1][index - 1]);
                                    }

                                    break;
                                    default:
                                        throw new IllegalArgumentException("Parameter name: numberStyle");
                                }
                            }
                        }

                        // Passes i / 4 as the repeat count for the group character, so a digit at
                        // i = 4 gets a count of 1 and one at i = 8 gets a count of 2; for 20000 in
                        // style 39, '二' is followed by a count of 1.
                        StringAppender.appendRepeatedChar(digitBuilder, groupChar(style), i / 4);
                        StringAppender.appendIfNotNull(builder, digitBuilder.toString());
                    }

                    result = builder.toString();
                }
            }

            break;
            case 41: {
                result = formatSmall(value, style);
            }

            break;
            default:
                throw new IllegalArgumentException("Parameter name: numberStyle");
        }

        return result;
    }

    /**
     * Maps 1 to 9 through the style's digit table and 0 through zeroChar, with style 41 sharing
     * the simplified table. Digits must be 0 to 9 to stay inside the nine-entry tables.
     */
    private static char digitChar(int digit, int style) {
        if (digit == 0) {
            return zeroChar(style);
        }

        switch (style) {
            case 38: {
                return traditionalDigits[0][digit - 1];
            }

            case 39:
            case 41:
            case 43: {
                return simplifiedDigits[0][digit - 1];
            }

            case 42: {
                return financialDigits[0][digit - 1];
            }

            default:
                throw new IllegalArgumentException("Parameter name: numberStyle");
        }
    }

    /**
     * Handles style 41. Values 11 to 19 write '十' then the ones digit. Values 20 to 99 write the
     * tens digit, '十' and a non-zero ones digit. Values of 100 or more are spelled digit by digit
     * with no place units, so 35 gives '三十五' and 105 gives '一', a zero character, '五'.
     */
    private static String formatSmall(int value, int style) {
        String result;

        if (value == 0) {
            result = "";
        } else {
            if (value < 10) {
                result = Character.toString(digitChar(value, style));
            } else if (value == 10) {
                result = Character.toString('十');
            } else {
                IntList digits = RadixDigits.toDigits(value, 1);
                StringBuilder builder = new StringBuilder();

                if (value < 20) {
                    builder.append('十');
                    builder.append(digitChar(digits.get(0), style));
                } else if (value < 100) {
                    builder.append(digitChar(digits.get(1), style));
                    builder.append('十');

                    if (digits.get(0) != 0) {
                        builder.append(digitChar(digits.get(0), style));
                    }
                } else {
                    for (int i = digits.size() - 1; i >= 0; i--) {
                        builder.append(digitChar(digits.get(i), style));
                    }
                }

                result = builder.toString();
            }
        }

        return result;
    }

    /**
     * Styles 38 and 39 share one group character and 42 and 43 share another; 41 has none and
     * throws.
     */
    private static char groupChar(int style) {
        char c;

        switch (style) {
            case 38:
            case 39: {
                c = 33836;
            }

            break;
            case 42:
            case 43: {
                c = 19975;
            }

            break;
            default:
                throw new IllegalArgumentException("Parameter name: numberStyle");
        }

        return c;
    }

    private static char zeroChar(int style) {
        char c;

        switch (style) {
            case 38:
            case 39:
            case 42: {
                c = 38646;
            }

            break;
            case 41: {
                c = 9675;
            }

            break;
            case 43: {
                c = 12295;
            }

            break;
            default:
                throw new IllegalArgumentException("Parameter name: numberStyle");
        }

        return c;
    }

}
