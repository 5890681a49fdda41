/*
 * Base for calendar systems that map between DateTimeValue and year, month, day and era fields;
 * subclasses supply the conversions and the leap-year rule. createDate wraps newDate so that bad
 * fields give DateTimeValue.MinValue instead of an exception. packTime turns a checked time of day
 * into ticks. getEraKind maps the base calendar id, which defaults to getDefaultId, to an era kind
 * cached in eraKind. copy gives a writable shallow clone.
 */
package app.codec;

public abstract class BaseCalendar implements Cloneable
{
	/**
	 * Cleared by copy, so a clone of a read-only calendar can be changed.
	 */
	private boolean readOnly = false;
	final void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	/**
	 * Any exception from newDate is swallowed and DateTimeValue.MinValue returned, so callers must
	 * read MIN_VALUE as an invalid date.
	 */
	final DateTimeValue createDate(int year, int month, int day, int hour, int minute, int second, int era)
	{
		try
		{
			return newDate(year, month, day, hour, minute, second, era);
		}
		catch (Exception ex)
		{
			return DateTimeValue.MinValue;
		}
	}

	public DateTimeValue getMinimum()
	{
		return DateTimeValue.MinValue;
	}

	public DateTimeValue getMaximum()
	{
		return DateTimeValue.MaxValue;
	}

	/**
	 * The copy is always writable, even when this instance was set read-only. Object.clone makes
	 * it shallow.
	 */
	public final Object copy()
	{
		BaseCalendar newCalendar = (BaseCalendar) cloneObject();
		newCalendar.readOnly = false;
		return newCalendar;
	}

	protected BaseCalendar()
	{
	}

	public abstract int getYearOfEra(DateTimeValue base);

	public abstract int getDayOfMonth(DateTimeValue base);

	public abstract int getDayOfWeek(DateTimeValue base);

	public abstract int getEra(DateTimeValue base);

	public abstract int getMonthOfYear(DateTimeValue base);

	public abstract DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era);

	public abstract boolean isLeapYear(int year, int era);

	public abstract int[] getEras();

	public int getDefaultId()
	{
		return -1;
	}

	/**
	 * Defaults to getDefaultId, which gives -1 unless overridden; -1 falls to the default branch
	 * of getEraKind and throws.
	 */
	int getBaseCalendarId()
	{
		return getDefaultId();
	}

	private Object cloneObject()
	{
		try
		{
			// The class implements Cloneable, so Object.clone succeeds here; the checked exception
			// is wrapped so that copy need not declare it.
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Hour must be 0-23 and minute and second 0-59. Anything else throws before any tick
	 * conversion.
	 */
	static long packTime(int hour, int minute, int second)
	{
		if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60)
		{
			throw new IllegalArgumentException("ArgumentOutOfRange_BadHourMinuteSecond");
		}

		// For example, 1:02:03 passes the check and gives the ticks for 3723 seconds.
		return 0 + TimeSpan.ticksFromHms(hour, minute, second);
	}

	int eraKind = -1;

	// Maps the base calendar id to its era kind, computed once.
	final int getEraKind()
	{
		// A value of -1 means not yet computed. The result is cached, so later changes to the base
		// id are not seen. Unknown ids throw on every call because nothing is cached.
		if (eraKind == -1)
		{
			// Id 3 gives kind 4, ids 1, 2 and 4 to 23 give kind 1, and id 0 gives kind 0.
			switch (getBaseCalendarId())
			{
				case 3:
				{
					eraKind = 4;
				}
				break;

				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 1:
				case 2:
				{
					eraKind = 1;
				}
				break;

				case 0:
				{
					eraKind = 0;
				}
				break;

				default:
				{
					throw new IllegalArgumentException("BaseCalendarID");
				}
			}
		}

		return eraKind;
	}

	int lastId = -1;

}
