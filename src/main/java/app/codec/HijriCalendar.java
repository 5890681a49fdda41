/*
 * Implements a tabular Islamic calendar over tick-based DateTimeValue instants, with 864000000000
 * ticks per day (10000000 per second). newDate turns year, month and day into a day ordinal
 * through yearStartDays and DAYS_BEFORE_MONTH. getDatePart runs the reverse path: it estimates the
 * year from the day number and then corrects it. Leap years follow an 11-in-30 cycle, months
 * alternate 30 and 29 days, and only one era is accepted.
 */
package app.codec;

public final class HijriCalendar extends BaseCalendar
{
    public HijriCalendar() {
        this.cachedOffset = Integer.MIN_VALUE;
    }

    private static void checkRange(long ticks) {
        if ((ticks < MIN_DATE.getTicks()) || (ticks > MAX_DATE.getTicks())) {
            throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
        }
    }

    private int daysInYear(int year) {
        checkYearEra(year, 0);
        if (isLeapYear(year, 0)) {
            return 355;
        }
        return 354;
    }

    private long toDayNumber(int year, int month, int day)
    {
        // Returns a 0-based day ordinal. For example, the first day of a year gives
        // yearStartDays(year) minus the offset, since DAYS_BEFORE_MONTH[0] is 0 and day - 1 is 0.
        return yearStartDays(year) + DAYS_BEFORE_MONTH[(month - 1)] + day - 1L - getOffset();
    }

    // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
    private int getDatePart(long ticks, int part)
    {
        checkRange(ticks);
        // Adding 1 makes numDays 1-based against yearStartDays. The first day of a year then gives
        // dayOfYear 1, and a numDays equal to yearStartDay belongs to the previous year.
        long numDays = ticks / 864000000000L + 1L + getOffset();
        // A 30-year cycle has 30 * 354 + 11 = 10631 days, so this first guess can miss by a year;
        // the branches below shift it by at most one.
        int y = (int) ((numDays - 227013L) * 30L / 10631L) + 1;

        int month = 1;
        long yearStartDay = yearStartDays(y);
        long daysInYear = daysInYear(y);
        if (numDays < yearStartDay) {
            yearStartDay -= daysInYear;
            y--;
        } else if (numDays == yearStartDay) {
            y--;
            yearStartDay -= daysInYear(y);
        } else {
            if (numDays > yearStartDay + daysInYear)
            {
                yearStartDay += daysInYear;
                y++;
            }
        }

        if (part == 0) {
            return y;
        }
        long dayOfYear = numDays - yearStartDay;
        if (part == 1) {
            return (int) dayOfYear;
        }

        // Stops at the first month whose days-before count reaches dayOfYear, then steps back one.
        // For example, dayOfYear 31 leaves month 2 and day 31 - 30 = 1, and 355 gives month 12,
        // day 30.
        while ((month <= 12) && (dayOfYear > DAYS_BEFORE_MONTH[(month - 1)])) {
            month++;
        }
        month--;
        if (part == 2) {
            return month;
        }
        int day = (int) (dayOfYear - DAYS_BEFORE_MONTH[(month - 1)]);
        if (part == 3) {
            return day;
        }
        throw new IllegalStateException("InvalidOperation_DateTimeParsing");
    }

    private static void checkYearEra(int year, int era) {
        if ((era != 0) && (era != ERA)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
        }
        if ((year <= 0) || (year > 9666)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        }
    }

    private long yearStartDays(int year)
    {
        // Starts from the last full 30-year cycle at 10631 days per cycle, then adds 354 or 355
        // for each remaining year before this one.
        int yearStart = (year - 1) / 30 * 30;
        long days = yearStart * 10631L / 30L + 227013L;
        for (year -= yearStart + 1; year > 0; year--) {
            days += 354 + (isLeapYear(year, 0) ? 1 : 0);
        }
        return days;
    }

    private int getOffset() {
        // The sentinel is replaced by 0 on first use, so every later call returns 0.
        if (this.cachedOffset == Integer.MIN_VALUE) {
            this.cachedOffset = 0;
        }

        return this.cachedOffset;
    }

    @Override
    public final int getMonthOfYear(DateTimeValue time) {
        return getDatePart(time.getTicks(), 2);
    }

    @Override
    public final int getDefaultId()
    {
        return 6;
    }

    @Override
    public final int getEra(DateTimeValue value) {
        checkRange(value.getTicks());
        return ERA;
    }

    @Override
    public final int[] getEras() {
        return new int[] { ERA };
    }

    @Override
    public final int getDayOfMonth(DateTimeValue time) {
        return getDatePart(time.getTicks(), 3);
    }

    @Override
    public final DateTimeValue getMaximum()
    {
        return MAX_DATE;
    }

    @Override
    public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era)
    {
        checkYearEra(year, era);
        if ((year == 9666) && (month > 4)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        }
        if ((month <= 0) || (month > 12)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Month");
        }
        // Odd months have 30 days and even months 29, except month 12, which has 30 in a leap
        // year; this matches the steps in DAYS_BEFORE_MONTH.
        int daysInMonth = month == 12 ? isLeapYear(year, 0) ? 30 : 29 : month % 2 == 1 ? 30 : 29;
        if ((day <= 0) || (day > daysInMonth)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Day");
        }
        long ordinal = toDayNumber(year, month, day);
        if (ordinal < 0L) {
            throw new IllegalArgumentException("ArgumentOutOfRange_BadYearMonthDay");
        }

        // Days become ticks at 864000000000 per day, and BaseCalendar.packTime then adds the time
        // of day.
        ordinal = ordinal * 864000000000L + BaseCalendar.packTime(hour, minute, second);
        return new DateTimeValue(ordinal);
    }

    @Override
    public final int getDayOfWeek(DateTimeValue time) {
        long ticks = time.getTicks();
        // The weekday is the 1-based day count modulo 7, so tick 0 gives 1 and six days later
        // gives 0.
        return Integer.valueOf((int) (ticks / 864000000000L + 1L) % 7).intValue();
    }

    @Override
    public final int getYearOfEra(DateTimeValue time) {
        return getDatePart(time.getTicks(), 0);
    }

    @Override
    public final DateTimeValue getMinimum()
    {
        return MIN_DATE;
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        checkYearEra(year, era);
        // Eleven of every thirty years are leap. Year 2 gives (22 + 14) % 30 = 6 and is leap; year
        // 1 gives 25 and is not.
        return (11 * year + 14) % 30 < 11;
    }

    public static int ERA = 1;

    static int[] DAYS_BEFORE_MONTH = {
            0,
            30,
            59,
            89,
            118,
            148,
            177,
            207,
            236,
            266,
            295,
            325,
            355 };

    private static String intlSettingsKey = "Control Panel\\International";
    private static String hijriAdjustKey = "AddHijriDate";

    static DateTimeValue MIN_DATE = new DateTimeValue(622, 7, 18);
    static DateTimeValue MAX_DATE = DateTimeValue.MaxValue;

    private int cachedOffset;
}
