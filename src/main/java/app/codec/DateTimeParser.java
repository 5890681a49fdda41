/*
 * Turns text into a DateTimeValue by matching it against candidate patterns one at a time; the
 * first pattern that consumes the whole input gives the result. parse and parseExact choose the
 * candidates, and tryFormat expands a one-letter standard format and picks the format data.
 * tryPattern walks the pattern and calls one reader per field; each reader consumes input from a
 * running position and fills a Fields record. A reader that cannot match throws, and tryPattern
 * turns that into null so the next candidate is tried. Only when every candidate gives null does
 * fail throw or return MinValue. Fields.toValue then fills defaults and applies the designator and
 * offset.
 */
package app.codec;

/**
 * Reads dates and times written in a locale's patterns, the counterpart of DateTimeFormatter.
 * parseExact tries the given formats (a single letter stands for that standard pattern of the
 * format data); parse tries the standard patterns of the format data and the ISO 8601 forms.
 * Fields are read in the calendar of the format data. A failure throws, or gives MinValue when
 * the style has bit 8 or 32 set.
 */
final class DateTimeParser {

    /** Style bits that turn a failure into a MinValue result. */
    private static final int NO_THROW = 8 | 32;

    /**
     * Tried in this order by parse, and the first success wins; a letter that getStandardPattern
     * rejects is simply skipped.
     */
    private static final String[] STANDARD = { "G", "g", "F", "f", "U", "D", "d", "s", "u", "o", "R", "T", "t", "M", "Y" };
    /**
     * Tried only after every standard pattern fails; each must consume the whole trimmed input, so
     * only the form with the input's level of detail succeeds.
     */
    private static final String[] ISO = { "yyyy'-'MM'-'dd'T'HH':'mm':'ss.FFFFFFFK", "yyyy'-'MM'-'dd'T'HH':'mm':'ssK",
            "yyyy'-'MM'-'dd'T'HH':'mm", "yyyy'-'MM'-'dd HH':'mm':'ss", "yyyy'-'MM'-'dd" };

    private DateTimeParser() {
    }

    static DateTimeValue parse(String s, DateTimeFormatInfo dfi, int styles) {
        // A null s skips both loops and goes straight to fail.
        if (s != null) {
            for (String format : STANDARD) {
                DateTimeValue value = tryFormat(s, format, dfi);
                if (value != null) {
                    return value;
                }
            }
            for (String format : ISO) {
                // Trimmed here because tryPattern is called directly, not through tryFormat.
                DateTimeValue value = tryPattern(s.trim(), format, dfi);
                if (value != null) {
                    return value;
                }
            }
        }
        return fail(s, styles);
    }

    static DateTimeValue parseExact(String s, String[] formats, DateTimeFormatInfo dfi, int styles) {
        if (s != null && formats != null) {
            for (String format : formats) {
                // Null and empty entries are skipped, so they do not fail the whole call.
                if (format != null && format.length() > 0) {
                    DateTimeValue value = tryFormat(s, format, dfi);
                    if (value != null) {
                        return value;
                    }
                }
            }
        }
        return fail(s, styles);
    }

    private static DateTimeValue fail(String s, int styles) {
        if ((styles & NO_THROW) != 0) {
            return DateTimeValue.MinValue;
        }
        throw new IllegalArgumentException("String '" + s + "' was not recognized as a valid DateTime.");
    }

    private static DateTimeValue tryFormat(String s, String format, DateTimeFormatInfo dfi) {
        String pattern = format;
        DateTimeFormatInfo info = dfi;
        // Only a one-character format is a standard letter; anything longer is used as a custom
        // pattern with the given format data.
        if (format.length() == 1) {
            char c = format.charAt(0);
            // These standard formats are fixed and culture-independent.
            if ("OoRrsu".indexOf(c) >= 0) {
                // The invariant data is also passed on to tryPattern, so separators and names are
                // matched against it as well.
                info = DateTimeFormatInfo.invariant();
            }
            try {
                pattern = DateTimeFormatter.getStandardPattern(format, info);
            } catch (Exception e) {
                // An unknown letter gives null, so the caller moves on to the next format.
                return null;
            }
        }
        return tryPattern(s.trim(), pattern, info);
    }

    private static DateTimeValue tryPattern(String s, String pattern, DateTimeFormatInfo dfi) {
        // Each attempt gets a new Fields, so values read by a failed pattern never reach the next
        // one.
        Fields f = new Fields();
        int pos = 0;
        int i = 0;
        try {
            while (i < pattern.length()) {
                char c = pattern.charAt(i);
                int count = 1;
                // Only field letters group into runs: "yyyy" gives count 4, while "--" is read as
                // two single literals.
                while (i + count < pattern.length() && pattern.charAt(i + count) == c && "dMyhHmsfFtzgK".indexOf(c) >= 0) {
                    count++;
                }
                switch (c) {
                    case '\'':
                    case '"': {
                        // Text between matching quotes is matched literally, and an unclosed quote
                        // fails this pattern.
                        int close = pattern.indexOf(c, i + 1);
                        if (close < 0) {
                            return null;
                        }
                        pos = literal(s, pos, pattern.substring(i + 1, close));
                        i = close + 1;
                        // continue skips the i += count step, because i has already moved past the
                        // closing quote.
                        continue;
                    }
                    case '\\':
                        if (i + 1 >= pattern.length()) {
                            return null;
                        }
                        // A backslash makes the next pattern character literal, so "\h" matches an
                        // h.
                        pos = literal(s, pos, pattern.substring(i + 1, i + 2));
                        i += 2;
                        continue;
                    case '%':
                        // The % sign only marks a lone field letter, so "%d" is parsed as d.
                        i++;
                        continue;
                    case 'd':
                        if (count <= 2) {
                            pos = number(s, pos, count, 2, f, 'd');
                        } else {
                            // Day names are checked but not stored; the date comes only from the
                            // d, M and y numbers.
                            pos = dayName(s, pos, count == 3, dfi);
                        }
                        break;
                    case 'M':
                        if (count <= 2) {
                            pos = number(s, pos, count, 2, f, 'M');
                        } else {
                            pos = monthName(s, pos, count == 3, dfi, f);
                        }
                        break;
                    case 'y':
                        // yy reads at most 2 digits, and yyy or longer reads up to 5, so "2024"
                        // with yyyy gives 2024.
                        pos = number(s, pos, count <= 2 ? count : Math.min(count, 4), count <= 2 ? 2 : 5, f, 'y');
                        // Only yy-style years are later widened into a century.
                        f.twoDigitYear = count <= 2;
                        break;
                    case 'h':
                    case 'H':
                        pos = number(s, pos, count, 2, f, c);
                        break;
                    case 'm':
                        pos = number(s, pos, count, 2, f, 'm');
                        break;
                    case 's':
                        pos = number(s, pos, count, 2, f, 's');
                        break;
                    case 'f':
                    case 'F':
                        // f needs all its digits, while F lets them be absent.
                        pos = fraction(s, pos, count, c == 'F', f);
                        break;
                    case 't':
                        pos = designator(s, pos, count, f, dfi);
                        break;
                    case 'z':
                    case 'K':
                        // K lets the offset be absent, while z requires one.
                        pos = offset(s, pos, f, c == 'K');
                        break;
                    case 'g':
                        pos = eraName(s, pos, dfi);
                        break;
                    case '/':
                        // The / and : signs stand for the format data's separators, not for those
                        // characters.
                        pos = literal(s, pos, dfi.getDateSeparator());
                        break;
                    case ':':
                        pos = literal(s, pos, dfi.getTimeSeparator());
                        break;
                    default:
                        if (Character.isWhitespace(c)) {
                            // White space in the pattern consumes any run of input white space,
                            // including an empty run.
                            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                                pos++;
                            }
                        } else {
                            pos = literal(s, pos, String.valueOf(c));
                        }
                        break;
                }
                i += count;
            }
            // Leftover input fails the pattern, so "12:30x" does not match HH:mm.
            if (pos != s.length()) {
                return null;
            }
            return f.toValue(dfi.getCalendar());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static IllegalArgumentException mismatch() {
        return new IllegalArgumentException("mismatch");
    }

    private static int literal(String s, int pos, String text) {
        if (text == null || text.isEmpty()) {
            return pos;
        }
        // The match ignores case, so the pattern literal "T" accepts "t".
        if (!s.regionMatches(true, pos, text, 0, text.length())) {
            // A space in the pattern matches any run of white space, or none.
            if (text.trim().isEmpty()) {
                return pos;
            }
            throw mismatch();
        }
        return pos + text.length();
    }

    private static int number(String s, int pos, int min, int max, Fields f, char field) {
        int end = pos;
        // The read is greedy up to max digits: d (max 2) on "7/3" reads 7 and stops at the slash.
        while (end < s.length() && end - pos < max && Character.isDigit(s.charAt(end))) {
            end++;
        }
        // At least one digit is needed, whatever min is.
        if (end - pos < Math.min(min, 1) || end == pos) {
            throw mismatch();
        }
        int value = Integer.parseInt(s.substring(pos, end));
        switch (field) {
            case 'd':
                f.day = value;
                break;
            case 'M':
                f.month = value;
                break;
            case 'y':
                f.year = value;
                break;
            case 'h':
                f.hour = value;
                // Marks the hour as 12-hour, so toValue rejects 0 and values over 12.
                f.twelveHour = true;
                break;
            case 'H':
                f.hour = value;
                break;
            case 'm':
                f.minute = value;
                break;
            default:
                f.second = value;
                break;
        }
        return end;
    }

    private static int fraction(String s, int pos, int count, boolean optional, Fields f) {
        int end = pos;
        while (end < s.length() && end - pos < count && Character.isDigit(s.charAt(end))) {
            end++;
        }
        // With count 3, f on "12" fails, while F on "12" keeps the two digits it read.
        if (end - pos < count && !optional) {
            throw mismatch();
        }
        if (end > pos) {
            // Pads or cuts the digits to seven, so "123" gives 1230000 ticks and "5" gives
            // 5000000.
            String digits = (s.substring(pos, end) + "0000000").substring(0, 7);
            f.fractionTicks = Long.parseLong(digits);
        } else if (optional && pos > 0 && s.charAt(pos - 1) == '.') {
            // "ss.FFF" with no digits: the dot must not stay unmatched.
            throw mismatch();
        }
        return end;
    }

    private static int designator(String s, int pos, int count, Fields f, DateTimeFormatInfo dfi) {
        String am = dfi.getAmMarker();
        String pm = dfi.getPmMarker();
        for (int k = 0; k < 2; k++) {
            String mark = k == 0 ? am : pm;
            if (mark == null || mark.isEmpty()) {
                continue;
            }
            // A single t matches only the first letter of a marker, such as "P" for "PM"; AM is
            // tried before PM.
            String text = count == 1 ? mark.substring(0, 1) : mark;
            if (s.regionMatches(true, pos, text, 0, text.length())) {
                f.pm = k == 1;
                f.hasDesignator = true;
                return pos + text.length();
            }
        }
        // When the format data has no markers, t matches nothing and consumes nothing.
        if ((am == null || am.isEmpty()) && (pm == null || pm.isEmpty())) {
            return pos;
        }
        throw mismatch();
    }

    private static int offset(String s, int pos, Fields f, boolean optional) {
        // A Z or z on its own means offset zero.
        if (pos < s.length() && (s.charAt(pos) == 'Z' || s.charAt(pos) == 'z')) {
            f.offsetMinutes = 0;
            f.hasOffset = true;
            return pos + 1;
        }
        if (pos >= s.length() || (s.charAt(pos) != '+' && s.charAt(pos) != '-')) {
            if (optional) {
                return pos;
            }
            throw mismatch();
        }
        int sign = s.charAt(pos) == '-' ? -1 : 1;
        // A scratch Fields keeps number from overwriting the hour and minute already parsed.
        Fields tmp = new Fields();
        int p = number(s, pos + 1, 1, 2, tmp, 'H');
        int minutes = 0;
        // Minutes follow either a colon or, when two characters remain, come directly, so "+05:30"
        // and "+0530" both give 5 and 30.
        if (p < s.length() && s.charAt(p) == ':') {
            p = number(s, p + 1, 2, 2, tmp, 'm');
            minutes = tmp.minute;
        } else if (p + 2 <= s.length() && Character.isDigit(s.charAt(p))) {
            p = number(s, p, 2, 2, tmp, 'm');
            minutes = tmp.minute;
        }
        // For example, "-05:30" gives -330 minutes.
        f.offsetMinutes = sign * (tmp.hour * 60 + minutes);
        f.hasOffset = true;
        return p;
    }

    private static int dayName(String s, int pos, boolean abbreviated, DateTimeFormatInfo dfi) {
        int best = -1;
        for (int day = 0; day < 7; day++) {
            String name = abbreviated ? dfi.getAbbreviatedDayName(day) : dfi.getDayName(day);
            if (name != null && !name.isEmpty() && s.regionMatches(true, pos, name, 0, name.length())) {
                // The longest matching name wins, so a full name beats a prefix of it.
                best = Math.max(best, name.length());
            }
        }
        if (best < 0) {
            throw mismatch();
        }
        return pos + best;
    }

    private static int monthName(String s, int pos, boolean abbreviated, DateTimeFormatInfo dfi, Fields f) {
        int best = -1;
        for (int month = 1; month <= 13; month++) {
            String name = abbreviated ? dfi.getAbbrevMonthName(month) : dfi.getMonthName(month);
            // Months 1 to 13 are tried; a longer match replaces a shorter one, and on equal length
            // the earlier month stays.
            if (name != null && !name.isEmpty() && name.length() > best
                    && s.regionMatches(true, pos, name, 0, name.length())) {
                best = name.length();
                f.month = month;
            }
        }
        if (best < 0) {
            throw mismatch();
        }
        return pos + best;
    }

    private static int eraName(String s, int pos, DateTimeFormatInfo dfi) {
        int eras = dfi.getCalendar().getEras().length;
        // Eras 1 up to the calendar's count are tried, and the first name that matches is used,
        // not the longest.
        for (int era = 1; era <= eras; era++) {
            String name = dfi.getEraName(era);
            if (name != null && !name.isEmpty() && s.regionMatches(true, pos, name, 0, name.length())) {
                return pos + name.length();
            }
        }
        throw mismatch();
    }

    /** The fields read so far; unset date fields take today's year and the first month and day. */
    private static final class Fields {
        /**
         * A value of -1 marks a date field as not read.
         */
        int year = -1;
        int month = -1;
        int day = -1;
        int hour;
        int minute;
        int second;
        long fractionTicks;
        boolean twoDigitYear;
        boolean twelveHour;
        boolean hasDesignator;
        boolean pm;
        boolean hasOffset;
        int offsetMinutes;

        DateTimeValue toValue(BaseCalendar calendar) {
            int y = year;
            if (y < 0) {
                // When no year was read, the current year of era in this calendar is used.
                y = calendar.getYearOfEra(DateTimeValue.now());
            } else if (twoDigitYear && y < 100 && calendar instanceof CultureInfo) {
                // Two-digit years fall in 1930..2029.
                y += y <= 29 ? 2000 : 1900;
            }
            int h = hour;
            if (hasDesignator || twelveHour) {
                // A 12-hour (h) hour must be 1 to 12; with only a designator, 0 to 12 is accepted.
                if (h > 12 || (twelveHour && h == 0)) {
                    throw mismatch();
                }
                if (hasDesignator) {
                    // For example, 3 with PM gives 15, 12 with AM gives 0 and 12 with PM stays 12;
                    // without a designator, an h value is kept as it is.
                    h = pm ? (h % 12) + 12 : h % 12;
                }
            }
            // A missing month or day becomes 1, so pattern "yyyy" on "2024" gives January 1.
            DateTimeValue value = calendar.newDate(y, month < 0 ? 1 : month, day < 0 ? 1 : day, h, minute, second, 0);
            // The fraction is added as ticks after the date is built with 0 milliseconds.
            value = value.addTicks(fractionTicks);
            if (hasOffset) {
                // offsetMinutes × 600000000 ticks is subtracted, so a positive offset moves the
                // value earlier and a negative one later.
                value = new DateTimeValue(value.getTicks() - offsetMinutes * 600000000L, 1L);
            }
            return value;
        }
    }
}
