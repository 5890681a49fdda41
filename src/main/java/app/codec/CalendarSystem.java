package app.codec;

public final class CalendarSystem extends BaseCalendar {
    /**
     * Built once and shared by all instances, using the same 4 that getDefaultId returns.
     */
    static PrecomputedPoint[] MONTH_TYPES = CalendarMath.getEras(4);
    /**
     * Returned by getMinimum, so dates before this one fall outside the calendar's range.
     */
    static DateTime EPOCH = new DateTime(1912, 1, 1);
    /**
     * Each instance gets its own helper bound to itself.
     */
    CalendarMath helper = new CalendarMath(this, MONTH_TYPES);

    @Override
    public final int getDayOfWeek(DateTime date) {
        return helper.getEra2(date);
    }

    @Override
    public final int[] getMonthLengths() {
        return helper.cloneObject();
    }

    @Override
    public final int getDayOfMonth(DateTime date) {
        return helper.getDayOfYear(date);
    }

    @Override
    public final DateTime getMinimum() {
        return EPOCH;
    }

    @Override
    public final DateTime newDate(int year, int month, int day, int hour, int minute, int second, int millis) {
        return helper.createTicks(year, month, day, hour, minute, second, millis);
    }

    @Override
    public final int getMonthOfYear(DateTime date) {
        return helper.getMonthOfYear(date);
    }

    @Override
    public final int getYearOfEra(DateTime date) {
        return helper.getYearOfEra2(date);
    }

    @Override
    public final DateTime getMaximum() {
        // No upper limit of its own; the range runs to DateTime.MaxValue.
        return DateTime.MaxValue;
    }

    @Override
    public final boolean isValidDay(int field, int year) {
        return helper.isLeapYear(field, year);
    }

    @Override
    public final int getEra(DateTime date) {
        return helper.getMonth(date);
    }

    @Override
    public final int getDefaultId() {
        // Keep equal to the argument passed to getEras for MONTH_TYPES.
        return 4;
    }

}
