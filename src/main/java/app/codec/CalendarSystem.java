/*
 * Describes a calendar system whose era, date-part, leap-year and date-building queries are
 * delegated to a CalendarMath helper built over the era table loaded for id 4. The minimum,
 * maximum and default id are answered here directly. The lower bound is fixed at 1912-01-01. The
 * upper bound is left at the widest value DateTimeValue allows.
 */
package app.codec;

public final class CalendarSystem extends BaseCalendar {
    /**
     * Static, so it is loaded once and shared by the helper of every instance.
     */
    static GlyphEntry2[] ERAS = CalendarMath.getEras(4);
    /**
     * Returned as is by getMinimum, so every caller gets this same object.
     */
    static DateTimeValue EPOCH = new DateTimeValue(1912, 1, 1);
    /**
     * Built per instance from this calendar and the shared era table; each delegating override
     * below routes through it.
     */
    CalendarMath helper = new CalendarMath(this, ERAS);

    @Override
    public final int getEra(DateTimeValue date) {
        return helper.getEra(date);
    }

    @Override
    public final int[] getEras() {
        return helper.getEraIds();
    }

    @Override
    public final int getDayOfMonth(DateTimeValue date) {
        return helper.getDayOfMonth(date);
    }

    @Override
    public final DateTimeValue getMinimum() {
        return EPOCH;
    }

    @Override
    public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era) {
        // All seven fields, era included, go to the helper unchanged; any range checking is left
        // to it.
        return helper.toDateTime(year, month, day, hour, minute, second, era);
    }

    @Override
    public final int getDayOfWeek(DateTimeValue date) {
        return helper.getDayOfWeek(date);
    }

    @Override
    public final int getYearOfEra(DateTimeValue date) {
        return helper.getYearOfEra(date);
    }

    @Override
    public final DateTimeValue getMaximum() {
        // No upper limit of its own; the range runs to DateTimeValue.MaxValue.
        return DateTimeValue.MaxValue;
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        return helper.isLeapYear(year, era);
    }

    @Override
    public final int getMonthOfYear(DateTimeValue date) {
        // The month-of-year query maps onto the helper's getMonth.
        return helper.getMonth(date);
    }

    @Override
    public final int getDefaultId() {
        // Keep equal to the argument passed to getEras for ERAS.
        return 4;
    }

}
