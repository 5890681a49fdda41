/*
 * A Gregorian calendar that works in day counts from year 1 and in ticks of 864,000,000,000 per
 * day. Date parts are read straight from DateTimeValue, and newDate builds ticks from daysFromDate
 * plus packTime. Era 0 and era 1 are both accepted as input, but era 1 is the only one ever
 * reported.
 */
package app.codec;

/**
 * The proleptic Gregorian calendar, era 1 only. The type (1 localized, 2 US English, 9 to 12 the
 * Middle East French, Arabic and transliterated variants) changes only the calendar id.
 */
public final class CultureInfo extends BaseCalendar {

    private static final int[] DAYS_BEFORE_MONTH = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
    private static final int[] DAYS_BEFORE_MONTH_LEAP = { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366 };
    private static CultureInfo current;

    private final int type;

    public CultureInfo() {
        this(1);
    }

    public CultureInfo(int type) {
        // Accepted types are 1, 2 and 9 to 12; anything else, including 3 to 8, throws.
        if (type != 1 && type != 2 && (type < 9 || type > 12)) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Enum");
        }
        this.type = type;
    }

    /**
     * The shared localized Gregorian calendar.
     */
    static synchronized BaseCalendar getCurrentCalendar() {
        // Created lazily on the first call; the lock makes every caller get the same instance.
        if (current == null) {
            current = new CultureInfo();
        }
        return current;
    }

    /**
     * Whole days from 0001-01-01 (day 0) to the given date, which must exist.
     */
    static long daysFromDate(int year, int month, int day) {
        if (year < 1 || year > 9999 || month < 1 || month > 12) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
        }
        int[] before = isLeap(year) ? DAYS_BEFORE_MONTH_LEAP : DAYS_BEFORE_MONTH;
        // The difference of neighbouring table entries is the month's length, so month 2 allows 28
        // days, or 29 in a leap year.
        if (day < 1 || day > before[month] - before[month - 1]) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
        }
        int y = year - 1;
        // Whole earlier years with their leap days come first, then earlier months and days. Year
        // 1, month 2, day 1 gives y = 0 and 31 + 1 - 1 = 31. Year 5, month 1, day 1 gives 4 × 365
        // + 1 = 1461.
        return y * 365L + y / 4 - y / 100 + y / 400 + before[month - 1] + day - 1;
    }

    private static boolean isLeap(int year) {
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    private static void checkEra(int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
        }
    }

    @Override
    public final int getYearOfEra(DateTimeValue time) {
        return time.getYear();
    }

    @Override
    public final int getMonthOfYear(DateTimeValue time) {
        return time.getMonth();
    }

    @Override
    public final int getDayOfMonth(DateTimeValue time) {
        return time.getDay();
    }

    @Override
    public final int getDayOfWeek(DateTimeValue time) {
        return time.getDayOfWeek();
    }

    @Override
    public final int getEra(DateTimeValue time) {
        return 1;
    }

    @Override
    public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era) {
        checkEra(era);
        // Days times ticks per day places the start of the date, and packTime adds the time of
        // day.
        return new DateTimeValue(daysFromDate(year, month, day) * 864000000000L + packTime(hour, minute, second));
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        checkEra(era);
        if (year < 1 || year > 9999) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
        }
        return isLeap(year);
    }

    @Override
    public final int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public final int getDefaultId() {
        return type;
    }
}
