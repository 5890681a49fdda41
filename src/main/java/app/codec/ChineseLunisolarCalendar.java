/*
 * Lunisolar calendar for id 14 that covers Gregorian years 1960 through 2049 on top of
 * LunarCalendar. Era lookups and year conversions go to a CalendarMath helper that the constructor
 * builds from the era table shared by the class. The static block sets the range bounds once, and
 * the per-year data comes from lunarInfo through getLunarInfo, with the row picked by year minus
 * 1960.
 */
package app.codec;

public final class ChineseLunisolarCalendar extends LunarCalendar {
    /**
     * Loaded once for the class, so every instance's helper reads the same id 14 table.
     */
    static GlyphEntry2[] eraTable = CalendarMath.getEras(14);
    static DateTimeValue minDate;
    static DateTimeValue maxDate;
    /**
     * Set in the constructor; each era and year method delegates to it.
     */
    CalendarMath helper;

    @Override
    public final int getDefaultId() {
        // Same id as the era table loaded for this class.
        return 14;
    }

    @Override
    public final int getEra(DateTimeValue date) {
        return this.helper.getEra(date);
    }

    @Override
    public final int[] getEras() {
        return this.helper.getEraIds();
    }

    static {
        // The month and day here, 1 and 28, equal the second and third entries of the 1960 row of
        // lunarInfo.
        DateTimeValue dateTime = new DateTimeValue(1960, 1, 28);
        DateTimeValue dateTime2 = new DateTimeValue(2050, 1, 22, 23, 59, 59, 999);
        minDate = dateTime;
        // The maximum is rebuilt from the tick count of the millisecond-precision value plus 9999
        // ticks.
        maxDate = new DateTimeValue(dateTime2.getTicks() + 9999L);
    }

    public ChineseLunisolarCalendar() {
        this.helper = new CalendarMath(this, eraTable);
    }

    @Override
    public final DateTimeValue getMinimum() {
        return minDate;
    }

    @Override
    final int getGregorianYear(int year, int era) {
        // Converts an era-relative year through the helper's copy of the era table.
        return this.helper.getAbsoluteYear(year, era);
    }

    @Override
    final DateTimeValue getMaxDate() {
        return maxDate;
    }

    @Override
    final DateTimeValue getMinDate() {
        return minDate;
    }

    @Override
    final int getMinYear() {
        // Together with getMaxYear this gives the same inclusive range that getLunarInfo checks.
        return 1960;
    }

    @Override
    final int getMaxYear() {
        // 2049 is the year of the last of the 90 rows in lunarInfo.
        return 2049;
    }

    @Override
    public final DateTimeValue getMaximum() {
        return maxDate;
    }

    @Override
    final int getBaseCalendarId() {
        return 3;
    }

    @Override
    final int toEraYear(int gregorianYear, DateTimeValue time) {
        return this.helper.toEraYear(gregorianYear, time);
    }

    @Override
    final int getLunarInfo(int index, int item) {
        // Years 1960 to 2049 map to rows 0 to 89, so 1975 reads row 15; any year outside that
        // range throws. The item is not checked, so a value outside 0 to 3 raises
        // ArrayIndexOutOfBoundsException.
        if (index >= 1960 && index <= 2049) {
            return lunarInfo[index - 1960][item];
        }
        throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
    }

    /**
     * 90 rows of four ints, one row per year starting at 1960 in row 0.
     */
    static int[][] lunarInfo = new int[][]{new int[]{6, 1, 28, 44368}, new int[]{0, 2, 15, 43856}, new int[]{0, 2, 5, 19808}, new int[]{4, 1, 25, 42352}, new int[]{0, 2, 13, 42352}, new int[]{0, 2, 2, 21104}, new int[]{3, 1, 22, 26928}, new int[]{0, 2, 9, 55632}, new int[]{7, 1, 30, 27304}, new int[]{0, 2, 17, 22176}, new int[]{0, 2, 6, 39632}, new int[]{5, 1, 27, 19176}, new int[]{0, 2, 15, 19168}, new int[]{0, 2, 3, 42208}, new int[]{4, 1, 23, 53864}, new int[]{0, 2, 11, 53840}, new int[]{8, 1, 31, 54600}, new int[]{0, 2, 18, 46400}, new int[]{0, 2, 7, 54944}, new int[]{6, 1, 28, 38608}, new int[]{0, 2, 16, 38320}, new int[]{0, 2, 5, 18864}, new int[]{4, 1, 25, 42200}, new int[]{0, 2, 13, 42160}, new int[]{10, 2, 2, 45656}, new int[]{0, 2, 20, 27216}, new int[]{0, 2, 9, 27968}, new int[]{6, 1, 29, 46504}, new int[]{0, 2, 18, 11104}, new int[]{0, 2, 6, 38320}, new int[]{5, 1, 27, 18872}, new int[]{0, 2, 15, 18800}, new int[]{0, 2, 4, 25776}, new int[]{3, 1, 23, 27216}, new int[]{0, 2, 10, 59984}, new int[]{8, 1, 31, 27976}, new int[]{0, 2, 19, 23248}, new int[]{0, 2, 8, 11104}, new int[]{5, 1, 28, 37744}, new int[]{0, 2, 16, 37600}, new int[]{0, 2, 5, 51552}, new int[]{4, 1, 24, 58536}, new int[]{0, 2, 12, 54432}, new int[]{0, 2, 1, 55888}, new int[]{2, 1, 22, 23208}, new int[]{0, 2, 9, 22208}, new int[]{7, 1, 29, 43736}, new int[]{0, 2, 18, 9680}, new int[]{0, 2, 7, 37584}, new int[]{5, 1, 26, 51544}, new int[]{0, 2, 14, 43344}, new int[]{0, 2, 3, 46240}, new int[]{3, 1, 23, 47696}, new int[]{0, 2, 10, 46416}, new int[]{9, 1, 31, 21928}, new int[]{0, 2, 19, 19360}, new int[]{0, 2, 8, 42416}, new int[]{5, 1, 28, 21176}, new int[]{0, 2, 16, 21168}, new int[]{0, 2, 5, 43344}, new int[]{4, 1, 25, 46248}, new int[]{0, 2, 12, 27296}, new int[]{0, 2, 1, 44368}, new int[]{2, 1, 22, 21928}, new int[]{0, 2, 10, 19296}, new int[]{6, 1, 29, 42352}, new int[]{0, 2, 17, 42352}, new int[]{0, 2, 7, 21104}, new int[]{5, 1, 27, 26928}, new int[]{0, 2, 13, 55600}, new int[]{0, 2, 3, 23200}, new int[]{3, 1, 23, 43856}, new int[]{0, 2, 11, 38608}, new int[]{11, 1, 31, 19176}, new int[]{0, 2, 19, 19168}, new int[]{0, 2, 8, 42192}, new int[]{6, 1, 28, 53864}, new int[]{0, 2, 15, 53840}, new int[]{0, 2, 4, 54560}, new int[]{5, 1, 24, 55968}, new int[]{0, 2, 12, 46752}, new int[]{0, 2, 1, 38608}, new int[]{2, 1, 22, 19160}, new int[]{0, 2, 10, 18864}, new int[]{7, 1, 30, 42168}, new int[]{0, 2, 17, 42160}, new int[]{0, 2, 6, 45648}, new int[]{5, 1, 26, 46376}, new int[]{0, 2, 14, 27968}, new int[]{0, 2, 2, 44448}};
}
