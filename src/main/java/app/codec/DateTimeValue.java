/*
 * Represents an instant as a count of ticks (10000 per millisecond) from the start of year 1,
 * packed with a two-bit kind into one long. Constructors and factories turn calendar fields, Unix
 * milliseconds, Calendar, Date, OA doubles and file times into ticks, range-checked against
 * MaxValue. Arithmetic methods work on the masked ticks and re-attach the original kind bits.
 * getDatePart recovers year, month and day with the same leap tables dateToTicks uses to build
 * ticks. Kind 1 and kind 2 values convert into each other by shifting by the system zone offset,
 * while equality, ordering and hashing look only at ticks.
 */
package app.codec;

import java.util.Calendar;
import java.util.Date;

public final class DateTimeValue implements Comparable<Object>
{
	/**
	 * Cumulative days before each month of a common year, indexed by month minus one; entry 12 is
	 * the year length, so days[m] - days[m - 1] is the length of month m.
	 */
	private static final int[] DaysToMonth365 = new int[]{ 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
	/**
	 * Same table for leap years, one larger from March on.
	 */
	private static final int[] DaysToMonth366 = new int[]{ 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366 };
	public static final DateTimeValue MinValue = new DateTimeValue(0L, 0L);
	/**
	 * Every range check compares against this literal, and the 315537897600000 milliseconds used
	 * elsewhere is this value plus one divided by 10000.
	 */
	public static final DateTimeValue MaxValue = new DateTimeValue(3155378975999999999L, 0L);
	/**
	 * A kind 0 value; toJavaDate applies its Julian correction to ticks below this point.
	 */
	private static DateTimeValue GregorianReform = new DateTimeValue(1582, 10, 5);
	// Ticks in the low 62 bits, kind in the top two bits.
	private long dateData;

	public DateTimeValue()
	{
		this.dateData = 0L;
	}

	public DateTimeValue(long ticks)
	{
		if (ticks >= 0L && ticks <= 3155378975999999999L) {
			this.dateData = ticks;
		} else {
			throw new IllegalArgumentException("ticks");
		}
	}

	public DateTimeValue(long ticks, long kind)
	{
		if (ticks < 0L || ticks > 3155378975999999999L)
			throw new IllegalArgumentException("ticks");
		if (kind < 0L || kind > 2L)
			throw new IllegalArgumentException("kind");
		// Kind 1 or 2 shifted left by 62 sets exactly one of the two top bits, which getRawTicks
		// masks off and getKindFlags keeps.
		this.dateData = ticks | kind << 62;
	}

	/**
	 * A long last argument selects this kind-taking overload, while an int selects the millisecond
	 * constructor below.
	 */
	public DateTimeValue(int year, int month, int day, int hour, int minute, int second, long kind)
	{
		long ticks = dateToTicks(year, month, day) + timeToTicks(hour, minute, second) + 0L;
		if (ticks < 0L || ticks > 3155378975999999999L) {
			throw new IllegalArgumentException("Arg_DateTimeRange");
		}
		if (kind < 0L || kind > 2L) {
			throw new IllegalArgumentException("Argument_InvalidDateTimeKind");
		}
		this.dateData = ticks | kind << 62;
	}

	/**
	 * dateToTicks already limits the year to 1..9999, so the result fits below MaxValue; kind
	 * stays 0.
	 */
	public DateTimeValue(int year, int month, int day)
	{
		this.dateData = dateToTicks(year, month, day);
	}

	public DateTimeValue(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		long ticks = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
		if (millisecond < 0 || millisecond >= 1000) {
			throw new IllegalArgumentException("millisecond");
		}
		// Example: millisecond 250 adds 2,500,000 ticks.
		ticks += millisecond * 10000L;
		if (ticks < 0L || ticks > 3155378975999999999L) {
			throw new IllegalArgumentException("Arg_DateTimeRange");
		}
		this.dateData = ticks;
	}

	public DateTimeValue(int year, int month, int day, int hour, int minute, int second)
	{
		this.dateData = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
	}

	public static DateTimeValue[] fromDates(Date[] dates)
	{
		DateTimeValue[] result = new DateTimeValue[dates.length];
		for (int i = 0; i < dates.length; i++) {
			result[i] = fromDate(dates[i]);
		}
		return result;
	}

	/**
	 * Stores the long as given with no range check, so callers pass validated ticks with the kind
	 * bits they want.
	 */
	private static DateTimeValue ofRawTicks(long ticks)
	{
		DateTimeValue date = new DateTimeValue();
		date.dateData = ticks;
		return date;
	}

	private static long dateToTicks(int year, int month, int day)
	{
		if (year > 0 && year <= 9999 && month > 0 && month <= 12) {
			int[] days = (isLeapYear(year)) ? DaysToMonth366 : DaysToMonth365;
			if (day > 0 && day <= days[month] - days[month - 1]) {
				int y = year - 1;
				// Counts days from year 1: 365 per earlier year plus its leap days, the days
				// before the month and the day offset. Example: 1 March of year 2 gives y = 1, n =
				// 365 + 59 = 424.
				int n = y * 365 + y / 4 - y / 100 + y / 400 + days[month - 1] + day - 1;
				return n * 864000000000L;
			}

		}

		throw new IllegalArgumentException("Year = " + year + ", Month = " + month);
	}

	public static DateTimeValue fromOADate(double d)
	{
		if (d >= 2958466.0D || d <= -657435.0D) {
			throw new IllegalArgumentException("Arg_OleAutDateInvalid");
		}
		// Rounds half away from zero to whole milliseconds from the OA zero day.
		long millis = (long)(d * 86400000.0D + ((d >= 0.0D) ? 0.5D : -0.5D));
		if (millis < 0L) {
			// Negative values count whole days back but the fraction forward: -1.25 gives
			// -108000000, remainder -21600000, and subtracting twice that yields -64800000, that
			// is 0.75 day back.
			millis -= millis % 86400000L * 2L;
		}
		// This is toOADate's 599264352000000000-tick offset divided by 10000, moving the origin to
		// tick zero.
		millis += 59926435200000L;
		if (millis < 0L || millis >= 315537897600000L) {
			throw new IllegalArgumentException("Arg_OleAutDateScale");
		}
		return new DateTimeValue(millis * 10000L, 0L);
	}

	public static DateTimeValue fromCalendar(Calendar time)
	{
		long millis = time.getTimeInMillis();
		// Adds the zone offset at that instant so the ticks read as wall-clock time, which is why
		// the result is kind 2.
		millis += time.getTimeZone().getOffset(millis);
		return new DateTimeValue(unixMillisToTicks(millis), 2L);
	}

	public static TimeSpan subtractDates(DateTimeValue d1, DateTimeValue d2)
	{
		// Kind bits are ignored and the difference may be negative.
		return new TimeSpan(d1.getRawTicks() - d2.getRawTicks());
	}

	private static long timeToTicks(int hour, int minute, int second)
	{
		if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
			throw new IllegalArgumentException("ArgumentOutOfRange_BadHourMinuteSecond");
		}
		return TimeSpan.ticksFromHms(hour, minute, second);
	}

	private static boolean isLeapYear(int year)
	{
		if (year <= 0 || year > 9999) {
			throw new IllegalArgumentException("year");
		}
		return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
	}

	public static DateTimeValue fromFileTime(long fileTime)
	{
		if (fileTime < 0L || fileTime > 2650467743999999999L) {
			throw new IllegalArgumentException("fileTime");
		}
		// The upper bound keeps the sum exactly at or below MaxValue.
		return new DateTimeValue(fileTime + 504911232000000000L, 1L);
	}

	public static DateTimeValue withKind(DateTimeValue d, int kind)
	{
		return new DateTimeValue(d.getRawTicks(), kind);
	}

	public static DateTimeValue now()
	{
		long millis = System.currentTimeMillis();
		millis = unixMillisToTicks(millis);
		// Marks the value kind 1 so toLocalTime adds the zone offset instead of returning it
		// unchanged.
		millis |= 0x4000000000000000L;
		return ofRawTicks(millis).toLocalTime();
	}

	public static DateTimeValue add(DateTimeValue d, TimeSpan ts)
	{
		return d.addTicks(ts.ticks);
	}

	public static DateTimeValue parse(String s, Culture culture)
	{
		DateTimeFormatInfo info = DateTimeFormatInfo.from(culture);
		return DateTimeParser.parse(s, info, 16);
	}

	public static boolean lessOrEqual(DateTimeValue d1, DateTimeValue d2)
	{
		// The same reference, including both null, counts as true; a single null gives false.
		if (d1 == d2) {
			return true;
		}
		return d1 != null && d2 != null && d1.getRawTicks() <= d2.getRawTicks();
	}

	public static DateTimeValue parseDefault(String s)
	{
		DateTimeFormatInfo info = DateTimeFormatInfo.invariant();
		return DateTimeParser.parse(s, info, 0);
	}

	public static Date toDateOrNull(DateTimeValue d)
	{
        if (d == null) {
            return null;
        }
        // Converting to kind 1 first makes toJavaDate skip its own offset subtraction.
        return d.toUniversalTime().toJavaDate();
	}

	public static boolean dateEquals(DateTimeValue d1, DateTimeValue d2)
	{
		if (d1 == d2) {
			return true;
		}
		return d1 != null && d2 != null && d1.getRawTicks() == d2.getRawTicks();
	}

	public static boolean tryParseExact(String s, String[] formats, Culture provider, ValueHolder<DateTimeValue> result)
	{
		DateTimeFormatInfo info = DateTimeFormatInfo.from(provider);
		result.setValue(DateTimeParser.parseExact(s, formats, info, 48));
		// Success means the result differs from MinValue, so input that parses to MinValue itself
		// also returns false.
		return !dateEquals(result.getValue(), MinValue);
	}

	public static DateTimeValue parseExact(String s, String[] formats, Culture provider)
	{
		DateTimeFormatInfo info = DateTimeFormatInfo.from(provider);
		return DateTimeParser.parseExact(s, formats, info, 16);
	}

	public static boolean lessThan(DateTimeValue d1, DateTimeValue d2)
	{
		if (d1 == d2) {
			return false;
		}
		return d1 != null && d2 != null && d1.getRawTicks() < d2.getRawTicks();
	}

	public static boolean tryParse(String s, Culture provider, ValueHolder<DateTimeValue> result)
	{
		DateTimeFormatInfo info = DateTimeFormatInfo.from(provider);
		result.setValue(DateTimeParser.parse(s, info, 24));
		return !dateEquals(result.getValue(), MinValue);
	}

	public static DateTimeValue fromDate(Date value)
	{
		// Date holds Unix milliseconds, so the value starts as kind 1 and is then shifted to local
		// wall-clock time.
		return new DateTimeValue(unixMillisToTicks(value.getTime()), 1).toLocalTime();
	}

	public static boolean greaterOrEqual(DateTimeValue d1, DateTimeValue d2)
	{
		if (d1 == d2) {
			return true;
		}
		return d1 != null && d2 != null && d1.getRawTicks() >= d2.getRawTicks();
	}

	private static long unixMillisToTicks(long millis)
	{
		// Adds the milliseconds between tick zero and the Unix epoch, the constant getEpochMillis
		// subtracts; earlier instants clamp to 0 instead of failing.
		millis += 62135596800000L;

		if (millis < 0L) {
			millis = 0L;
		}

		return millis *= 10000L;
	}

	private long getRawTicks()
	{
		return this.dateData & 0x3FFFFFFFFFFFFFFFL;
	}

	private DateTimeValue addScaled(double value, int scale)
	{
		// Rounds to whole milliseconds, so addSeconds(1.0004) adds exactly 1000 ms; the bound is
		// checked before multiplying by 10000 so the product cannot overflow.
		long millis = (long)(value * scale + ((value >= 0.0D) ? 0.5D : -0.5D));
		if (millis <= -315537897600000L || millis >= 315537897600000L) {
			throw new IllegalArgumentException("value");
		}
		return addTicks(millis * 10000L);
	}

	// part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
	private int getDatePart(int part)
	{
		// Splits the day count into 400-year cycles of 146097 days, centuries of 36524, four-year
		// blocks of 1461 and single years of 365.
		int days = (int)(getRawTicks() / 864000000000L);
		int num2 = days / 146097;
		int num3 = days - 146097 * num2;
		int num4 = num3 / 36524;
		// Only the final day of a 400-year cycle yields 4 here; clamping keeps it in the last
		// century.
		if (num4 == 4) {
			num4 = 3;
		}
		int num5 = num3 - 36524 * num4;
		int num6 = num5 / 1461;
		int num7 = num5 - 1461 * num6;
		int num8 = num7 / 365;
		// The 366th day of a leap year would otherwise count as a fifth year.
		if (num8 == 4) {
			num8 = 3;
		}
		if (part == 0) {
			return num2 * 400 + num4 * 100 + num6 * 4 + num8 + 1;
		}
		num7 -= num8 * 365;
		if (part == 1) {
			return num7 + 1;
		}
		// Leap when it is the fourth year of its block, unless that block ends a century (num6 ==
		// 24) other than the cycle's fourth.
		int[] numArray = (num8 == 3 && (num6 != 24 || num4 == 3)) ? DaysToMonth366 : DaysToMonth365;
		// Day divided by 64 never overshoots the month, since no month start exceeds 31 times its
		// index. Example: leap-year day 59 starts at index 0 and stops at 2, giving 29 February.
		int index = num7 >> 6;
		while (num7 >= numArray[index])
		{
			index++;
		}

		return (part == 2) ? index : num7 - numArray[index - 1] + 1;
	}

	private long getKindFlags()
	{
		return this.dateData & 0xC000000000000000L;
	}

	public final int getMinute() {
		return (int)(getRawTicks() / 600000000L % 60L);
	}

	public final String format(String pattern, Culture provider)
	{
		DateTimeFormatInfo info = DateTimeFormatInfo.from(provider);
		return DateTimeFormatter.format2(this, pattern, info);
	}

	public final int getDay() {
		return getDatePart(3);
	}

	/**
	 * Truncates sub-millisecond ticks and ignores kind.
	 */
	public final long getEpochMillis() {
		return getRawTicks() / 10000L - 62135596800000L;
	}

	public final int getHour() {
		return (int)(getRawTicks() / 36000000000L % 24L);
	}

	public final long toFileTime()
	{
		// Only the kind 2 flag sets the top bit, so only those values are first shifted to kind 1.
		long fileTime = getKindFlags() & 0x8000000000000000L;
		long fileTEmp = (fileTime != 0L) ? toUniversalTime().getRawTicks() : getRawTicks();
		// Values before the file-time origin throw rather than go negative.
		fileTEmp -= 504911232000000000L;
		if (fileTEmp < 0L) {
			throw new IllegalArgumentException("ArgumentOutOfRange_FileTimeInvalid");
		}
		return fileTEmp;
	}

	public final int getSecond() {
		return (int)(getRawTicks() / 10000000L % 60L);
	}

	public final DateTimeValue subtract(TimeSpan span)
	{
		long rawTicks = getRawTicks();
		long spanTicks = span.ticks;
		// Compares against headroom instead of subtracting first: the first test catches results
		// below zero, the second results above MaxValue for a negative span.
		if (rawTicks - 0L < spanTicks || rawTicks - 3155378975999999999L > spanTicks) {
			throw new IllegalArgumentException();
		}
		return ofRawTicks(rawTicks - spanTicks | getKindFlags());
	}

	public final int getMonth() {
		return getDatePart(2);
	}

	public final String format(String pattern)
	{
		DateTimeFormatInfo info = DateTimeFormatInfo.invariant();
		return DateTimeFormatter.format2(this, pattern, info);
	}

	public final DateTimeValue addTicks(long value)
	{
		long rawTicks = getRawTicks();
		// Checked before adding so the sum cannot overflow.
		if (value > 3155378975999999999L - rawTicks || value < 0L - rawTicks) {
			throw new IllegalArgumentException("value");
		}
		return ofRawTicks(rawTicks + value | getKindFlags());
	}

	public final double toOADate()
	{
		long rawTicks = getRawTicks();
		if (rawTicks == 0L) {
			return 0.0D;
		}
		// Time-only values under one day land on OA day zero, so six hours gives 0.25.
		if (rawTicks < 864000000000L) {
			rawTicks += 599264352000000000L;
		}
		if (rawTicks < 31241376000000000L) {
			throw new IllegalStateException("Arg_OleAutDateInvalid");
		}


		long millis = (rawTicks - 599264352000000000L) / 10000L;
		if (millis < 0L) {
			// Mirrors fromOADate: -64800000 has remainder -64800000, so subtracting 2 × 21600000
			// gives -108000000, that is -1.25.
			long fraction = millis % 86400000L;
			if (fraction != 0L) {
				millis -= (fraction + 86400000L) * 2L;
			}
		}
		return (double)millis / 8.64E+07D;
	}

	public final long getTicks()
	{
		return getRawTicks();
	}

	public final long getUtcOffsetTicks() {
		long ticks = getEpochMillis();
		// Reads the ticks as a Unix instant to look up the offset, then scales milliseconds to
		// ticks.
		long offset = SystemLocale.getTimeZone().getOffset(ticks);
		return offset * 10000L;
	}

	public final DateTimeValue toUniversalTime()
	{
		// 1L << 62 is the kind 1 flag; such values return unchanged.
		if (getKindFlags() == 4611686018427387904L) {
			return this;
		}
		long ticks = getRawTicks() - getUtcOffsetTicks();
		// Results past either end clamp to the range instead of throwing.
		if (ticks > 3155378975999999999L) {
			return new DateTimeValue(3155378975999999999L, 1L);
		}
		if (ticks < 0L) {
			return new DateTimeValue(0L, 1L);
		}
		return new DateTimeValue(ticks, 1L);
	}

	public final DateTimeValue addYears(int v)
	{
		if (v < -10000 || v > 10000) {
			throw new IllegalArgumentException("years");
		}
		return addMonths(v * 12);
	}

	@Override
	public final int compareTo(Object value)
	{
		if (value == null) {
			return 1;
		}
		if (!(value instanceof DateTimeValue)) {
			throw new IllegalArgumentException("Arg_MustBeDateTime");
		}
		return compareTicks((DateTimeValue)value);
	}

	@Override
	public final boolean equals(Object v)
	{
		// Kind is ignored, matching hashCode, which hashes only ticks.
		return ((v instanceof DateTimeValue)) && dateEquals(this, (DateTimeValue)v);
	}

	@Override
	public final int hashCode() {
		long ticks = getRawTicks();
		return (int)ticks ^ (int)(ticks >> 32);
	}

	public final DateTimeValue addDays(double value)
	{
		return addScaled(value, 86400000);
	}

	public final DateTimeValue getDate() {
		long ticks = getRawTicks();
		// Drops the time of day, keeping the kind.
		return ofRawTicks(ticks - ticks % 864000000000L | getKindFlags());
	}

	public final DateTimeValue addSeconds(double value)
	{
		return addScaled(value, 1000);
	}

	public final DateTimeValue toLocalTime()
	{
		// Long.MIN_VALUE equals 2L << 62, the kind 2 flag.
		if (getKindFlags() == Long.MIN_VALUE) {
			return this;
		}
		long ticks = getRawTicks() + getUtcOffsetTicks();
		if (ticks > 3155378975999999999L) {
			return new DateTimeValue(3155378975999999999L, 2L);
		}
		if (ticks < 0L) {
			return new DateTimeValue(0L, 2L);
		}
		return new DateTimeValue(ticks, 2L);
	}

	public final DateTimeValue addMonths(int v)
	{
		if (v < -120000 || v > 120000) {
			throw new IllegalArgumentException("months");
		}
		int y = getDatePart(0);
		int m = getDatePart(2);
		int d = getDatePart(3);
		// i is a zero-based month count from the current year's start. January with v = -1 gives i
		// = -1, m = 12 and one year back; i = -12 gives m = 1, and -23 / 12 also steps back one
		// year.
		int i = m - 1 + v;
		if (i >= 0) {
			m = i % 12 + 1;
			y = y + i / 12;
		}
		else {
			m = 12 + (i + 1) % 12;
			y = y + (i - 11) / 12;
		}
		if (y <= 0 || y > 9999) {
			throw new IllegalArgumentException("months");
		}
		if (m <= 0 || m > 12) {
			throw new IllegalArgumentException("month");
		}
		int[] days = (isLeapYear(y)) ? DaysToMonth366 : DaysToMonth365;
		int days2 = days[m] - days[(m - 1)];
		// 31 January plus one month becomes 28 or 29 February.
		if (d > days2) {
			d = days2;
		}
		return ofRawTicks(dateToTicks(y, m, d) + getRawTicks() % 864000000000L | getKindFlags());
	}

	public final int getDayOfWeek() {
		// Day zero maps to 1, each later day adds one modulo 7.
		return (int)((getRawTicks() / 864000000000L + 1L) % 7L);
	}

	public final long getKind()
	{
		long flags = getKindFlags();
		if (flags == 0L) {
			return 0L;
		}
		if (flags == 4611686018427387904L) {
			return 1L;
		}
		return 2L;
	}

	public final int getYear() {
		return getDatePart(0);
	}

	public final int compareTicks(DateTimeValue d)
	{
		long t1 = d.getRawTicks();
		long t2 = getRawTicks();
		if (t2 > t1) return 1;
		if (t2 < t1) return -1;
		return 0;
	}

	@Override
	public final String toString() {
		try {
			DateTimeFormatInfo info = DateTimeFormatInfo.invariant();
			String format = null;
			return DateTimeFormatter.format2(this, format, info);
		} catch (Exception e) {  }
		return "DateTime wrong";
	}

	public final Date toJavaDate()
	{
		long time;
		// MinValue maps to a fixed millisecond value, bypassing the correction below.
		if (MinValue.equals(this)) {
			time = -62135769599766L;
			return new Date(time);
		}

		// Before the Gregorian reform, correct for the Julian calendar's extra leap days.
		if (getRawTicks() < GregorianReform.getRawTicks()) {
			int y = getDatePart(0);
			if (getDatePart(2) < 3) {
				y--;
			}
			// Example: March of year 1000 gives f = 10 - 2 = 8 days; in January y becomes 999 and
			// f = 7. This branch applies no zone offset.
			long f = (y / 100 - y / 400) * 864000000000L;
			time = -62135769599766L + (getRawTicks() + f) / 10000L;
		}
		else {
			time = getEpochMillis();
			// Values not kind 1 have the zone offset at that instant removed.
			if (getKindFlags() != 4611686018427387904L) {
				time -= SystemLocale.getTimeZone().getOffset(time);
			}
		}

		return new Date(time);
	}
}
