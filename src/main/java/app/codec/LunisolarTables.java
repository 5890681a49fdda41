/*
 * Builds the four-item row for one lunar year the first time it is asked for, using ICU's Chinese
 * or Dangi calendar in GMT, and caches it in rows, indexed from minYear. get is the only entry
 * point: it checks the range, computes a missing row through compute, and returns one item.
 * compute finds the lunar year that contains March 1 and steps to that year's first day. It then
 * walks the year's months to record where the leap month falls and which months have 30 days.
 */
package app.codec;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.DangiCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * Year rows for the lunisolar calendars in the layout LunarCalendar reads (leap month, Gregorian
 * month and day of the new year, 30-day month bits from bit 15), computed with ICU's Chinese or
 * Korean (Dangi) calendar and kept once computed.
 */
final class LunisolarTables {

    private static final long MILLIS_PER_DAY = 86400000L;

    private final boolean korean;
    private final int minYear;
    /**
     * Holds one slot per Gregorian year from minYear to maxYear inclusive; a slot stays null until
     * get first asks for it.
     */
    private final int[][] rows;

    LunisolarTables(boolean korean, int minYear, int maxYear) {
        this.korean = korean;
        this.minYear = minYear;
        this.rows = new int[maxYear - minYear + 1][];
    }

    /**
     * Item 0 to 3 of the row for the lunar year that starts in the given Gregorian year.
     */
    synchronized int get(int year, int item) {
        int index = year - minYear;
        if (index < 0 || index >= rows.length) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
        }
        // Rows are filled lazily, and because the method is synchronized each row is computed once
        // and a caller never sees it half-built.
        if (rows[index] == null) {
            rows[index] = compute(year);
        }
        // item must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException from the row
        // array.
        return rows[index][item];
    }

    private Calendar newCalendar() {
        // A fresh calendar is made for each compute call, because compute clears and moves it; GMT
        // keeps day boundaries at whole multiples of MILLIS_PER_DAY.
        return korean ? new DangiCalendar(TimeZone.GMT_ZONE, ULocale.ROOT)
                : new ChineseCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);
    }

    private int[] compute(int year) {
        Calendar cal = newCalendar();
        // The lunar new year always falls between January 21 and February 20, so March 1 lies in
        // the lunar year that starts in this Gregorian year.
        cal.setTimeInMillis(java.time.LocalDate.of(year, 3, 1).toEpochDay() * MILLIS_PER_DAY);
        int lunarYear = cal.get(Calendar.EXTENDED_YEAR);
        // Clearing drops every other field, so the sets that follow name the first day of the
        // first, non-leap month of that lunar year.
        cal.clear();
        cal.set(Calendar.EXTENDED_YEAR, lunarYear);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.IS_LEAP_MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // floorDiv rounds toward negative infinity, so instants before 1970 still land on the
        // right epoch day.
        java.time.LocalDate newYear = java.time.LocalDate.ofEpochDay(Math.floorDiv(cal.getTimeInMillis(), MILLIS_PER_DAY));
        int leapMonth = 0;
        int bits = 0;
        // Walks at most 13 months and stops once adding a month leaves the lunar year; month
        // counts places from 1 in walking order, with the leap month included.
        for (int month = 1; month <= 13 && cal.get(Calendar.EXTENDED_YEAR) == lunarYear; month++) {
            if (cal.get(Calendar.IS_LEAP_MONTH) == 1) {
                // Stored as the number of the month it repeats, which is one less than its place.
                leapMonth = month - 1;
            }
            if (cal.getActualMaximum(Calendar.DAY_OF_MONTH) == 30) {
                // Place 1 sets bit 15 (0x8000) and place 2 sets 0x4000, down to place 13, which
                // sets 0x0008.
                bits |= 0x8000 >> (month - 1);
            }
            cal.add(Calendar.MONTH, 1);
        }
        // Item 0 is the leap month (0 when there is none), items 1 and 2 are the Gregorian month
        // and day of the new year, and item 3 holds the month bits.
        return new int[] { leapMonth, newYear.getMonthValue(), newYear.getDayOfMonth(), bits };
    }
}
