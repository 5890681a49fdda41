package app.codec;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes a double with a format string in a locale's digits symbols: "R" the shortest text that
 * reads back to the same value, "G" 15 significant digits, anything else a DecimalFormat
 * pattern. R and G use plain notation for exponents -5 to 14 and otherwise "1.5E+20", "1E-07".
 */
final class DoubleFormatter {

    private DoubleFormatter() {
    }

    static String format(String format, double value, LocaleProfile culture) {
        Locale locale = culture != null && culture.getLocale() != null ? culture.getLocale() : Locale.US;
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        String text;
        if ("R".equalsIgnoreCase(format) || "G".equalsIgnoreCase(format) || format == null || format.isEmpty()) {
            text = "R".equalsIgnoreCase(format) ? roundTrip(value) : general(value, 15);
        } else {
            DecimalFormat pattern = new DecimalFormat(format, symbols);
            return pattern.format(value);
        }
        // The invariant text uses '.' and '-'; the locale's symbols replace them.
        return text.replace('.', '\u0000').replace('-', symbols.getMinusSign()).replace('\u0000', symbols.getDecimalSeparator());
    }

    /**
     * The value rounded to the given number of significant digits.
     */
    static String general(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return special(value);
        }
        if (value == 0.0) {
            return "0";
        }
        return write(new BigDecimal(value).round(new MathContext(digits)));
    }

    private static String roundTrip(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return special(value);
        }
        if (value == 0.0) {
            return "0";
        }
        return write(new BigDecimal(Double.toString(value)));
    }

    private static String special(double value) {
        return Double.isNaN(value) ? "NaN" : value > 0 ? "Infinity" : "-Infinity";
    }

    private static String write(BigDecimal number) {
        BigDecimal stripped = number.stripTrailingZeros();
        int exponent = stripped.precision() - stripped.scale() - 1;
        if (exponent >= -5 && exponent < 15) {
            return stripped.toPlainString();
        }
        String digits = stripped.unscaledValue().abs().toString();
        StringBuilder sb = new StringBuilder();
        if (stripped.signum() < 0) {
            sb.append('-');
        }
        sb.append(digits.charAt(0));
        if (digits.length() > 1) {
            sb.append('.').append(digits, 1, digits.length());
        }
        sb.append('E').append(exponent < 0 ? '-' : '+');
        int abs = Math.abs(exponent);
        if (abs < 10) {
            sb.append('0');
        }
        return sb.append(abs).toString();
    }
}
