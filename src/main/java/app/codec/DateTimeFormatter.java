/*
 * Turns a DateTimeValue into text. format2 is the entry point: it replaces an empty format with a
 * default, expands a one-letter standard format into a pattern through getStandardPattern, and
 * passes the pattern to formatInternal. formatInternal walks the pattern token by token and asks
 * the calendar and DateTimeFormatInfo for each field. Numbers go through per-thread DecimalFormat
 * instances or appendZeroPadded, while quoted text, escapes and unknown characters are copied
 * through. A one-character format string is always read as a standard format, and longer strings
 * are read as custom patterns.
 */
package app.codec;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Formats DateTimeValue values from either a one-letter standard format or a custom pattern. Through
 * format2, any exception becomes a fixed error string.
 */
public final class DateTimeFormatter {
    private static char[] formatChars = new char[] {
        'd', 'D', 'f', 'F', 'g', 'G', 'm', 'M', 'o', 'O', 'r', 'R', 's', 't', 'T', 'u', 'U', 'y',
        'Y'
    };
    /**
     * A null offset means no explicit offset, so every offset == defaultOffset test is a null
     * test; format2 always passes this value.
     */
    private static final TimeSpan defaultOffset = null;
    /**
     * Ticks in one second; the fraction code below uses the same literal 10000000.
     */
    public static long TICKS_PER_SECOND = 10000000L;

    // One formatter per fixed number of integer digits (0..7).
    private static final ThreadLocal<DecimalFormat[]> formatCache =
        new ThreadLocal<DecimalFormat[]>() {
          @Override
          protected final DecimalFormat[] initialValue() {
            // Entry i has both its minimum and maximum integer digits set to i, so entry 2 prints
            // 5 as "05". formatPadded and formatTicks pick an entry by digit count, which must
            // stay within 0..7.
            DecimalFormat[] instances = new DecimalFormat[8];
            for (int i = 0; i < 8; i++) {
              instances[i] = CultureFormats.getIntegerFormat(Locale.US);

              instances[i].setMaximumIntegerDigits(i);
              instances[i].setMinimumIntegerDigits(i);
              instances[i].setDecimalSeparatorAlwaysShown(false);
              instances[i].setGroupingUsed(false);
            }
            return instances;
          }
        };

    /**
     * Used for day, month and year numbers under the calendar flagged as Japanese; the text comes
     * from HebrewGematria.formatGematria instead of zero padding.
     */
    private static void appendInt(StringBuilder sb, int value) {
        sb.append(HebrewGematria.formatGematria(value));
    }

    /**
     * Returns the character after index, or -1 when index is at or past the last position, so
     * callers can reject a trailing '%' or backslash.
     */
    private static int peekNextChar(String format, int index) {
        if (index >= format.length() - 1) {
            return -1;
        } else {
            return format.charAt(index + 1);
        }
    }

    /**
     * Prints ticks with exactly maxLength digits through the cached format; with maxLength 3, a
     * fraction of 45 becomes "045".
     */
    private static String formatTicks(final long ticks, final int maxLength) {
        return formatCache.get()[maxLength].format(ticks);
    }

    /**
     * Reads a literal that opens with the quote character at position and ends at the next
     * matching quote; a backslash copies the following character verbatim. The return value counts
     * every character consumed, both quotes included, so "'ab'" at 0 returns 4 and appends ab. An
     * unterminated quote or a trailing backslash throws.
     */
    private static int parseQuotedLiteral(
            final String format, final int position, final StringBuilder result) throws Exception {

        int i = position;
        final int stringLength = format.length();
        final char quoteStart = format.charAt(i++);

        boolean closed = false;
        while (i < stringLength) {
            char oldChar = format.charAt(i++);
            if (oldChar == quoteStart) {
                closed = true;
                break;
            } else if (oldChar == '\\') {
                if (i < stringLength) {
                    result.append(format.charAt(i++));
                } else {
                    throw new Exception("Format_InvalidString");
                }
            } else {
                result.append(oldChar);
            }
        }

        if (!closed) {
            throw new Exception("Format_BadQuote=" + quoteStart);
        }

        return i - position;
    }

    /**
     * Length of the run of patternChar that starts at startIndex. It is at least 1; for example,
     * "MMMd" at 0 gives 3.
     */
    private static int countRepeat(String format, int startIndex, char patternChar) {
        int i = startIndex + 1;
        final int length = format.length();
        while (i < length && format.charAt(i) == patternChar) {
            i++;
        }
        return i - startIndex;
    }

    /**
     * Only the first character is examined, so format must be non-empty, and a null dfi falls back
     * to the invariant info. Composite letters join two patterns with a space, so 'g' is short
     * date plus short time. 'o' uses a fixed pattern that ignores dfi, and any other letter
     * throws.
     */
    public static String getStandardPattern(String format, DateTimeFormatInfo dfi) throws Exception {
        if (dfi == null) {
            dfi = DateTimeFormatInfo.invariant();
        }

        String pattern;

        switch (format.charAt(0)) {
        case 'D':
            pattern = dfi.getLongDatePattern();
            break;
        case 'M':
        case 'm':
            pattern = dfi.getMonthDayPattern();
            break;
        case 'O':
        case 'o':
            pattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
            break;
        case 'R':
        case 'r':
            pattern = dfi.getRfc1123Pattern();
            break;
        case 'Y':
        case 'y':
            pattern = dfi.getYearMonthPattern();
            break;
        case 'd':
            pattern = dfi.getShortDatePattern();
            break;
        case 'f':
            pattern = dfi.getLongDatePattern() + " " + dfi.getShortTimePattern();
            break;
        case 'F':
            pattern = (dfi.getLongDatePattern() + " " + dfi.getLongTimePattern());
            break;
        case 'G':
            pattern = dfi.getShortDatePattern() + " " + dfi.getLongTimePattern();
            break;
        case 'g':
            pattern = dfi.getShortDatePattern() + " " + dfi.getShortTimePattern();
            break;
        case 's':
            pattern = dfi.getSortableDateTimePattern();
            break;
        case 'T':
            pattern = dfi.getLongTimePattern();
            break;
        case 't':
            pattern = dfi.getShortTimePattern();
            break;
        case 'U':
            pattern = (dfi.getLongDatePattern() + " " + dfi.getLongTimePattern());
            break;
        case 'u':
            pattern = dfi.getUniversalSortableDateTimePattern();
            break;
        default:
            throw new Exception("Format_InvalidString");
        }
        return pattern;
    }

    /**
     * Writes the decimal digits of value from right to left into a 16-character buffer, then
     * left-pads with zeros. The padding width is capped at 2, so "HHH" still prints 7 as "07", and
     * a value of 0 still yields one digit.
     */
    private static void appendZeroPadded(StringBuilder sb, int value, int numPadding) {
        if (numPadding > 2) {
            numPadding = 2;
        }
        char[] chars = new char[16];
        int next = 16;
        int count = 0;
        do {
            --next;
            char a = (char) (value % 10 + '0');
            chars[next] = a;
            value /= 10;

        } while (value != 0 && next > 0);

        count = 16 - next;
        while (count < numPadding && next > 0) {
            --next;
            chars[next] = '0';
            ++count;
        }
        for (int i = 0; i < count; i++) {
            sb.append(chars[next + i]);
        }
    }

    /**
     * Each case sets tokenLength to the number of characters it consumed, and i advances by that
     * amount. Letter runs are measured with countRepeat, so "dd" and "dddd" are each one token.
     * Exceptions for bad quotes, escapes or fraction lengths propagate to the caller.
     */
    private static String formatInternal(
            DateTimeValue value, String format, DateTimeFormatInfo dfi, TimeSpan offset) throws Exception {

        TimeSpan osffet = offset;

        BaseCalendar cal = dfi.getCalendar();
        DateTimeValue dateToUse = value;

        StringBuilder result = new StringBuilder();

        // Under calendars whose default id is 8, day, month and year numbers go through appendInt
        // instead of zero padding.
        boolean isJapaneseCalendar = (cal.getDefaultId() == 8);

        int i = 0;
        // Stays true until a day, year or month token appears; the 'z' case uses it to decide
        // whether a small tick count is a bare time of day.
        boolean timeOnly = true;

        while (i < format.length()) {
            char currentChar = format.charAt(i);
            int tokenLength = 1;

            switch (currentChar) {
            case '\'':
            case '"':
                StringBuilder quotedValue = new StringBuilder();
                tokenLength = parseQuotedLiteral(format, i, quotedValue);
                result.append(quotedValue);
                break;
            case '%':
                int const_13;
                // "%x" formats the single letter x as a custom pattern by recursing on a
                // one-character string, so "%d" prints the day unpadded instead of being read as
                // the 'd' standard format.
                const_13 = peekNextChar(format, i);
                if (const_13 < 0 || const_13 == '%') {
                    throw new Exception("Format_InvalidString");
                }
                result.append(formatInternal(value, String.valueOf((char) const_13), dfi,
                        offset));
                tokenLength = 2;
                break;
            case '\\':
                // A backslash copies the next character literally and consumes two characters.
                int nextChar = peekNextChar(format, i);
                if (nextChar < 0) {
                    throw new Exception("Format_InvalidString");
                }
                result.append((char) nextChar);
                tokenLength = 2;
                break;
            case '/':
                // Separators come from dfi, so '/' and ':' in a pattern are not printed as
                // written.
                result.append(dfi.getDateSeparator());
                break;
            case ':':
                result.append(dfi.getTimeSeparator());
                break;
            case 'z':
                // The run length picks the offset form: "z" prints hours through the one-digit
                // formatter, "zz" prints two-digit hours, and "zzz" adds ":" and two-digit
                // minutes.
                tokenLength = countRepeat(format, i, currentChar);
                TimeSpan os;
                boolean isDefaultOffset = (offset == defaultOffset);
                // With no explicit offset, a value under one day that comes before any date token
                // is treated as a time only and gets the current local offset. A kind of 1 uses a
                // zero offset, and any other kind uses the value's own UTC offset.
                if (isDefaultOffset) {
                    // 864000000000 ticks are one day
                    if (timeOnly && dateToUse.getTicks() < 864000000000L) {
                        os = new TimeSpan(DateTimeValue.now().getUtcOffsetTicks());
                    } else if (dateToUse.getKind() == 1L) {
                        os = TimeSpan.ZERO;
                        DateTimeValue.withKind(dateToUse, 2);
                    } else {

                        os = new TimeSpan(dateToUse.getUtcOffsetTicks());
                    }
                } else {
                    os = osffet;
                }
                // After the sign is written, the minus branch negates the span so that hours and
                // minutes print without their own sign.
                if (os.getHours() >= 0 || os.getMinutes() >= 0) {
                    result.append('+');
                } else {
                    result.append('-');
                    os = os.negate();
                }
                if (tokenLength <= 1) {
                    result.append(formatPadded(os.getHours(), 1));
                } else {
                    result.append(formatPadded(os.getHours(), 2));
                    if (tokenLength >= 3) {
                        result.append(":" + formatPadded(os.getMinutes(), 2));
                    }
                }
                break;
            case 'K':
                writeZone:
                {
                    TimeSpan zone;
                    // An explicit offset is always printed. Otherwise kind 1 prints "Z", kind 2
                    // prints the value's UTC offset, and any other kind prints nothing by leaving
                    // the labeled block.
                    if (offset != defaultOffset) {
                        zone = osffet;
                    } else {
                        int kind = (int) dateToUse.getKind();
                        if (kind == 1) {
                            result.append("Z");
                            break writeZone;
                        }
                        if (kind != 2) {
                            break writeZone;
                        }
                        zone = new TimeSpan(dateToUse.getUtcOffsetTicks());
                    }
                    if (zone.getHours() <= 0 && zone.getMinutes() <= 0) {
                        result.append('-');
                        zone = zone.negate();
                    } else {
                        result.append('+');
                    }
                    // Hours and minutes are each printed with two digits, giving forms such as
                    // +05:30.
                    result.append(formatPadded(zone.getHours(), 2));
                    result.append(":");
                    result.append(formatPadded(zone.getMinutes(), 2));
                }
                // 'K' always consumes one character, so "KK" is handled as two separate tokens.
                tokenLength = 1;
                break;
            case 'f':
            case 'F':
                // A second holds 10^7 ticks, so there are at most seven fraction digits to show,
                // and longer runs throw.
                tokenLength = countRepeat(format, i, currentChar);
                if (tokenLength > 7) {
                    throw new Exception("Format_InvalidString");
                }
                // Fraction of a second, cut to tokenLength digits
                long fraction;
                fraction = dateToUse.getTicks() % 10000000L;

                // Dividing by 10^(7 - tokenLength) keeps the leading digits: a fraction of 1230000
                // with "fff" becomes 123.
                fraction /= (long) Math.pow(10, 7 - tokenLength);
                if (currentChar == 'f') {
                    result.append(formatTicks(fraction, tokenLength));
                } else {
                    // 'F' strips trailing zeros: 1230000 with "FFFFF" becomes 12300, which prints
                    // as 123 with three digits. When every digit is zero, nothing is printed and a
                    // '.' just before it is removed, so "ss.FFF" on a whole second prints only the
                    // seconds.
                    int effectiveDigits = tokenLength;
                    while (effectiveDigits > 0) {
                        if (fraction % 10 == 0) {
                            fraction /= 10;
                            effectiveDigits--;
                        } else {
                            break;
                        }
                    }
                    if (effectiveDigits > 0) {
                        result.append(formatTicks(fraction, effectiveDigits));
                    } else if (result.length() > 0 && result.charAt(result.length() - 1) == '.') {
                        result.deleteCharAt(result.length() - 1);
                    }
                }
                break;
            case 'd':

                // One or two 'd' print the day of month, three print the abbreviated day name, and
                // four or more print the full name.
                tokenLength = countRepeat(format, i, currentChar);

                if (tokenLength <= 2) {
                    int day = cal.getDayOfMonth(dateToUse);
                    if (isJapaneseCalendar) {
                        appendInt(result, day);
                    } else {
                        appendZeroPadded(result, day, tokenLength);
                    }
                } else {
                    int dayOfWeek = cal.getDayOfWeek(dateToUse);
                    result.append((tokenLength == 3) ? dfi.getAbbreviatedDayName(dayOfWeek)
                            : dfi.getDayName(dayOfWeek));
                }
                timeOnly = false;
                break;
            case 'g':
                tokenLength = countRepeat(format, i, currentChar);
                // The era name is printed once, whatever the run length.
                result.append(dfi.getEraName(cal.getEra(dateToUse)));
                break;
            case 'h':
                tokenLength = countRepeat(format, i, currentChar);
                // 12-hour clock: hours 0 and 12 both print as 12, and hour 13 prints as 1.
                int hour = (dateToUse.getHour() % 12);
                if (hour == 0) {
                    hour = 12;
                }
                appendZeroPadded(result, hour, tokenLength);
                break;
            case 'H':
                tokenLength = countRepeat(format, i, currentChar);
                appendZeroPadded(result, dateToUse.getHour(), tokenLength);
                break;
            case 'm':
                tokenLength = countRepeat(format, i, currentChar);
                appendZeroPadded(result, dateToUse.getMinute(), tokenLength);
                break;
            case 's':
                tokenLength = countRepeat(format, i, currentChar);
                appendZeroPadded(result, dateToUse.getSecond(), tokenLength);
                break;
            case 't':
                tokenLength = countRepeat(format, i, currentChar);
                // A single 't' prints only the first character of the AM or PM marker, or nothing
                // if that marker is empty, while longer runs print the whole marker. Hours below
                // 12 count as AM.
                if (tokenLength == 1) {
                    if (dateToUse.getHour() < 12) {
                        if (dfi.getAmMarker().length() >= 1) {
                            result.append(dfi.getAmMarker().charAt(0));
                        }
                    } else {
                        if (dfi.getPmMarker().length() >= 1) {
                            result.append(dfi.getPmMarker().charAt(0));
                        }
                    }
                } else {
                    result.append(
                            (dateToUse.getHour() < 12) ? dfi.getAmMarker() : dfi.getPmMarker());
                }
                break;
            case 'y':
                int year = cal.getYearOfEra(dateToUse);
                tokenLength = countRepeat(format, i, currentChar);
                // Era-based info pads the year of era to at most two digits. Otherwise one or two
                // 'y' print the last two digits (987 gives "87", and 7 with "yy" gives "07"),
                // while three or more use the four-digit formatter, so 987 prints as "0987".
                if (dfi.isEraBased()) {
                    appendZeroPadded(result, year, tokenLength <= 2 ? tokenLength : 2);
                } else {
                    if (isJapaneseCalendar) {
                        appendInt(result, year);
                    } else {
                        if (tokenLength <= 2) {
                            appendZeroPadded(result, year % 100, tokenLength);
                        } else {
                            result.append(formatPadded(year, 4));
                        }
                    }
                }
                timeOnly = false;
                break;
            case 'M':
                tokenLength = countRepeat(format, i, currentChar);
                int month = cal.getMonthOfYear(dateToUse);
                // One or two 'M' print the month number, and three or more print a name.
                if (tokenLength <= 2) {
                    if (isJapaneseCalendar) {
                        appendInt(result, month);
                    } else {
                        appendZeroPadded(result, month, tokenLength);
                    }
                } else {
                    String monthName;
                    if (isJapaneseCalendar) {
                        // Under the Japanese-flagged calendar, in a year the calendar reports as
                        // non-leap, months from 7 on are shifted up by one before the name lookup.
                        // In a leap year the full name is used whatever the run length.
                        if (dfi.getCalendar().isLeapYear(
                                    dfi.getCalendar().getYearOfEra(dateToUse), 0)) {

                            monthName = dfi.getMonthName(month);
                        } else {
                            if (month >= 7) {
                                month += 1;
                            }
                            monthName =
                                (tokenLength == 3) ? dfi.getAbbrevMonthName(month) : dfi.getMonthName(month);
                        }
                    } else {
                        if (((dfi.computeFlags() & 1) != 0)
                                && tokenLength >= 4) {
                            monthName = dfi.getMonthName(month);
                        } else {
                            monthName = (tokenLength == 3) ? dfi.getAbbrevMonthName(month) : dfi.getMonthName(month);
                        }
                    }
                    result.append(monthName);
                }
                timeOnly = false;
                break;
            default:
                // Any other character, including letters with no case here, is copied unchanged.
                result.append(currentChar);
                tokenLength = 1;
                break;
            }
            i += tokenLength;
        }
        return result.toString();
    }

    public static String format2(DateTimeValue value, String format, DateTimeFormatInfo dfi) {
        try {
            TimeSpan offset = defaultOffset;
            boolean useInvariantCasing = false;
            // A null or empty format becomes a standard letter. Because offset stays at
            // defaultOffset here, the result is "s" when the value is under one day and the
            // calendar id is one of those listed, and "G" in every other case.
            if ((format == null) || (format.length() == 0)) {
                // 864000000000 ticks are one day
                if (value.getTicks() < 864000000000L) {
                    int calendarId = dfi.getCalendar().getDefaultId();
                    if (calendarId == 3 || calendarId == 4 || calendarId == 6 || calendarId == 8
                            || calendarId == 13 || calendarId == 23) {
                        dfi = DateTimeFormatInfo.invariant();
                        useInvariantCasing = true;
                    }
                }
                if (offset == defaultOffset) {
                    format = useInvariantCasing ? "s" : "G";
                } else {
                    format = useInvariantCasing
                        ? "yyyy'-'MM'-'ddTHH':'mm':'ss zzz"
                        : dfi.getFullPattern();
                }
            }
            // A one-letter format is a standard format: the info used to expand it is chosen
            // first, and getStandardPattern then turns the letter into a custom pattern.
            if (format.length() == 1) {
                char formatRequest = format.charAt(0);
                // Info used only to expand the standard pattern
                DateTimeFormatInfo patternInfo;
                switch (formatRequest) {
                case 'O':
                case 'o':
                    {
                        patternInfo = DateTimeFormatInfo.invariant();
                        break;
                    }
                case 'R':
                case 'r':
                    {
                        if (offset != defaultOffset) {
                            value.subtract(offset);
                        } else {
                            value.getKind();
                        }
                        patternInfo = DateTimeFormatInfo.invariant();
                        break;
                    }
                case 'U':
                    {
                        if (offset != defaultOffset) {
                            throw new Exception("Format_InvalidString");
                        }
                        // 'U' rejects an explicit offset. When the calendar id is not 1, the
                        // pattern is expanded from dfi.copy() with its calendar set to the current
                        // calendar.
                        if (dfi.getCalendar().getDefaultId() != 1) {
                            patternInfo = (DateTimeFormatInfo) dfi.copy();
                            patternInfo.setCalendar(CultureInfo.getCurrentCalendar());
                        } else {
                            patternInfo = dfi;
                        }
                        value.toUniversalTime();
                        break;
                    }
                case 's':
                    {
                        patternInfo = DateTimeFormatInfo.invariant();
                        break;
                    }
                case 'u':
                    {
                        if (offset != defaultOffset) {
                            value.subtract(offset);
                        } else {
                            value.getKind();
                        }
                        patternInfo = DateTimeFormatInfo.invariant();
                        break;
                    }
                default:
                    {
                        patternInfo = dfi;
                        break;
                    }
                }
                // An unknown letter such as 'x' throws here and ends as the error result.
                format = getStandardPattern(format, patternInfo);
            }
            return formatInternal(value, format, dfi, offset);

        } catch (Exception e) {
            return "DateTime error";
        }
    }

    /**
     * Prints value with exactly the given number of digits through the cached formats; digits must
     * be within 0..7.
     */
    private static String formatPadded(final int value, final int digits) {
        return formatCache.get()[digits].format(value);
    }
}
