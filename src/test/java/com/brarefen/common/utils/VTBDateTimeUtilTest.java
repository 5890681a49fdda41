/*
 * A plain JUnit test that pins the default time zone to UTC for formatting and restores the saved
 * zone after each test, because TimeZone.setDefault affects the whole JVM. compareDate is checked
 * with now and two days later in both orders, with equal inputs, and with an unparseable string.
 */
package com.brarefen.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

/**
 * The date texts the permission block and the audio list rely on.
 */
public class VTBDateTimeUtilTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void formatsMillisAsDateAndTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The expected text follows a year-month-day, 24-hour hour:minute:second pattern.
        assertEquals("2023-11-14 22:13:20", VTBDateTimeUtil.formatDateTime(1700000000000L));
    }

    @Test
    public void twoDaysAheadComparesLaterThanNow() {
        String now = VTBDateTimeUtil.now();
        String later = VTBDateTimeUtil.nowDateAfter(2);
        assertTrue(VTBDateTimeUtil.compareDate(now, later) < 0);
        assertTrue(VTBDateTimeUtil.compareDate(later, now) > 0);
        assertEquals(0, VTBDateTimeUtil.compareDate(now, now));
        // An unparseable input compares as 0 instead of throwing.
        assertEquals(0, VTBDateTimeUtil.compareDate("not a date", now));
    }
}
