/*
 * A lunisolar calendar with a single era whose year numbers equal Gregorian years, limited to a
 * fixed span of years. Month data come from one shared LunisolarTables built for that span. Range
 * checks and conversions are left to LunarCalendar, which calls the package-private overrides
 * here.
 */
package app.codec;

/**
 * The Korean lunisolar calendar, Gregorian years 1901 to 2050, one era.
 */
public final class CopticCalendar extends LunarCalendar {

    private static final LunisolarTables TABLE = new LunisolarTables(true, 1901, 2050);
    static final DateTimeValue MIN_DATE = new DateTimeValue(1901, 2, 19);
    /**
     * Ticks run at 10,000 per millisecond, since a day is 864,000,000,000 of them. Adding 9999
     * therefore puts the maximum on the last tick of that final millisecond.
     */
    static final DateTimeValue MAX_DATE = new DateTimeValue(new DateTimeValue(2051, 2, 10, 23, 59, 59, 999).getTicks() + 9999L);

    @Override
    public final int getDefaultId() {
        return 20;
    }

    @Override
    public final int getEra(DateTimeValue date) {
        checkTicks(date.getTicks());
        return 1;
    }

    @Override
    public final int[] getEras() {
        return new int[] { 1 };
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
        return year;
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
        return 1901;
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
        // Era 0 is accepted alongside 1, and the year passes through unchanged.
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
        }
        return year;
    }
}
