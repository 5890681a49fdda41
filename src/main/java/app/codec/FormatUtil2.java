/*
 * Builds a date or number Format from a pattern string and applies such a Format to values.
 * createFormat picks SimpleDateFormat only when every unquoted letter is a locale date pattern
 * letter, and a DecimalFormat otherwise. formatValue casts the formatter back to Format and
 * dispatches on the value's type.
 */
package app.codec;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

class FormatUtil2
{
    // 格式辅助工具：创建日期或数字格式，并用它格式化值。

    static String formatValue(Object value, Object formatter)
    {
        // Null values format as an empty string before the formatter is looked at.
        if (value == null)
            return "";
        if (formatter == null)
            return value.toString();

        // only numbers and dates have a formatter
        Format format = (Format)formatter;
        if (MathUtils.isNumber(value))
        {
            // A number paired with a date format is converted through MathUtils.toLong and
            // formatted as a time value.
            if (formatter instanceof SimpleDateFormat)
                return format.format(Long.valueOf(MathUtils.toLong(value)));
            // These asserts are checked only when the JVM runs with assertions enabled.
            assert formatter instanceof DecimalFormat;
            return format.format(value);
        }
        else if (value instanceof Date)
        {
            assert formatter instanceof SimpleDateFormat;
            return format.format(value);
        }
        else if (value instanceof DateTimeValue)
        {
            assert formatter instanceof SimpleDateFormat;
            return format.format(((DateTimeValue)value).toJavaDate());
        }
        return value.toString();
    }

    static Format createFormat(String pattern)
    {
        if (!PdfUtils.hasText(pattern))
            return null;

        // Each quote toggles quoting and is dropped along with the quoted text, so "HH 'h' mm"
        // leaves "HH  mm" and a doubled quote leaves nothing.
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < pattern.length(); i++)
        {
            char ch = pattern.charAt(i);
            if (ch == '\'')
                quoted = !quoted;
            else if (!quoted)
                sb.append(ch);
        }
        String unquoted = sb.toString();

        boolean containsUnquoted = false;
        // A pattern containing "E0" skips the letter check and becomes a number format, since E is
        // also a day-of-week letter for SimpleDateFormat.
        if (!unquoted.contains("E0"))
        {
            // pattern symbols for the current locale
            String argumentIndex = DateFormatSymbols.getInstance(SystemLocale.getLocale().getLocale())
                .getLocalPatternChars();
            // every unquoted letter has to be a date pattern char
            int alpha = 0;
            boolean supported = true;
            for (int i = 0; i < unquoted.length(); i++)
            {
                if (Character.isLetter(unquoted.charAt(i)))
                {
                    alpha++;
                    if (!argumentIndex.contains(String.valueOf(unquoted.charAt(i))))
                    {
                        supported = false;
                        break;
                    }
                }
            }
            // For "dd.MM.yyyy" the letters d, M and y all pass, giving a date format; "#,##0.00"
            // has no letters, so alpha stays 0 and it becomes a number format.
            containsUnquoted = supported && alpha != 0;
        }

        Format format;
        if (containsUnquoted)
            format = new SimpleDateFormat(pattern, SystemLocale.getLocale().getLocale());
        else
        {
            // The original pattern, quotes included, is applied.
            format = CultureFormats.getNumberFormat();
            ((DecimalFormat)format).applyPattern(pattern);
        }

        return format;
    }
}
