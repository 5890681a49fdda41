/*
 * Converts between tick counts and calendar fields using a Gregorian day count that starts at year
 * 1, with an era table layered on top. getDatePart splits ticks into 400-, 100-, 4- and 1-year
 * blocks, and the month, day and year readers all share it. The era methods scan the eras array in
 * order and take the first entry whose startTicks is at or before the date, so the array must run
 * from the newest start to the oldest. toDateTime goes the other way through getAbsoluteYear.
 * checkTicks bounds conversions by the owning calendar's minimum and maximum.
 */
package app.codec;

final class CalendarMath {
   static int[] DAYS_BEFORE_MONTH;
   static int[] DAYS_BEFORE_MONTH_LEAP;
   BaseCalendar calendar;
   /**
    * Era table from the caller; the constructor reads eras[0], so it must be non-empty, and that
    * first entry supplies minYear and maxYear.
    */
   GlyphEntry2[] eras;
   DateTimeValue minDate;
   int minYear;
   int maxYear = 9999;
   /**
    * Era ids built on the first getEraIds call and reused afterward.
    */
   int[] cachedFields = null;

   CalendarMath(BaseCalendar calendar, GlyphEntry2[] eras) {
      this.calendar = calendar;
      this.eras = eras;
      this.minDate = calendar.getMinimum();
      this.maxYear = this.eras[0].maxEraYear;
      this.minYear = this.eras[0].minEraYear;
   }

   /**
    * Both ends of the getMinimum()..getMaximum() range are inclusive.
    */
   private void checkTicks(long ticks) {
      if (ticks >= this.calendar.getMinimum().getTicks() && ticks <= this.calendar.getMaximum().getTicks()) {
      } else {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
      }
   }

   /**
    * Each call builds a new array. IDs mapped to an empty array cannot be passed to the
    * constructor, which reads eras[0], and an unlisted ID throws.
    */
   static GlyphEntry2[] getEras(int calendarId) {
      switch(calendarId) {
      case 0:
      case 1:
      case 2:
      case 6:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
         return new GlyphEntry2[0];
      case 3:
         return new GlyphEntry2[]{new GlyphEntry2(4, 627358176000000000L, 1988, 1, 8011), new GlyphEntry2(3, 607779936000000000L, 1925, 1, 64), new GlyphEntry2(2, 603234432000000000L, 1911, 1, 15), new GlyphEntry2(1, 589167648000000000L, 1867, 1, 45)};
      case 4:
         return new GlyphEntry2[]{new GlyphEntry2(1, 603052128000000000L, 1911, 1, 8088)};
      case 5:
         return new GlyphEntry2[]{new GlyphEntry2(1, 0L, -2333, 2334, 12332)};
      case 7:
         return new GlyphEntry2[]{new GlyphEntry2(1, 0L, -543, 544, 10542)};
      case 14:
         return new GlyphEntry2[]{new GlyphEntry2(4, 627358176000000000L, 1988, 1, 8011), new GlyphEntry2(3, 607779936000000000L, 1925, 1, 64)};
      default:
         throw new IllegalArgumentException("Calendar ID");
      }
   }

   // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
   private int getDatePart(long ticks, int part) {
      this.checkTicks(ticks);
      // Whole days since tick zero, at 864000000000 ticks per day.
      int days = (int)(ticks / 864000000000L);
      // 146097 days make a 400-year cycle, 36524 a 100-year block and 1461 a 4-year block.
      int periods400 = days / 146097;
      days -= 146097 * periods400;
      int periods100 = days / 36524;
      // The last day of a 400-year cycle (remainder 146096) divides to 4; clamping to 3 keeps it
      // in the final century, which is one day longer.
      if (periods100 == 4) {
         periods100 = 3;
      }

      days -= 36524 * periods100;
      int periods4 = days / 1461;
      days -= 1461 * periods4;
      int years = days / 365;
      // Likewise the last day of a 4-year block (remainder 1460) divides to 4 and belongs to year
      // 3, the 366-day year.
      if (years == 4) {
         years = 3;
      }

      if (part == 0) {
         // Years are 1-based: remainder 0 in every block gives year 1.
         return 400 * periods400 + 100 * periods100 + 4 * periods4 + years + 1;
      } else {
         days -= 365 * years;
         if (part == 1) {
            return days + 1;
         } else {
            // Only the fourth year of a block is leap, except in block 24 of a century, which
            // holds the century year, unless this is the fourth century of the cycle.
            boolean leap = years == 3 && (periods4 == 24 && periods100 != 3 ? false : true);
            int[] daysBefore;
            if (leap) {
               daysBefore = DAYS_BEFORE_MONTH_LEAP;
            } else {
               daysBefore = DAYS_BEFORE_MONTH;
            }

            int month;
            // Starting at days >> 6 never overshoots, since daysBefore[k] is at most 31k while
            // days is at least 64k. For example, index 59 in a common year stops at daysBefore[3]
            // = 90, which gives month 3 and day 59 - 59 + 1 = 1.
            for(month = days >> 6; days >= daysBefore[month]; ++month) {
            }

            if (part == 2) {
               return month;
            } else {
               return days - daysBefore[month - 1] + 1;
            }
         }
      }
   }

   public final int getMonth(DateTimeValue date) {
      return this.getDatePart(date.getTicks(), 2);
   }

   /**
    * Returns a copy so callers cannot alter the cached ids.
    */
   public final int[] getEraIds() {
      if (this.cachedFields == null) {
         this.cachedFields = new int[this.eras.length];

         for(int i = 0; i < this.eras.length; ++i) {
            this.cachedFields[i] = this.eras[i].era;
         }
      }

      return this.cachedFields.clone();
   }

   /**
    * Subtracting the era's yearOffset undoes getAbsoluteYear; a date before every era's startTicks
    * throws.
    */
   public final int getYearOfEra(DateTimeValue date) {
      long ticks = date.getTicks();
      int year = this.getDatePart(ticks, 0);
      int i = 0;

      while(true) {
         if (i < this.eras.length) {
            if (ticks < this.eras[i].startTicks) {
               ++i;
               continue;
            }

            return year - this.eras[i].yearOffset;
         }

         throw new IllegalArgumentException("Argument_NoEra");
      }
   }

   public final int getDayOfWeek(DateTimeValue date) {
      this.checkTicks(date.getTicks());
      // Day 0 gives 1, so results run 0..6.
      return (int)((date.getTicks() / 864000000000L + 1L) % 7L);
   }

   /**
    * No range check here; with an empty era table, or a date before the oldest start, it throws.
    */
   public final int getEra(DateTimeValue date) {
      long ticks = date.getTicks();

      int i;
      for(i = 0; i < this.eras.length; ++i) {
         if (ticks >= this.eras[i].startTicks) {
            return this.eras[i].era;
         }
      }

      throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Era");
   }

   /**
    * Era 0 stands for the calendar's getEraKind(). The era must be in the table, and the year must
    * lie in its minEraYear..maxEraYear range before the offset is added.
    */
   final int getAbsoluteYear(int year, int era) {
      if (year < 0) {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_NeedNonNegNum");
      } else {
         if (era == 0) {
            era = this.calendar.getEraKind();
         }

         int i = 0;

         while(true) {
            if (i < this.eras.length) {
               if (era != this.eras[i].era) {
                  ++i;
                  continue;
               }

               if (year < this.eras[i].minEraYear || year > this.eras[i].maxEraYear) {
                  throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
               }

               return year + this.eras[i].yearOffset;
            }

            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
         }
      }
   }

   /**
    * Same era lookup as getYearOfEra, but it shifts a caller-supplied year instead of the date's
    * own year.
    */
   public final int toEraYear(int year, DateTimeValue date) {
      long ticks = date.getTicks();
      int i = 0;

      while(true) {
         if (i < this.eras.length) {
            if (ticks < this.eras[i].startTicks) {
               ++i;
               continue;
            }

            return year - this.eras[i].yearOffset;
         }

         throw new IllegalArgumentException("Argument_NoEra");
      }
   }

   public final boolean isLeapYear(int year, int era) {
      year = this.getAbsoluteYear(year, era);
      return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
   }

   public final int getDayOfMonth(DateTimeValue date) {
      return this.getDatePart(date.getTicks(), 3);
   }

   public final DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
      year = this.getAbsoluteYear(year, era);
      // The 1..9999 bound applies to the absolute year, after the era offset.
      if (year > 0 && year <= 9999 && month > 0 && month <= 12) {
         boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
         int[] daysBefore;
         if (leap) {
            daysBefore = DAYS_BEFORE_MONTH_LEAP;
         } else {
            daysBefore = DAYS_BEFORE_MONTH;
         }

         // Month length is the difference of adjacent cumulative entries, for example 60 - 31 = 29
         // for February in a leap year.
         if (day > 0 && day <= daysBefore[month] - daysBefore[month - 1]) {
            --year;
            // Counts whole days before the date. For year 2, March 1, in a common year, year
            // becomes 1, giving 365 + 0 - 0 + 0 + 59 + 0 = 424 days.
            long ticks = (long)(year * 365 + year / 4 - year / 100 + year / 400 + daysBefore[month - 1] + day - 1) * 864000000000L;
            if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
               ticks += 0L + TimeSpan.ticksFromHms(hour, minute, second);
               // The check runs after the time of day is added, so a valid date can still fail
               // past the calendar's maximum.
               this.checkTicks(ticks);
               return new DateTimeValue(ticks);
            } else {
               throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadHourMinuteSecond");
            }
         } else {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
         }
      } else {
         throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
      }
   }

   static {
      // Index 12 holds the year length, so month 12's length is a difference like the others and
      // the month search in getDatePart always stops.
      DAYS_BEFORE_MONTH = new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
      DAYS_BEFORE_MONTH_LEAP = new int[]{0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};
   }
}
