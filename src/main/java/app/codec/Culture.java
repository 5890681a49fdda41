package app.codec;

/**
 * Supplies culture-specific formatting: a locale profile, or the date and time format data built
 * from one. DateTimeFormatInfo.from turns either into format data.
 */
public interface Culture {
}
