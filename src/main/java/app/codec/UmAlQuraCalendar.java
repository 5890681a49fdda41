/*
 * Converts between tick-based DateTimeValue instants and Hijri year, month and day by table lookup
 * rather than arithmetic. Each YEAR_TABLE entry pairs a month-length mask with the Gregorian date
 * on which the year begins. Reading a date part finds the year whose start is at or before the
 * instant, then subtracts month lengths. newDate sums month lengths from the year's start and
 * turns the resulting Gregorian date into ticks. All state is static and is filled once by the
 * static initializer, and the range and year checks are what keep every table index in bounds.
 */
package app.codec;

/**
 * Table-driven calendar. Dates outside MIN_DATE..MAX_DATE and years outside 1318..1450 are
 * rejected.
 */
public final class UmAlQuraCalendar extends BaseCalendar {

    // One entry per Hijri year from 1318: month-length bit mask (bit set = 30 days) and the Gregorian start date
    static Anchor[] YEAR_TABLE;

    static short[] DAYS_IN_MONTH;

    /**
     * Inclusive lower bound for checkTicksRange, and the origin from which getDatePart counts
     * elapsed days. It is assigned in the static initializer.
     */
    static DateTimeValue MIN_DATE;

    /**
     * Inclusive upper bound for checkTicksRange. getMaximum returns this same instance.
     */
    static DateTimeValue MAX_DATE;

    @Override
    public final int getDayOfWeek(DateTimeValue date) {
        // Whole days since tick zero, plus one, modulo 7, so day 0 gives 1 and day 6 gives 0. The
        // (int) cast applies to the day count before the remainder is taken.
        return (int) (date.getTicks() / 864000000000L + 1L) % 7;
    }

    @Override
    public final int getYearOfEra(DateTimeValue time) {
        // Like the month and day getters, delegates to getDatePart, which throws
        // IllegalArgumentException for instants outside MIN_DATE..MAX_DATE.
        return getDatePart(time, 0);
    }

    @Override
    public final int getMonthOfYear(DateTimeValue time) {
        return getDatePart(time, 2);
    }

    @Override
    public final int[] getEras() {
        // Era 1 is the only era returned, although checkEraAndYear still accepts era 0 as input.
        return new int[]{1};
    }

    @Override
    public final DateTimeValue getMaximum() {
        return MAX_DATE;
    }

    @Override
    final int getBaseCalendarId() {
        return 6;
    }

    @Override
    public final int getEra(DateTimeValue date) {
        // The answer never varies, but out-of-range dates still throw, as in the other getters.
        checkTicksRange(date.getTicks());
        return 1;
    }

    @Override
    public final int getDefaultId() {
        return 23;
    }

    /**
     * Accepts era 0 or 1 and years 1318..1450 inclusive, so year - 1318 is always a valid
     * YEAR_TABLE index.
     */
    private static void checkEraAndYear(int year, int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
        }
        if (year < 1318 || year > 1450) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
        }
    }

    @Override
    public final int getDayOfMonth(DateTimeValue time) {
        return getDatePart(time, 3);
    }

    @Override
    public final DateTimeValue getMinimum() {
        return MIN_DATE;
    }

    private static void checkYearMonth(int year, int month, int era) {
        checkEraAndYear(year, era);
        // Allows months 1..12 only. newDate relies on this to keep its mask shift between 0 and
        // 11.
        if (month <= 0 || month > 12) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
        }
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        // An out-of-range year throws here, before the table is indexed.
        checkEraAndYear(year, era);
        // Bit i of the mask set means month i + 1 has 30 days. Twelve months of 29 days make 348,
        // plus one per set bit. The result is true only when exactly 7 bits are set (355 days).
        int bits = YEAR_TABLE[year - 1318].index;
        int dayCount = 0;
        int monthCount = 1;
        while (monthCount <= 12) {
            dayCount += 29;
            dayCount += bits & 1;
            bits >>= 1;
            monthCount++;
        }
        return dayCount == 355;
    }

    // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
    private static int getDatePart(DateTimeValue time, int part) {
        // Checked first, because the year estimate and the table walk below assume the instant
        // lies inside the table's span.
        checkTicksRange(time.getTicks());
        int[] outYear = new int[]{
            0
        };
        int[] outMonth = new int[]{
            0
        };
        int[] outDay = new int[]{
            0
        };
        // Whole days since MIN_DATE divided by 355 never exceeds the real year index, because a
        // year has at most 355 days. For example, 710 days gives 710 / 355 = 2.
        int n = (int) ((time.getTicks() - MIN_DATE.getTicks()) / 864000000000L) / 355;
        // Goes to the first entry that starts at or after the date, then steps back unless the
        // date is exactly on that start. The zero-mask final entry starts after MAX_DATE, so the
        // loop stops for every date that passes the range check.
        do {
            // The first comparison is at index estimate + 1. For an instant exactly on MIN_DATE, n
            // starts at 0, the loop stops at entry 1 because that entry starts later, and the step
            // back returns to entry 0.
            n++;
        } while (time.compareTicks(YEAR_TABLE[n].point) > 0);
        if (time.compareTicks(YEAR_TABLE[n].point) != 0) {
            n--;
        }
        Anchor yt = YEAR_TABLE[n];
        TimeSpan ts = DateTimeValue.subtractDates(time, yt.point);
        // The table index plus 1318 is the Hijri year, the inverse of the year - 1318 used for
        // lookups.
        int n2 = n + 1318;
        // Includes the time of day as a fraction. The (int) cast below truncates it, so any time
        // on a day maps to the same day of month.
        double i = ts.getTotalDays();
        int bits = YEAR_TABLE[n].index;
        // The length of month 1 comes from mask bit 0: 29 days, or 30 when the bit is set.
        int n3 = (bits & 1) + 29;
        int month = 1;
        // Subtracts each month's length (29 or 30 from the next mask bit) until the remainder
        // falls inside a month. The remainder + 1 is the day of the month.
        while (i >= n3) {
            i -= n3;
            bits >>= 1;
            n3 = (bits & 1) + 29;
            month++;
        }
        // Worked example: 45.5 elapsed days with a 30-day first month leaves 15.5 after one pass,
        // so month is 2 and day is (int) 15.5 + 1 = 16.
        int day = (int) i + 1;
        outDay[0] = day;
        outMonth[0] = month;
        outYear[0] = n2;
        int year = outYear[0];
        month = outMonth[0];
        day = outDay[0];
        int ret;
        if (part == 0) {
            ret = year;
        } else if (part == 2) {
            ret = month;
        } else if (part == 3) {
            ret = day;
        } else {
            // Any part outside 0..3 throws IllegalStateException, not the IllegalArgumentException
            // used by the range checks.
            if (part != 1) {
                throw new IllegalStateException("InvalidOperation_DateTimeParsing");
            }
            // Day of year as a difference of day numbers. The first day of the year gives 1.
            ret = (int) (getTicksFromHijri(year, month, day) - getTicksFromHijri(year, 1, 1) + 1L);
        }
        return ret;
    }

    /**
     * Returns a day number, not ticks; newDate multiplies it by 864000000000 ticks per day.
     */
    private static long getTicksFromHijri(int year, int month, int day) {
        int[] outYear = new int[]{
            0
        };
        int[] outMonth = new int[]{
            0
        };
        int[] outDay = new int[]{
            0
        };
        // Days from the year start: day - 1 plus the lengths of all earlier months. For month 3,
        // day 5, with bit 0 set and bit 1 clear, this is 4 + 30 + 29 = 63.
        int k = day - 1;
        // Nothing is checked here. Callers validate year and month first, so year - 1318 indexes
        // the table and month stays in 1..12.
        int n = year - 1318;
        DateTimeValue ldt = YEAR_TABLE[n].point;
        int arg = YEAR_TABLE[n].index;
        int month2 = 1;
        while (month2 < month) {
            k += 29;
            k += arg & 1;
            arg >>= 1;
            month2++;
        }
        // The Gregorian date k days after the year's anchor. Its year, month and day are read back
        // below for the day-number conversion.
        DateTimeValue date = ldt.addDays(k);
        outYear[0] = date.getYear();
        outMonth[0] = date.getMonth();
        outDay[0] = date.getDay();
        // The Gregorian date found from the year anchor is turned into a day number.
        return CultureInfo.daysFromDate(outYear[0], outMonth[0], outDay[0]);
    }

    private static void checkTicksRange(long ticks) {
        // Both bounds are inclusive.
        if (ticks < MIN_DATE.getTicks() || ticks > MAX_DATE.getTicks()) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
        }
    }

    @Override
    public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era) {
        // Default for days 1..29, which never need the mask.
        int maxday = 30;
        // Days 1..29 exist in every month, so the mask lookup is needed only outside that range.
        if (day <= 0 || day > 29) {
            checkYearMonth(year, month, era);
            // `1 << month - 1` shifts by month - 1, because subtraction binds tighter than the
            // shift. Month 1 tests bit 0.
            maxday = (YEAR_TABLE[year - 1318].index & 1 << month - 1) != 0 ? 30 : 29;
            // Day 30 passes only when the month's mask bit is set, and day 31 always fails,
            // because maxday is at most 30.
            if (day <= 0 || day > maxday) {
                throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Day");
            }
        } else {
            // Year, era and month are still checked for days 1..29, because getTicksFromHijri
            // indexes the table by year.
            checkYearMonth(year, month, era);
        }
        long n = getTicksFromHijri(year, month, day);
        // A negative day number is rejected instead of being turned into negative ticks.
        if (n < 0L) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
        }
        // Day number times ticks per day, plus the time-of-day ticks from packTime.
        return new DateTimeValue(n * 864000000000L + BaseCalendar.packTime(hour, minute, second));
    }

    static {
        // Indexed by Hijri year - 1318. Year lookups stop at index 132 (year 1450), so the
        // zero-mask entry at index 133 is read only by getDatePart's search.
        YEAR_TABLE = new Anchor[]{
            new Anchor(746, 1900, 4, 30),
            new Anchor(1769, 1901, 4, 19),
            new Anchor(3794, 1902, 4, 9),
            new Anchor(3748, 1903, 3, 30),
            new Anchor(3402, 1904, 3, 18),
            new Anchor(2710, 1905, 3, 7),
            new Anchor(1334, 1906, 2, 24),
            new Anchor(2741, 1907, 2, 13),
            new Anchor(3498, 1908, 2, 3),
            new Anchor(2980, 1909, 1, 23),
            new Anchor(2889, 1910, 1, 12),
            new Anchor(2707, 1911, 1, 1),
            new Anchor(1323, 1911, 12, 21),
            new Anchor(2647, 1912, 12, 9),
            new Anchor(1206, 1913, 11, 29),
            new Anchor(2741, 1914, 11, 18),
            new Anchor(1450, 1915, 11, 8),
            new Anchor(3413, 1916, 10, 27),
            new Anchor(3370, 1917, 10, 17),
            new Anchor(2646, 1918, 10, 6),
            new Anchor(1198, 1919, 9, 25),
            new Anchor(2397, 1920, 9, 13),
            new Anchor(748, 1921, 9, 3),
            new Anchor(1749, 1922, 8, 23),
            new Anchor(1706, 1923, 8, 13),
            new Anchor(1365, 1924, 8, 1),
            new Anchor(1195, 1925, 7, 21),
            new Anchor(2395, 1926, 7, 10),
            new Anchor(698, 1927, 6, 30),
            new Anchor(1397, 1928, 6, 18),
            new Anchor(2994, 1929, 6, 8),
            new Anchor(1892, 1930, 5, 29),
            new Anchor(1865, 1931, 5, 18),
            new Anchor(1621, 1932, 5, 6),
            new Anchor(683, 1933, 4, 25),
            new Anchor(1371, 1934, 4, 14),
            new Anchor(2778, 1935, 4, 4),
            new Anchor(1748, 1936, 3, 24),
            new Anchor(3785, 1937, 3, 13),
            new Anchor(3474, 1938, 3, 3),
            new Anchor(3365, 1939, 2, 20),
            new Anchor(2637, 1940, 2, 9),
            new Anchor(685, 1941, 1, 28),
            new Anchor(1389, 1942, 1, 17),
            new Anchor(2922, 1943, 1, 7),
            new Anchor(2898, 1943, 12, 28),
            new Anchor(2725, 1944, 12, 16),
            new Anchor(2635, 1945, 12, 5),
            new Anchor(1175, 1946, 11, 24),
            new Anchor(2359, 1947, 11, 13),
            new Anchor(694, 1948, 11, 2),
            new Anchor(1397, 1949, 10, 22),
            new Anchor(3434, 1950, 10, 12),
            new Anchor(3410, 1951, 10, 2),
            new Anchor(2710, 1952, 9, 20),
            new Anchor(2349, 1953, 9, 9),
            new Anchor(605, 1954, 8, 29),
            new Anchor(1245, 1955, 8, 18),
            new Anchor(2778, 1956, 8, 7),
            new Anchor(1492, 1957, 7, 28),
            new Anchor(3497, 1958, 7, 17),
            new Anchor(3410, 1959, 7, 7),
            new Anchor(2730, 1960, 6, 25),
            new Anchor(1238, 1961, 6, 14),
            new Anchor(2486, 1962, 6, 3),
            new Anchor(884, 1963, 5, 24),
            new Anchor(1897, 1964, 5, 12),
            new Anchor(1874, 1965, 5, 2),
            new Anchor(1701, 1966, 4, 21),
            new Anchor(1355, 1967, 4, 10),
            new Anchor(2731, 1968, 3, 29),
            new Anchor(1370, 1969, 3, 19),
            new Anchor(2773, 1970, 3, 8),
            new Anchor(3538, 1971, 2, 26),
            new Anchor(3492, 1972, 2, 16),
            new Anchor(3401, 1973, 2, 4),
            new Anchor(2709, 1974, 1, 24),
            new Anchor(1325, 1975, 1, 13),
            new Anchor(2653, 1976, 1, 2),
            new Anchor(1370, 1976, 12, 22),
            new Anchor(2773, 1977, 12, 11),
            new Anchor(1706, 1978, 12, 1),
            new Anchor(1685, 1979, 11, 20),
            new Anchor(1323, 1980, 11, 8),
            new Anchor(2647, 1981, 10, 28),
            new Anchor(1198, 1982, 10, 18),
            new Anchor(2422, 1983, 10, 7),
            new Anchor(1388, 1984, 9, 26),
            new Anchor(2901, 1985, 9, 15),
            new Anchor(2730, 1986, 9, 5),
            new Anchor(2645, 1987, 8, 25),
            new Anchor(1197, 1988, 8, 13),
            new Anchor(2397, 1989, 8, 2),
            new Anchor(730, 1990, 7, 23),
            new Anchor(1497, 1991, 7, 12),
            new Anchor(3506, 1992, 7, 1),
            new Anchor(2980, 1993, 6, 21),
            new Anchor(2890, 1994, 6, 10),
            new Anchor(2645, 1995, 5, 30),
            new Anchor(693, 1996, 5, 18),
            new Anchor(1397, 1997, 5, 7),
            new Anchor(2922, 1998, 4, 27),
            new Anchor(3026, 1999, 4, 17),
            new Anchor(3012, 2000, 4, 6),
            new Anchor(2953, 2001, 3, 26),
            new Anchor(2709, 2002, 3, 15),
            new Anchor(1325, 2003, 3, 4),
            new Anchor(1453, 2004, 2, 21),
            new Anchor(2922, 2005, 2, 10),
            new Anchor(1748, 2006, 1, 31),
            new Anchor(3529, 2007, 1, 20),
            new Anchor(3474, 2008, 1, 10),
            new Anchor(2726, 2008, 12, 29),
            new Anchor(2390, 2009, 12, 18),
            new Anchor(686, 2010, 12, 7),
            new Anchor(1389, 2011, 11, 26),
            new Anchor(874, 2012, 11, 15),
            new Anchor(2901, 2013, 11, 4),
            new Anchor(2730, 2014, 10, 25),
            new Anchor(2381, 2015, 10, 14),
            new Anchor(1181, 2016, 10, 2),
            new Anchor(2397, 2017, 9, 21),
            new Anchor(698, 2018, 9, 11),
            new Anchor(1461, 2019, 8, 31),
            new Anchor(1450, 2020, 8, 20),
            new Anchor(3413, 2021, 8, 9),
            new Anchor(2714, 2022, 7, 30),
            new Anchor(2350, 2023, 7, 19),
            new Anchor(622, 2024, 7, 7),
            new Anchor(1373, 2025, 6, 26),
            new Anchor(2778, 2026, 6, 16),
            new Anchor(1748, 2027, 6, 6),
            new Anchor(1701, 2028, 5, 25),
            new Anchor(0, 2029, 5, 14),
        };
        DAYS_IN_MONTH = new short[]{
            31,
            31,
            28,
            31,
            30,
            31,
            30,
            31,
            31,
            30,
            31,
            30,
            31,
            31
        };
        // Same as the start date of the first YEAR_TABLE entry.
        MIN_DATE = new DateTimeValue(1900, 4, 30);
        // 23:59:59.999 plus 9999 ticks (10,000 ticks per millisecond) is the last tick before
        // 2029-05-14, the start of the final zero-mask entry.
        MAX_DATE = new DateTimeValue(new DateTimeValue(2029, 5, 13, 23, 59, 59, 999).getTicks() + 9999L);
    }

}
