/*
 * Era calendar whose date fields, era lookups and date construction all go through a CalendarMath
 * helper built from the era table for id 3.
 */
package app.codec;

/**
 * Calendar built on the era table for id 3. Its range starts at 1868-09-08 and ends only at
 * DateTimeValue.MaxValue.
 */
public final class JapaneseEraCalendar extends BaseCalendar {
    /**
     * Loaded once for the class and shared by every instance's helper.
     */
    static GlyphEntry2[] eraTable = CalendarMath.getEras(3);
    static DateTimeValue epochDate;
    /**
     * Set in the constructor; every date method delegates to it.
     */
    CalendarMath helper;

    @Override
    public final int getDefaultId() {
        return 3;
    }

    @Override
    public final int getEra(DateTimeValue date) {
        return this.helper.getEra(date);
    }

    @Override
    public final int[] getEras() {
        return this.helper.getEraIds();
    }

    @Override
    public final int getDayOfMonth(DateTimeValue date) {
        return this.helper.getDayOfMonth(date);
    }

    @Override
    public final DateTimeValue getMinimum() {
        return epochDate;
    }

    static {
        // Returned by getMinimum as the lower bound of the range.
        epochDate = new DateTimeValue(1868, 9, 8);
    }

    public JapaneseEraCalendar() {
        this.helper = new CalendarMath(this, eraTable);
    }

    @Override
    public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era) {
        // The era argument selects which era of the table the year counts from.
        return this.helper.toDateTime(year, month, day, hour, minute, second, era);
    }

    @Override
    public final int getDayOfWeek(DateTimeValue date) {
        return this.helper.getDayOfWeek(date);
    }

    @Override
    public final int getYearOfEra(DateTimeValue date) {
        return this.helper.getYearOfEra(date);
    }

    @Override
    public final DateTimeValue getMaximum() {
        // No upper bound beyond the largest DateTimeValue.
        return DateTimeValue.MaxValue;
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        // The year is read within the given era, not as a Gregorian year.
        return this.helper.isLeapYear(year, era);
    }

    @Override
    public final int getMonthOfYear(DateTimeValue time) {
        return this.helper.getMonth(time);
    }
}
