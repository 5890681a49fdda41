package com.brarefen.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date-time text in the app's one format, "yyyy-MM-dd HH:mm:ss": now, a number of days from now,
 * and the order of two such texts.
 */
public final class VTBDateTimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private VTBDateTimeUtil() {
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat(PATTERN, Locale.US);
    }

    public static String now() {
        return format().format(new Date());
    }

    /**
     * The time the given number of days from now.
     */
    public static String nowDateAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format().format(calendar.getTime());
    }

    /**
     * Negative when first is earlier than second, 0 when equal, positive when later. A text that
     * does not parse counts as the earliest time.
     */
    public static int compareDate(String first, String second) {
        return Long.compare(parse(first), parse(second));
    }

    private static long parse(String text) {
        try {
            return format().parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return Long.MIN_VALUE;
        }
    }
}
