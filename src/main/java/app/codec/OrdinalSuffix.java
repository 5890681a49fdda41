/*
 * Builds an ordinal string from a number and a language code in two stages: a first switch groups
 * codes into a numbered rule, then a second switch turns the rule and the number into a suffix
 * that is placed after the number through StringUtils4.format. Codes not listed fall to rule 0,
 * the English st/nd/rd/th form that toOrdinalString also uses. Some rules return a fixed suffix,
 * while others inspect the last one or two digits of the absolute value.
 */
package app.codec;

/**
 * Provides language-aware ordinal number suffixes.
 */
final class OrdinalSuffix
{
    /**
     * Produces an ordinal string such as "1st", "1." or "1er", depending on the language.
     *
     * @param day      the number
     * @param language LCID of the language
     * @return the formatted ordinal string
     */
    static String formatOrdinal(int day, int language)
    {
        Object[] args = new Object[2];
        args[0] = day;
        int rule = 0;
        switch (language)
        {
            case 3:
            case 1027:
                rule = 9;
                break;
            case 5:
            case 7:
            case 11:
            case 14:
            case 20:
            case 21:
            case 26:
            case 31:
            case 36:
            case 37:
            case 45:
            case 1029:
            case 1031:
            case 1035:
            case 1038:
            case 1044:
            case 1045:
            case 1050:
            case 1055:
            case 1060:
            case 1061:
            case 1069:
            case 2055:
            case 2068:
            case 2074:
            case 3079:
            case 3098:
            case 4103:
            case 4122:
            case 5127:
            case 5146:
            case 6170:
            case 7194:
            case 8218:
            case 31770:
                rule = 1;
                break;
            case 6:
            case 1030:
                rule = 7;
                break;
            case 8:
            case 1032:
                rule = 6;
                break;
            case 10:
            case 22:
            case 1034:
            case 1046:
            case 2058:
            case 2070:
            case 3082:
            case 4106:
            case 5130:
            case 6154:
            case 7178:
            case 8202:
            case 9226:
            case 10250:
            case 11274:
            case 12298:
            case 13322:
            case 14346:
            case 15370:
            case 16394:
            case 17418:
            case 18442:
            case 19466:
            case 20490:
                rule = 2;
                break;
            case 12:
            case 19:
            case 1036:
            case 1043:
            case 2060:
            case 2067:
            case 3084:
            case 4108:
            case 5132:
            case 6156:
            case 7180:
            case 8204:
            case 9228:
            case 10252:
            case 11276:
            case 12300:
            case 13324:
            case 14348:
            case 15372:
                rule = 3;
                break;
            case 16:
            case 1040:
            case 2064:
                rule = 5;
                break;
            case 25:
            case 1049:
            case 2073:
                rule = 4;
                break;
            case 29:
            case 1053:
            case 2077:
                rule = 8;
                break;
            default:
                break;
        }

        // The initial value is the result whenever rule 7 leaves it untouched: day 0 and numbers
        // whose last two digits are 5, 6, 11, 12 or 30 all keep "te".
        String suffix = "te";
        switch (rule)
        {
            case 0:
                suffix = OrdinalSuffix.ordSuffix_0(day);
                break;
            case 1:
                suffix = ".";
                break;
            case 2:
                suffix = "\u00ba";
                break;
            case 3:
                // The extra cases apply only when LanguageUtil.isPrimaryLanguage(19, language) is
                // false; there 1 and -1 get "er" and 0 gets an empty suffix, while every other
                // number, and every number when the check is true, gets "e".
                if (!LanguageUtil.isPrimaryLanguage(19, language))
                {
                    if (day == -1)
                    {
                        suffix = "er";
                        break;
                    }
                    if (day == 0)
                    {
                        suffix = "";
                        break;
                    }
                    if (day == 1)
                    {
                        suffix = "er";
                        break;
                    }
                }
                suffix = "e";
                break;
            case 4:
                suffix = "-\u0439";
                break;
            case 5:
                suffix = "\u00b0";
                break;
            case 6:
                suffix = "\u03bf";
                break;
            case 7:
                {
                    // Zero skips the digit checks and keeps the default "te".
                    if (day == 0)
                        break;
                    // Only the last two digits of the absolute value matter: 100 gives 0 and
                    // "ende", 3 gives "dje", and 21 matches no single-digit case, so it takes the
                    // default "nde".
                    int lastTwo = Math.abs(day) % 100;
                    if (lastTwo != 11 && lastTwo != 12 && lastTwo != 30)
                    {
                        switch (lastTwo)
                        {
                            case 0:
                                suffix = "ende";
                                break;
                            case 1:
                                suffix = "ste";
                                break;
                            case 2:
                                suffix = "nden";
                                break;
                            case 3:
                                suffix = "dje";
                                break;
                            case 4:
                                suffix = "rde";
                                break;
                            case 5:
                            case 6:
                                break;
                            default:
                                suffix = "nde";
                                break;
                        }
                    }
                    break;
                }
            case 8:
                {
                    int lastTwo = Math.abs(day) % 100;
                    // Numbers whose last two digits are 10 to 20 always get ":e"; outside that
                    // band a last digit of 1 or 2 gives ":a", so 21 gets ":a", 11 gets ":e" and 3
                    // gets ":e".
                    if (lastTwo < 10 || lastTwo > 20)
                    {
                        int lastDigit = lastTwo % 10;
                        if (lastDigit == 1 || lastDigit == 2)
                        {
                            suffix = ":a";
                            break;
                        }
                    }
                    suffix = ":e";
                    break;
                }
            case 9:
                {
                    // The sign is ignored, so -2 and 2 both get "n"; only 1 to 4 and 14 have their
                    // own suffixes, and every other number gets the escaped single-character
                    // default.
                    int abs = Math.abs(day);
                    if (abs == 1 || abs == 3)
                        suffix = "r";
                    else if (abs == 2)
                        suffix = "n";
                    else if (abs == 4)
                        suffix = "t";
                    else if (abs == 14)
                        suffix = "\u00e8h";
                    else
                        suffix = "\u00e8";
                    break;
                }
            default:
                // The first switch only assigns rules 0 to 9, so this branch is not reached for
                // any language code.
                throw new IllegalArgumentException();
        }

        // The pattern places the number first and the suffix directly after it, with nothing
        // between them.
        args[1] = suffix;
        return StringUtils4.format("{0}{1}", args);
    }

    /** English ordinal suffix: st, nd, rd or th. */
    private static String ordSuffix_0(int day)
    {
        // Taking the absolute value modulo 100 puts 11, 12 and 13 in the 4..20 band, so they
        // return "th", while 101 reduces to 1 and returns "st"; negative numbers use the same
        // digits as their positive counterparts.
        int ones = Math.abs(day) % 100;
        if (ones >= 4 && ones <= 20)
            return "th";

        // Outside the band the last digit decides: 22 gives "nd", 103 gives "rd", and 0 or 30 fall
        // to the default "th".
        switch (ones % 10)
        {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** English ordinal such as "1st" or "12th". */
    static String toOrdinalString(int day)
    {
        // Always uses the English rule whatever the language, so 12 gets "th" and 23 gets "rd".
        String suffix = OrdinalSuffix.ordSuffix_0(day);
        return StringUtils4.format("{0}{1}", day, suffix);
    }
}
