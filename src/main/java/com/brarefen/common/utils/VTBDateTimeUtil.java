/*
 * Formats and compares local date-times as text using one fixed pattern, in the default locale and
 * time zone.
 */
package com.brarefen.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time as the app stores and shows them: text in the form "yyyy-MM-dd HH:mm:ss".
 */
public class VTBDateTimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new formatter for every call, because SimpleDateFormat is not thread-safe and these static
     * methods may be called from any thread.
     */
    private static SimpleDateFormat format() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault());
    }

    /**
     * The current time.
     */
    public static String now() {
        return format().format(new Date());
    }

    /**
     * The current time moved on by the given number of days.
     */
    public static String nowDateAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        // Negative days move backwards, and month and year roll over; for example, adding 3 to the
        // 30th of a 31-day month gives the 2nd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format().format(calendar.getTime());
    }

    /**
     * A time in milliseconds since the epoch, as text.
     */
    public static String formatDateTime(long millis) {
        return format().format(new Date(millis));
    }

    /**
     * -1 when the first time is earlier than the second, 1 when it is later, 0 when they are equal
     * or either cannot be read.
     */
    public static int compareDate(String first, String second) {
        try {
            // Compares by parsed milliseconds, not by text; a parse failure on either side gives
            // 0.
            return Long.compare(format().parse(first).getTime(), format().parse(second).getTime());
        } catch (ParseException e) {
            return 0;
        }
    }
}
