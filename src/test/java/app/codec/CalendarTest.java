/*
 * Checks the calendar classes against known dates. Each calendar turns a Gregorian DateTimeValue
 * into year of era, month and day, builds one back through newDate, and refuses a year outside its
 * range with IllegalArgumentException. Other tests round-trip a date through toOADate and
 * fromOADate, and read a date from before the Gregorian reform through
 * java.util.GregorianCalendar. The rest format and parse dates with locale profiles, one of which
 * counts in the Hijri table calendar. The tests share only one fixed date and the year-month-day
 * helper.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Calendar conversions, ranges, and date formatting and parsing for a locale.
 */
public class CalendarTest {

    /**
     * Gregorian 2023-07-19, which the table-driven UmAlQuraCalendar must build as day 1 of month 1
     * of 1445. The same value anchors the arithmetic-calendar check and the ar-SA format check, so
     * changing it breaks several assertions.
     */
    private static final DateTimeValue HIJRI_NEW_YEAR_1445 = new DateTimeValue(2023, 7, 19);

    /**
     * Compares year of era, not an absolute year, so calendars with eras or shifted year numbers
     * are checked in their own numbering; for example 1989-01-08 is year 1 in the Japanese check.
     */
    private static void assertYmd(BaseCalendar cal, DateTimeValue date, int year, int month, int day) {
        assertEquals(year, cal.getYearOfEra(date));
        assertEquals(month, cal.getMonthOfYear(date));
        assertEquals(day, cal.getDayOfMonth(date));
    }

    @Test
    public void hijriCalendarsConvertBothWays() {
        UmAlQuraCalendar table = new UmAlQuraCalendar();
        assertEquals(HIJRI_NEW_YEAR_1445, table.newDate(1445, 1, 1, 0, 0, 0, 0));
        assertYmd(table, HIJRI_NEW_YEAR_1445, 1445, 1, 1);
        assertYmd(table, new DateTimeValue(2024, 3, 11), 1445, 9, 1);

        // The arithmetic calendar counts from the astronomical epoch (622-07-18), a day ahead.
        HijriCalendar arithmetic = new HijriCalendar();
        assertYmd(arithmetic, HIJRI_NEW_YEAR_1445, 1445, 1, 2);
        assertEquals(new DateTimeValue(2023, 7, 18), arithmetic.newDate(1445, 1, 1, 0, 0, 0, 0));
        // Only asserts that exactly one of 1444 and 1445 is a leap year, both called with 0 as the
        // second argument, so it holds whichever of the two the cycle marks.
        assertTrue(arithmetic.isLeapYear(1445, 0) != arithmetic.isLeapYear(1444, 0));
    }

    @Test
    public void otherCalendarsConvertKnownDates() {
        assertYmd(new PersianCalendar(), new DateTimeValue(2023, 3, 21), 1402, 1, 1);
        JapaneseEraCalendar japanese = new JapaneseEraCalendar();
        // The year of era restarts at 1 on 1989-01-08, and getEra reports 4 for that date.
        assertYmd(japanese, new DateTimeValue(1989, 1, 8), 1, 1, 8);
        assertEquals(4, japanese.getEra(new DateTimeValue(1989, 1, 8)));
        // The year of era here is the Gregorian year plus 543 (2023 + 543 = 2566), with month and
        // day unchanged.
        assertYmd(new GregorianChronology(), new DateTimeValue(2023, 7, 19), 2566, 7, 19);
        assertEquals(new DateTimeValue(2024, 2, 10), new ChineseCalendar().newDate(2024, 1, 1, 0, 0, 0, 0));
        assertEquals(new DateTimeValue(2024, 2, 10), new CopticCalendar().newDate(2024, 1, 1, 0, 0, 0, 0));
        assertEquals(new DateTimeValue(2023, 9, 16), new ThaiBuddhistCalendar().newDate(5784, 1, 1, 0, 0, 0, 0));
        // Counting from the year start of 2023-09-16, the date 2024-03-24 falls on day 14 of month
        // 7.
        assertYmd(new ThaiBuddhistCalendar(), new DateTimeValue(2024, 3, 24), 5784, 7, 14);
        assertEquals(new DateTimeValue(2023, 7, 19, 13, 5, 0), new CultureInfo().newDate(2023, 7, 19, 13, 5, 0, 1));
    }

    @Test
    public void datesBeforeTheGregorianReformKeepTheirDayInJavasJulianCalendar() {
        // UTC keeps a zone offset from moving the instant across midnight.
        // java.util.GregorianCalendar applies Julian rules before its 1582 cutover, so the fields
        // read back as 1500-03-11 only if toJavaDate keeps the day label in that calendar.
        java.util.GregorianCalendar julian = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        julian.setTime(new DateTimeValue(1500, 3, 11).toJavaDate());
        assertEquals(1500, julian.get(java.util.Calendar.YEAR));
        assertEquals(java.util.Calendar.MARCH, julian.get(java.util.Calendar.MONTH));
        assertEquals(11, julian.get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Test
    public void calendarsRejectDatesOutsideTheirRange() {
        BaseCalendar[] calendars = { new UmAlQuraCalendar(), new HijriCalendar(), new PersianCalendar(),
                new ChineseCalendar(), new ThaiBuddhistCalendar(), new CultureInfo() };
        // Paired with calendars by index, so both arrays must keep the same length and order; each
        // year lies outside its calendar's range.
        int[] badYears = { 1451, 9667, 0, 2101, 6000, 10000 };
        for (int i = 0; i < calendars.length; i++) {
            try {
                calendars[i].newDate(badYears[i], 1, 1, 0, 0, 0, 0);
                // fail throws AssertionError, which the IllegalArgumentException catch does not
                // take, so an accepted year fails the test.
                fail(calendars[i].getClass().getSimpleName() + " accepted year " + badYears[i]);
            } catch (IllegalArgumentException expected) {
                // out of range
            }
        }
        try {
            // Reading a date checks the range too, not only building one: Gregorian 1800 converts
            // to a year before the table's first year.
            new UmAlQuraCalendar().getYearOfEra(new DateTimeValue(1800, 1, 1));
            fail("date before 1318 AH accepted");
        } catch (IllegalArgumentException expected) {
            // out of range
        }
    }

    @Test
    public void oaDateKeepsTheTimeOfDay() {
        DateTimeValue date = new DateTimeValue(2023, 7, 19, 14, 5, 9);
        // Exact equality after the round trip means the double from toOADate must carry hours,
        // minutes and seconds without landing on a different second.
        assertEquals(date, DateTimeValue.fromOADate(date.toOADate()));
    }

    @Test
    public void formatsAndParsesDatesForALocale() {
        DateTimeValue date = new DateTimeValue(2023, 7, 19, 14, 5, 9);
        // Single-letter patterns are standard formats resolved by the locale profile: D gives the
        // long date, G the general date with long time, and d the short date.
        assertEquals("Wednesday, July 19, 2023", date.format("D", new LocaleProfile("en-US")));
        assertEquals("7/19/2023 2:05:09 PM", date.format("G", new LocaleProfile("en-US")));
        assertEquals("19.07.2023", date.format("d", new LocaleProfile("de-DE")));
        // The round-trip pattern o takes no profile and writes seven fractional-second digits.
        assertEquals("2023-07-19T14:05:09.0000000", date.format("o"));
        // ar-SA counts in the table-driven Hijri calendar.
        assertEquals("01/01/45", HIJRI_NEW_YEAR_1445.format("d", new LocaleProfile("ar-SA")));

        LocaleProfile de = new LocaleProfile("de-DE");
        // parseExact takes a list of accepted patterns; a standard letter such as d expands to the
        // profile's short-date form, the dd.MM.yyyy layout shown for de-DE above.
        assertEquals(new DateTimeValue(2023, 7, 19), DateTimeValue.parseExact("19.07.2023", new String[] { "d" }, de));
        assertEquals(date, DateTimeValue.parse("7/19/2023 2:05:09 PM", new LocaleProfile("en-US")));
        // A date given without a time parses to midnight, so the expected value is the date part
        // alone.
        assertEquals(date.getDate(), DateTimeValue.parse("Wednesday, July 19, 2023", new LocaleProfile("en-US")));
        // tryParseExact writes its result into the holder, and for 31 February it returns false
        // instead of throwing.
        ValueHolder<DateTimeValue> result = new ValueHolder<>(null);
        assertTrue(!DateTimeValue.tryParseExact("31.02.2023", new String[] { "dd.MM.yyyy" }, de, result));
    }

    @Test
    public void aLocaleKeepsItsAmPmDesignatorsAfterAnotherIsBuilt() {
        DateTimeValue date = new DateTimeValue(2023, 7, 19, 14, 5, 9);
        LocaleProfile ko = new LocaleProfile("ko-KR");
        assertEquals("\uc624\ud6c4 2:05", date.format("tt h:mm", ko));
        // Builds another format info between two identical formats; the second assertion fails if
        // that build overwrites the AM/PM designators the ko-KR profile already holds.
        DateTimeFormatInfo.invariant();
        assertEquals("\uc624\ud6c4 2:05", date.format("tt h:mm", ko));
    }
}
