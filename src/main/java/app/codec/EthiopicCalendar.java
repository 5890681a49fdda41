/*
 * Implements a lunisolar calendar over a fixed range of years by plugging a LunisolarTables lookup
 * and a CalendarMath era helper into LunarCalendar. Year bounds, date bounds and month data are
 * all constants here. Era questions and year conversions go to the helper, and getLunarInfo reads
 * the table for a year and field index.
 */
package app.codec;

/**
 * The Chinese lunisolar calendar counted in Taiwan's era (year 1 = 1912), Gregorian years 1912 to
 * 2050.
 */
public final class EthiopicCalendar extends LunarCalendar {

    /**
     * Covers exactly the years that getMinYear and getMaxYear report.
     */
    private static final LunisolarTables TABLE = new LunisolarTables(false, 1912, 2050);
    /**
     * Eras for id 4, the same id getBaseCalendarId returns.
     */
    static final GlyphEntry2[] ERAS = CalendarMath.getEras(4);
    static final DateTimeValue MIN_DATE = new DateTimeValue(1912, 2, 18);
    /**
     * The last whole millisecond of the end day, plus 9999 ticks, built from its tick count;
     * getMaximum and getMaxDate both return this value.
     */
    static final DateTimeValue MAX_DATE = new DateTimeValue(new DateTimeValue(2051, 2, 10, 23, 59, 59, 999).getTicks() + 9999L);

    private final CalendarMath helper = new CalendarMath(this, ERAS);

    @Override
    public final int getDefaultId() {
        return 21;
    }

    @Override
    final int getBaseCalendarId() {
        return 4;
    }

    @Override
    public final int getEra(DateTimeValue date) {
        return helper.getEra(date);
    }

    @Override
    public final int[] getEras() {
        return helper.getEraIds();
    }

    @Override
    public final DateTimeValue getMinimum() {
        return MIN_DATE;
    }

    @Override
    public final DateTimeValue getMaximum() {
        return MAX_DATE;
    }

    @Override
    final int toEraYear(int year, DateTimeValue time) {
        return helper.toEraYear(year, time);
    }

    @Override
    final int getMaxYear() {
        return 2050;
    }

    @Override
    final DateTimeValue getMaxDate() {
        return MAX_DATE;
    }

    @Override
    final int getMinYear() {
        return 1912;
    }

    @Override
    final DateTimeValue getMinDate() {
        return MIN_DATE;
    }

    @Override
    final int getLunarInfo(int year, int index) {
        return TABLE.get(year, index);
    }

    @Override
    final int getGregorianYear(int year, int era) {
        return helper.getAbsoluteYear(year, era);
    }
}
