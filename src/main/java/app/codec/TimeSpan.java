/*
 * Represents a signed duration as a long count of ticks, where 10,000 ticks are one millisecond
 * and 10,000,000 are one second. Factory methods convert hours, minutes, seconds, milliseconds or
 * scaled doubles into ticks and range-check them first. Accessors split ticks back into day, hour
 * and minute parts or totals. toString prints an optional day part, then hh:mm:ss and a
 * seven-digit fraction when one is non-zero.
 */
package app.codec;

public final class TimeSpan implements Comparable<Object> { public static final TimeSpan ZERO = new TimeSpan(0L);

  public static final TimeSpan MAX_VALUE = new TimeSpan(9223372036854775807L);

  public static final TimeSpan MIN_VALUE = new TimeSpan(-9223372036854775808L);

  long ticks;

  public TimeSpan(long ticks)
  {
    this.ticks = ticks;
  }

  public static TimeSpan fromHundredSeconds()
  {
    // 100 × 1000 gives 100,000 ms, which becomes 1,000,000,000 ticks, that is 100 seconds.
    return fromScaled(100.0D, 1000);
  }

  public static long ticksFromHms(int hours, int minutes, int seconds) {
    long totalSeconds = hours * 3600L + minutes * 60L + seconds;

    // 922337203685 is the largest whole second count whose product with 10,000,000 fits in a long.
    // Example: 1 h 30 min is 5,400 s, giving 54,000,000,000 ticks.
    if ((totalSeconds > 922337203685L) || (totalSeconds < -922337203685L))
    {
      throw new IndexOutOfBoundsException("Overflow_TimeSpanTooLong");
    }
    return totalSeconds * 10000000L;
  }

  public static TimeSpan fromMilliseconds(long milliseconds)
  {
    return new TimeSpan(milliseconds * 10000L);
  }

  public static TimeSpan fromTicks(long ticks)
  {
    return new TimeSpan(ticks);
  }

  public static long toMilliseconds(TimeSpan ts)
  {
    // Integer division truncates toward zero, so 15,000 ticks give 1 ms and -15,000 give -1.
    return ts.ticks / 10000L;
  }

  public static TimeSpan fromTwelveHours()
  {
    return fromScaled(12.0D, 3600000);
  }

  private static TimeSpan fromScaled(double value, int scale)
  {
    if (Double.isNaN(value))
    {
      throw new IllegalArgumentException("Arg_CannotBeNaN");
    }
    double tempTicks = value * scale;
    // Rounds half away from zero to whole milliseconds. Example: fromMinutes(0.00001) is 0.6 ms,
    // plus 0.5 gives 1.1, truncated to 1 ms.
    double d = tempTicks + (value >= 0.0D ? 0.5D : -0.5D);
    if ((d > 9.22337203685477E14D) || (d < -9.22337203685477E14D))
    {
      throw new IllegalStateException("Overflow_TimeSpanTooLong");
    }

    return new TimeSpan((long)d * 10000L);
  }

  public static TimeSpan fromMinutes(double value)
  {
    return fromScaled(value, 60000);
  }

  public final int getMinutes()
  {
    // Java's % keeps the dividend's sign, so negative spans return negative components.
    return (int)(this.ticks / 600000000L % 60L);
  }

  public final int getDays()
  {
    return (int)(this.ticks / 864000000000L);
  }

  public final int getHours()
  {
    return (int)(this.ticks / 36000000000L % 24L);
  }

  public final double getTotalMinutes()
  {
    // The factor is 1 / 600,000,000, the number of ticks in a minute.
    return this.ticks * 1.6666666666666667E-009D;
  }

  public final long getTicks() {
    return this.ticks;
  }

  public final double getTotalMilliseconds()
  {
    double temp = this.ticks * 0.0001D;
    // The result is clamped to the millisecond range that fits in a long of ticks.
    if (temp > 9.22337203685477E14D)
    {
      return 9.22337203685477E14D;
    }
    if (temp < -9.22337203685477E14D)
    {
      return -9.22337203685477E14D;
    }
    return temp;
  }

  public final double getTotalDays()
  {
    return this.ticks * 1.1574074074074074E-012D;
  }

  public final TimeSpan negate()
  {
    // The minimum tick value has no positive counterpart in a long.
    if (this.ticks == MIN_VALUE.ticks)
    {
      throw new IllegalStateException("Overflow_NegateTwosCompNum");
    }
    return new TimeSpan(-this.ticks);
  }

  @Override
  public final int compareTo(Object value) {
    // Null sorts before every TimeSpan.
    if (value == null) return 1;
    if (!(value instanceof TimeSpan))
    {
      throw new IllegalArgumentException("Arg_MustBeTimeSpan");
    }
    long l = ((TimeSpan)value).ticks;
    if (this.ticks > l) return 1;
    if (this.ticks < l) return -1;
    return 0;
  }

  @Override
  public final boolean equals(Object value) {
    if ((value instanceof TimeSpan)) {
      TimeSpan obj = (TimeSpan)value;

      if (this == obj || obj != null && this.ticks == obj.ticks)
      {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode()
  {
    return (int)(this.ticks >> 32) ^ (int)this.ticks;
  }

  @Override
  public final String toString()
  {
    StringBuilder s = new StringBuilder();
    int days = (int)(this.ticks / 864000000000L);
    // For 1 day 2:03:04.5, ticks are 937,845,000,000: days are 1 and t1 is 73,845,000,000. That
    // gives 2 hours, 3 minutes, 4 seconds and a fraction of 5,000,000.
    long t1 = this.ticks % 864000000000L;
    if (this.ticks < 0L)
    {
      s.append("-");
      // Negating after the division lets every component print as positive after the single minus
      // sign.
      days = -days;
      t1 = -t1;
    }
    if (days != 0)
    {
      s.append(days);
      s.append(".");
    }
    s.append(ClassUtils.formatInt((int)(t1 / 36000000000L % 24L), 2));
    s.append(":");
    s.append(ClassUtils.formatInt((int)(t1 / 600000000L % 60L), 2));
    s.append(":");
    s.append(ClassUtils.formatInt((int)(t1 / 10000000L % 60L), 2));
    int n = (int)(t1 % 10000000L);
    if (n != 0)
    {
      s.append(".");
      s.append(ClassUtils.formatInt(n, 7));
    }
    return s.toString();
  }

  public TimeSpan(int hours, int minutes)
  {
    this.ticks = ticksFromHms(hours, minutes, 0);
  }

  public TimeSpan(int days, int hours, int minutes, int seconds) {
    this(days, hours, minutes, seconds, (byte)0);
  }

  private TimeSpan(int days, int hours, int minutes, int seconds, byte marker) {
    // Seconds are turned into milliseconds before the range check. Example: one day is 86,400 s,
    // then 86,400,000 ms, then 864,000,000,000 ticks, the same divisor getDays uses.
    long t = days * 3600L * 24L + hours * 3600L + minutes * 60L + seconds;
    t += 0L; t *= 1000L;
    if ((t > 922337203685477L) || (t < -922337203685477L))
    {
      throw new IndexOutOfBoundsException("Overflow_TimeSpanTooLong");
    }
    t *= 10000L;
    this.ticks = t;
  }
}
