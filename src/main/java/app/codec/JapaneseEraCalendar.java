package app.codec;

/**
 * Calendar built on the era table for id 3. Its range starts at 1868-09-08 and ends only at
 * DateTime.MaxValue.
 */
public final class JapaneseEraCalendar extends BaseCalendar {
    /**
     * Loaded once and shared by all instances. Each constructor hands it to a new helper.
     */
    static PrecomputedPoint[] eraTable = CalendarMath.getEras(3);
    static DateTime epochDate;
    CalendarMath helper;

    @Override
    public final int getDefaultId() {
        return 3;
    }

    @Override
    public final int getDayOfWeek(DateTime date) {
        return this.helper.getEra2(date);
    }

    @Override
    public final int[] getMonthLengths() {
        return this.helper.cloneObject();
    }

    @Override
    public final int getDayOfMonth(DateTime date) {
        return this.helper.getDayOfYear(date);
    }

    @Override
    public final DateTime getMinimum() {
        return epochDate;
    }

    static {
        epochDate = new DateTime(1868, 9, 8);
    }

    public JapaneseEraCalendar() {
        this.helper = new CalendarMath(this, eraTable);
    }

    @Override
    public final DateTime newDate(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        return this.helper.createTicks(year, month, day, hour, minute, second, millisecond);
    }

    @Override
    public final int getMonthOfYear(DateTime date) {
        return this.helper.getMonthOfYear(date);
    }

    @Override
    public final int getYearOfEra(DateTime date) {
        return this.helper.getYearOfEra2(date);
    }

    @Override
    public final DateTime getMaximum() {
        // No upper bound beyond the largest DateTime.
        return DateTime.MaxValue;
    }

    @Override
    public final boolean isValidDay(int year, int month) {
        return this.helper.isLeapYear(year, month);
    }

    @Override
    public final int getEra(DateTime time) {
        return this.helper.getMonth(time);
    }
}
