/*
 * Converts between tick counts and Hebrew dates by handing each day to a fresh ICU HebrewCalendar
 * in GMT and renumbering its months. The readers go through getDatePart, which range-checks the
 * ticks and reads the fields at that day's UTC midnight. newDate goes the other way: it validates
 * year, month and day, then turns the first of the month back into a day count.
 */
package app.codec;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.HebrewCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * The Hebrew calendar, years 5343 to 5999 (1583 to 2239), computed with ICU's Hebrew calendar.
 * Months are numbered from Tishri: 12 in a common year (6 Adar, 7 Nisan), 13 in a leap year
 * (6 Adar I, 7 Adar II, 8 Nisan).
 */
public final class ThaiBuddhistCalendar extends BaseCalendar {

    private static final long TICKS_PER_DAY = 864000000000L;
    // Days from 0001-01-01 to 1970-01-01.
    private static final long EPOCH_DAYS = 719162L;
    static final DateTimeValue MIN_DATE = new DateTimeValue(1583, 1, 1);
    /**
     * Adding 9999 ticks to the last millisecond makes the maximum the very last tick of that day.
     */
    static final DateTimeValue MAX_DATE = new DateTimeValue(new DateTimeValue(2239, 9, 29, 23, 59, 59, 999).getTicks() + 9999L);

    private static Calendar newCalendar() {
        return new HebrewCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);
    }

    private static void checkTicks(long ticks) {
        if (ticks < MIN_DATE.getTicks() || ticks > MAX_DATE.getTicks()) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
        }
    }

    private static void checkYear(int year, int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
        }
        if (year < 5343 || year > 5999) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
        }
    }

    private static boolean isLeap(int year) {
        // Example: for 5784, 7*5784+1 = 40489 and 40489 % 19 = 0, which is below 7, so 5784 is a
        // leap year.
        return (7 * year + 1) % 19 < 7;
    }

    // 0 = year, 2 = month, 3 = day of month
    private static int getDatePart(DateTimeValue time, int part) {
        checkTicks(time.getTicks());
        Calendar cal = newCalendar();
        // Whole days since 0001-01-01 minus EPOCH_DAYS give days since 1970. Multiplying by
        // 86,400,000 gives that day's midnight in milliseconds, so the time of day is dropped.
        cal.setTimeInMillis((time.getTicks() / TICKS_PER_DAY - EPOCH_DAYS) * 86400000L);
        int year = cal.get(Calendar.EXTENDED_YEAR);
        if (part == 0) {
            return year;
        }
        if (part == 3) {
            return cal.get(Calendar.DAY_OF_MONTH);
        }
        // ICU counts Tishri 0 to Elul 12 with Adar I (5) only in leap years.
        int month = cal.get(Calendar.MONTH);
        // Example: in a common year Nisan is ICU 7 and stays 7; in a leap year Adar I (ICU 5)
        // becomes 6 and Nisan (7) becomes 8.
        return isLeap(year) || month < 5 ? month + 1 : month;
    }

    @Override
    public final int getYearOfEra(DateTimeValue time) {
        return getDatePart(time, 0);
    }

    @Override
    public final int getMonthOfYear(DateTimeValue time) {
        return getDatePart(time, 2);
    }

    @Override
    public final int getDayOfMonth(DateTimeValue time) {
        return getDatePart(time, 3);
    }

    @Override
    public final int getDayOfWeek(DateTimeValue time) {
        // Day 0 gives 1, and 1970-01-01 (day 719162) gives 4, so 0 stands for Sunday.
        return (int) ((time.getTicks() / TICKS_PER_DAY + 1L) % 7L);
    }

    @Override
    public final int getEra(DateTimeValue time) {
        checkTicks(time.getTicks());
        return 1;
    }

    @Override
    public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era) {
        checkYear(year, era);
        int months = isLeap(year) ? 13 : 12;
        if (month < 1 || month > months) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
        }
        Calendar cal = newCalendar();
        cal.clear();
        cal.set(Calendar.EXTENDED_YEAR, year);
        // Reverses getDatePart's renumbering. In a common year month 5 becomes ICU 4 and month 6
        // (Adar) stays ICU 6, skipping Adar I.
        cal.set(Calendar.MONTH, isLeap(year) || month < 6 ? month - 1 : month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // getActualMaximum gives the length of that month, 29 or 30 days.
        if (day < 1 || day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Day");
        }
        // The day number of the first of the month plus day - 1; floorDiv keeps dates before 1970
        // on the right day.
        long days = Math.floorDiv(cal.getTimeInMillis(), 86400000L) + EPOCH_DAYS + day - 1;
        DateTimeValue date = new DateTimeValue(days * TICKS_PER_DAY + packTime(hour, minute, second));
        // Days of the boundary years that lie outside MIN_DATE..MAX_DATE are rejected here, even
        // though the year check passed.
        checkTicks(date.getTicks());
        return date;
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        checkYear(year, era);
        return isLeap(year);
    }

    @Override
    public final int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public final int getDefaultId() {
        return 8;
    }

    @Override
    public final DateTimeValue getMinimum() {
        return MIN_DATE;
    }

    @Override
    public final DateTimeValue getMaximum() {
        return MAX_DATE;
    }
}
