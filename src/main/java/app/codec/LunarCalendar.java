/*
 * Converts between Gregorian dates and a lunisolar calendar whose per-year data comes from
 * getLunarInfo in subclasses. getDateParts turns a date into lunar year, month and day by counting
 * days from the lunar new year and walking the month-length mask. tryGetDate runs the reverse way
 * for newDate. Every public entry point first checks its input against the subclass's supported
 * range, using checkTicks for dates and checkYear for years and eras. Leap lunar years are those
 * with a leap month, which is counted as its own month, so a year can have 13.
 */
package app.codec;

public abstract class LunarCalendar
  extends BaseCalendar
{
  LunarCalendar() {}
  
  abstract int toEraYear(int year, DateTimeValue time);
  
  abstract int getMaxYear();
  
  abstract DateTimeValue getMaxDate();
  
  abstract int getMinYear();
  
  abstract DateTimeValue getMinDate();
  
  // index 0: leap month (0 if none), 1 and 2: Gregorian month and day of the lunar new year,
  // 3: bit mask of the 30-day months, starting at bit 15 for the first month
  abstract int getLunarInfo(int year, int index);
  
  abstract int getGregorianYear(int year, int era);
  
  /**
   * An era of 0 stands for getEraKind(). The era must lie between the eras of the minimum and
   * maximum dates, and the year converted by getGregorianYear must fall in getMinYear..getMaxYear;
   * either failure throws, otherwise the converted year is returned.
   */
  private int checkYear(int year, int era)
  {
    int eraValue = era;
    if (era == 0) {
      eraValue = getEraKind();
    }
    if ((eraValue < getEra(getMinDate())) || (eraValue > getEra(getMaxDate()))) {
      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
    }
    year = getGregorianYear(year, era);
    if ((year < getMinYear()) || (year > getMaxYear())) {
      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
    }
    return year;
  }
  
  /**
   * Both bounds are inclusive; anything outside getMinimum..getMaximum throws.
   */
  final void checkTicks(long value)
  {
    if ((value < getMinimum().getTicks()) || (value > getMaximum().getTicks())) {
      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
    }
  }
  
  /**
   * Gregorian rule, returning 1 or 0 rather than a boolean: 2024 gives 1, 1900 gives 0 and 2000
   * gives 1.
   */
  private static int isLeapYear(int year)
  {
    if (year % 4 != 0) {
      return 0;
    }
    if ((year % 100 == 0) && (year % 400 != 0)) {
      return 0;
    }
    return 1;
  }
  
  /**
   * Days before the start of each Gregorian month, index 0 being January, for common and leap
   * years.
   */
  static int[] daysToMonth365 = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
  static int[] daysToMonth366 = { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335 };
  
  /**
   * Month 1 tests bit 0x8000 and each later month tests one bit lower, so month 13 tests 0x0008; a
   * set bit means 30 days, otherwise 29.
   */
  private int getDaysInMonth(int year, int month)
  {
    int days = 29;
    if ((getLunarInfo(year, 3) & 0x8000 >> month - 1) != 0) {
      days = 30;
    }
    return days;
  }
  
  /**
   * Reads year, month and day from the current calendar and treats them as Gregorian. It first
   * computes the 1-based day of the year, then moves back a year when the date falls before that
   * year's lunar new year, adding the earlier year's length so the count stays continuous.
   */
  private void getDateParts(DateTimeValue time, int[] year, int[] month, int[] day)
  {
    BaseCalendar cal = CultureInfo.getCurrentCalendar();
    int y = cal.getYearOfEra(time);
    int m = cal.getMonthOfYear(time);
    int d = cal.getDayOfMonth(time);
    int mm = isLeapYear(y) == 1 ? daysToMonth366[(m - 1)] : daysToMonth365[(m - 1)];
    mm += d;
    year[0] = y;
    int newYearMonth;
    int newYearDay;
    // One year past the maximum lunar year is moved straight back a year, so getLunarInfo is never
    // asked about a year beyond getMaxYear.
    if (year[0] == getMaxYear() + 1)
    {
      year[0] -= 1;
      mm += (isLeapYear(year[0]) != 1 ? 365 : 366);
      newYearMonth = getLunarInfo(year[0], 1);
      newYearDay = getLunarInfo(year[0], 2);
    }
    else
    {
      newYearMonth = getLunarInfo(year[0], 1);
      newYearDay = getLunarInfo(year[0], 2);
      // before the lunar new year the date belongs to the previous lunar year
      if ((m < newYearMonth) || ((m == newYearMonth) && (d < newYearDay)))
      {
        year[0] -= 1;
        mm += (isLeapYear(year[0]) != 1 ? 365 : 366);
        newYearMonth = getLunarInfo(year[0], 1);
        newYearDay = getLunarInfo(year[0], 2);
      }
    }
    // Turns the count into a 1-based day of the lunar year. With a new year on February 10 and a
    // date of February 20: 51 − 31 − 9 = 11.
    mm = mm - daysToMonth365[(newYearMonth - 1)] - (newYearDay - 1);
    
    // walk the month mask: a set bit means a 30-day month
    d = 29;
    m = getLunarInfo(year[0], 3);
    y = 32768;
    if ((m & y) != 0) {
      d = 30;
    }
    month[0] = 1;
    // Takes whole months off until the remainder fits. With day 45 and a 29-day first month, 45 >
    // 29 leaves 16 in month 2.
    while (mm > d)
    {
      mm -= d;
      month[0] += 1;
      y >>= 1;
      d = 29;
      if ((m & y) != 0) {
        d = 30;
      }
    }
    day[0] = mm;
  }
  
  /**
   * Counts the days since the lunar new year, adds the new year's Gregorian day of the year, rolls
   * into the next year on overflow, then splits the result into Gregorian month and day. Only a
   * day outside 1..30 returns false.
   */
  private boolean tryGetDate(int year, int month, int day, int[] my, int[] mm, int[] md)
  {
    if ((day <= 0) || (day > 30)) {
      return false;
    }
    int mmm = day - 1;
    for (int i = 1; i < month; i++) {
      mmm += getDaysInMonth(year, i);
    }
    month = getLunarInfo(year, 1);
    day = getLunarInfo(year, 2);
    
    int mx = isLeapYear(year);
    int[] days = mx == 1 ? daysToMonth366 : daysToMonth365;
    
    // With a new year on February 10 in a common year and lunar day 25 of month 1, the count is 10
    // + 31 + 24 = 65, and the scan below yields March 6.
    md[0] = day;
    if (month > 1) {
      md[0] += days[(month - 1)];
    }
    md[0] += mmm;
    if (md[0] > 365 + mx)
    {
      my[0] = (year + 1);
      md[0] -= 365 + mx;
    }
    else
    {
      my[0] = year;
    }
    mm[0] = 1;
    while ((mm[0] < 12) && (days[mm[0]] < md[0])) {
      mm[0] += 1;
    }
    md[0] -= days[(mm[0] - 1)];
    
    return true;
  }
  
  @Override
  public final int getMonthOfYear(DateTimeValue time)
  {
    checkTicks(time.getTicks());
    int[] y = new int[1];
    int[] m = new int[1];
    int[] d = new int[1];
    getDateParts(time, y, m, d);
    return m[0];
  }
  
  @Override
  public final int getDayOfMonth(DateTimeValue time)
  {
    checkTicks(time.getTicks());
    int[] y = new int[1];
    int[] m = new int[1];
    int[] d = new int[1];
    getDateParts(time, y, m, d);
    return d[0];
  }
  
  @Override
  public final int getDayOfWeek(DateTimeValue time)
  {
    checkTicks(time.getTicks());
    // Whole days from tick zero, plus one so that day zero maps to 1, taken modulo 7.
    return (int)(time.getTicks() / 864000000000L + 1L) % 7;
  }
  
  @Override
  public final int getYearOfEra(DateTimeValue time)
  {
    checkTicks(time.getTicks());
    int[] y = new int[1];
    int[] m = new int[1];
    int[] d = new int[1];
    getDateParts(time, y, m, d);
    return toEraYear(y[0], time);
  }
  
  @Override
  public final DateTimeValue newDate(int year, int month, int day, int hours, int minutes, int seconds, int era)
  {
    year = checkYear(year, era);
    // Month 13 exists only in a year whose leap-month entry is non-zero.
    if ((month == 13) && (getLunarInfo(year, 0) == 0)) {
      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
    }
    if ((month <= 0) || (month > 13)) {
      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
    }
    int nd = getDaysInMonth(year, month);
    if ((day <= 0) || (day > nd)) {
      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Day");
    }
    int[] y = new int[1];
    int[] m = new int[1];
    int[] d = new int[1];
    boolean isPass = tryGetDate(year, month, day, y, m, d);
    if (!isPass) {
      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
    }
    return new DateTimeValue(y[0], m[0], d[0], hours, minutes, seconds, 0);
  }
  
  @Override
  public final boolean isLeapYear(int year, int era)
  {
    year = checkYear(year, era);
    // A lunar year is leap when it has a leap month, not by the Gregorian rule.
    return getLunarInfo(year, 0) != 0;
  }
}
