/*
 * Converts between tick-based DateTimeValue instants and Persian year, month and day for years 1
 * through 9378, using a fixed 33-year leap table. daysBeforeYear gives the day count at which each
 * year starts. newDate adds the month offset and the day to build ticks, and getDatePart runs the
 * reverse by estimating the year from the day count and then correcting it. Conversions validate
 * first through checkTicks or checkEra. Year 9378 is cut short after ten days of month 10.
 */
package app.codec;

public final class PersianCalendar extends BaseCalendar {
   /**
    * The only era this calendar reports; checkEra also accepts 0 as meaning this era.
    */
   public static int ERA_CURRENT = 1;
   /**
    * Days that pass before each month starts: six 31-day months come first, then 30-day months,
    * e.g. month 8 starts after 216 days. The length of month 12 comes from the leap table instead.
    */
   static int[] DAYS_BEFORE_MONTH = new int[]{0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336};
   /**
    * Indexed by year % 33. The eight entries equal to 1 mark the leap years in each cycle, e.g.
    * years 1, 5 and 34 are leap. Eight leap days give 33 * 365 + 8 = 12053 days per cycle, the
    * constant used below.
    */
   static int[] LEAP_YEAR_TABLE = new int[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0};
   static DateTimeValue MIN_DATE = new DateTimeValue(622, 3, 21);
   static DateTimeValue MAX_DATE;

   static {
      MAX_DATE = DateTimeValue.MaxValue;
   }

   private static void checkTicks(long ticks) {
      // Rejects instants outside MIN_DATE through MAX_DATE; both ends are allowed.
      if (ticks < MIN_DATE.getTicks() || ticks > MAX_DATE.getTicks()) {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
      }
   }

   // Absolute day number of the first day of the year, based on the 33-year leap cycle.
   private long daysBeforeYear(int year) {
      int yearIndex = year - 1;
      int cycles = yearIndex / 33;
      int yearInCycle = yearIndex % 33;
      // Each whole cycle adds 12053 days on top of a fixed starting offset. The loop then adds the
      // years already passed in the current cycle.
      long days = cycles * 12053L + 226894L;

      // Counts down from yearInCycle to 1, so position 0 is never passed to isLeapYear, whose
      // checkEra rejects years of 0 or less.
      for (; yearInCycle > 0; yearInCycle--) {
         days += 365L;
         if (this.isLeapYear(yearInCycle, 0)) {
            days += 1L;
         }
      }

      return days;
   }

   /**
    * Returns a day count, not ticks: the start of the year plus the days before the month plus day
    * - 1. Only the year and month are range-checked here; newDate checks the day before calling.
    */
   private long getDateTicks(int year, int month, int day) {
      if (year > 0 && year <= 9378 && month > 0 && month <= 12) {
         return this.daysBeforeYear(year) + DAYS_BEFORE_MONTH[month - 1] + day - 1L;
      } else {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
      }
   }

   // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month.
   private int getDatePart(long ticks, int part) {
      checkTicks(ticks);
      // Divides by 864000000000 ticks per day, the same factor newDate multiplies by, to get a day
      // count.
      long days = ticks / 864000000000L + 1L;
      // First guess at the year, made by scaling the day count against the cycle length. The
      // checks below move it by at most one year.
      int year = (int) ((days - 226894L) * 33L / 12053L) + 1;
      long yearStart = this.daysBeforeYear(year);
      long daysInYear = this.getDaysInYear(year);
      if (days < yearStart) {
         year--;
         yearStart -= this.getDaysInYear(year);
      } else if (days == yearStart) {
         --year;
         yearStart -= this.getDaysInYear(year);
      } else if (days > yearStart + daysInYear) {
         year++;
         yearStart += daysInYear;
      }

      if (part == 0) {
         return year;
      } else {
         long dayOfYear = days - yearStart;
         if (part == 1) {
            return (int) dayOfYear;
         } else {
            int month;
            // Counts the month starts that dayOfYear lies past. For example, dayOfYear 32 is past
            // 0 and 31 but not 62, giving month 2 and day 32 - 31 = 1.
            for (month = 0; month < 12 && dayOfYear > DAYS_BEFORE_MONTH[month]; month++) {
            }

            if (part == 2) {
               return month;
            } else {
               int dayOfMonth = (int) (dayOfYear - DAYS_BEFORE_MONTH[month - 1]);
               if (part == 3) {
                  return dayOfMonth;
               } else {
                  throw new IllegalStateException("InvalidOperation_DateTimeParsing");
               }
            }
         }
      }
   }

   private static void checkEra(int year, int era) {
      if (era != 0 && era != ERA_CURRENT) {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
      } else if (year <= 0 || year > 9378) {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
      }
   }

   private int getDaysInYear(int year) {
      checkEra(year, 0);
      // Year 9378 holds only 276 + 10 = 286 days, matching the ten-day limit that newDate puts on
      // its month 10.
      if (year == 9378) {
         return DAYS_BEFORE_MONTH[9] + 10;
      } else {
         return this.isLeapYear(year, 0) ? 366 : 365;
      }
   }

   @Override
   public final int getEra(DateTimeValue date) {
      checkTicks(date.getTicks());
      return ERA_CURRENT;
   }

   @Override
   public final int[] getEras() {
      return new int[]{ERA_CURRENT};
   }

   @Override
   public final int getDayOfMonth(DateTimeValue date) {
      return this.getDatePart(date.getTicks(), 3);
   }

   @Override
   public final DateTimeValue getMinimum() {
      return MIN_DATE;
   }

   @Override
   public final DateTimeValue newDate(int year, int month, int day, int hour, int minute, int second, int era) {
      checkEra(year, era);
      int daysInMonth;
      long days;
      // Year 9378 accepts months up to 10 only; a later month falls through to the range error
      // below.
      if (year != 9378 || month <= 10) {
         if (month <= 0 || month > 12) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
         }

         if (month == 10 && year == 9378) {
            daysInMonth = 10;
         } else if (month == 12) {
            if (!this.isLeapYear(year, 0)) {
               daysInMonth = 29;
            } else {
               daysInMonth = 30;
            }
         } else if (month <= 6) {
            daysInMonth = 31;
         } else {
            daysInMonth = 30;
         }

         if (day <= 0 || day > daysInMonth) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Day");
         }

         days = this.getDateTicks(year, month, day);
         if (days < 0L) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
         }
      } else {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
      }

      // Whole days become ticks, and the time of day from packTime is then added.
      return new DateTimeValue(days * 864000000000L + BaseCalendar.packTime(hour, minute, second));
   }

   @Override
   public final int getDayOfWeek(DateTimeValue date) {
      // The weekday is the day count modulo 7, counted from tick zero; the cast is applied before
      // the %.
      return (int) (date.getTicks() / 864000000000L + 1L) % 7;
   }

   @Override
   public final int getYearOfEra(DateTimeValue date) {
      return this.getDatePart(date.getTicks(), 0);
   }

   @Override
   public final DateTimeValue getMaximum() {
      return MAX_DATE;
   }

   @Override
   public final boolean isLeapYear(int year, int era) {
      checkEra(year, era);
      // year % 33 picks the table slot, e.g. years 1 and 5 are leap and 2 is not. A year of 0 or
      // less, or above 9378, throws in checkEra first.
      return LEAP_YEAR_TABLE[year % 33] == 1;
   }

   @Override
   public final int getMonthOfYear(DateTimeValue date) {
      return this.getDatePart(date.getTicks(), 2);
   }

   @Override
   final int getBaseCalendarId() {
      return 1;
   }

   @Override
   public final int getDefaultId() {
      return 22;
   }
}
