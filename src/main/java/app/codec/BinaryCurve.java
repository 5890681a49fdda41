/*
 * A calendar that hands every date computation to a CalendarMath helper. Each instance builds its
 * own helper from the calendar and an era table loaded once for id 5, the same id that
 * getDefaultId reports. The supported range is the whole DateTimeValue range, from MinValue to
 * MaxValue.
 */
package app.codec;

public final class BinaryCurve extends BaseCalendar {
	/**
	 * Loaded once in the static block and shared by every instance.
	 */
	static GlyphEntry2[] tableCache;
	CalendarMath helper;

	static {
		tableCache = CalendarMath.getEras(5);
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

	/**
	 * The supported range is the full DateTimeValue range.
	 */
	@Override
	public final DateTimeValue getMinimum() {
		return DateTimeValue.MinValue;
	}

	@Override
	public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era) {
		return this.helper.toDateTime(year, month, day, hour, minute, second, era);
	}

	@Override
	public final int getDayOfWeek(DateTimeValue date) {
		return this.helper.getDayOfWeek(date);
	}

	@Override
	public final int getYearOfEra(DateTimeValue date) {
		return helper.getYearOfEra(date);
	}

	@Override
	public final DateTimeValue getMaximum() {
		return DateTimeValue.MaxValue;
	}

	@Override
	public final boolean isLeapYear(int year, int era) {
		return this.helper.isLeapYear(year, era);
	}

	@Override
	public final int getMonthOfYear(DateTimeValue date) {
		return this.helper.getMonth(date);
	}

	@Override
	public final int getDefaultId() {
		return 5;
	}

	public BinaryCurve() {
		// The helper must be set here, because every overridden method dereferences it.
		this.helper = new CalendarMath(this, tableCache);
	}
}
