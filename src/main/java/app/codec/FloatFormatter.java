package app.codec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class FloatFormatter {
  private static final boolean assertionsOff = true;
  private static final ThreadLocal<NumberFormatter> threadFormatters = new ThreadLocal() {
    @Override
    protected final Object initialValue() {
      return new NumberFormatter();
    }
  };
  private static final String[] dateFormatPatterns = new String[]{"yyyy-MM-ddTHH:mm:ss.FFFFFFFzzz", "yyyy-MM-ddTHH:mm:ss.FFFFFFFK", "yyyy-MM-ddTHH:mm:ss.FFFFFFF", "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss%K"};
  private static DateTimeFormatInfo usFormat = new DateTimeFormatInfo(new LocaleProfile("en-US"));
  private static DateTimeFormatInfo nzFormat = new DateTimeFormatInfo(new LocaleProfile("en-NZ"));

  private static boolean isCharAt(String str, int i, char ch) {
    return str.charAt(i) == ch;
  }

  public static int parseHexInt(String str) {
    int hexInt = 0;
    for (int i = 0; i < str.length(); i++) {
      char charAt = str.charAt(i);
      if (charAt != ' ') {
        if (PdfUtils.isHexDigit(charAt)) {
          hexInt = (hexInt << 4) | PdfUtils.hexDigitValue(charAt);
        } else {
          throw new IllegalStateException("Invalid hex string.");
        }
      }
    }
    return hexInt;
  }

  public static long parseHexLong(String str) {
    long hexLong = 0L;
    for (int i = 0; i < str.length(); i++) {
      char charAt = str.charAt(i);
      if (charAt != ' ') {
        if (PdfUtils.isHexDigit(charAt)) {
          hexLong = (hexLong << 4) | PdfUtils.hexDigitValue(charAt);
        } else {
          throw new IllegalStateException("Invalid hex string.");
        }
      }
    }
    return hexLong;
  }

  public static boolean isBooleanLike(String str) {
    if (str != null) {
      if (PdfUtils.equalsIgnoreCase("true", str)) {
        return true;
      }
      if (PdfUtils.equalsIgnoreCase("false", str)) {
        return true;
      }
      String trimChar = StringUtils4.trimChar(StringUtils4.trimWhitespace(str), '\u0000');
      if (PdfUtils.equalsIgnoreCase("true", trimChar)) {
        return true;
      }
      if (PdfUtils.equalsIgnoreCase("false", trimChar)) {
        return true;
      }
    }
    return false;
  }

  public static String getGroupSeparator() {
    return CultureFormats.getCurrencySymbol2();
  }

  public static char getCurrencyGroupChar() {
    String groupSymbol = LocaleProfile.getDefault().getGroupSeparator().getGroupSymbol();
    return PdfUtils.hasText(groupSymbol) ? groupSymbol.charAt(0) : ',';
  }

  public static char getGroupingChar() {
    return CultureFormats.getGroupingSeparator2();
  }

  public static int getGroupingValue() {
    return CultureFormats.getGroupingSize();
  }

  public static char getDecimalChar() {
    return CultureFormats.getDecimalSeparator2();
  }

  public static boolean parseBoolean(String str) {
    String trimWhitespace;
    if (str == null) {
      throw new IllegalArgumentException("Cannot parse a string into boolean.");
    } else if (PdfUtils.equalsIgnoreCase("true", str)) {
      return true;
    } else {
      if (PdfUtils.equalsIgnoreCase("false", str)) {
        return false;
      }
      trimWhitespace = StringUtils4.trimChar(StringUtils4.trimWhitespace(str), '\u0000');
      if (PdfUtils.equalsIgnoreCase("true", trimWhitespace)) {
        return true;
      }
      if (PdfUtils.equalsIgnoreCase("false", trimWhitespace)) {
        return false;
      }
      throw new IllegalArgumentException("Cannot parse a string into boolean.");
    }
  }

  public static double parseDoubleOrZero(String str) {
    double parseDouble = parseDoubleFlexible(str);
    return Double.isNaN(parseDouble) ? 0.0d : parseDouble;
  }

  public static double parseDouble(String str) {
    return Double.parseDouble(str);
  }

  public static double parseDoubleFlexible(String str) {
    return threadFormatters.get().parseNumber(str);
  }

  public static double parseDoubleCached(String str) {
    threadFormatters.get();
    return NumberFormatter.parseDouble(str);
  }

  public static double parseDoubleLocale(String str) {
    return threadFormatters.get().parseFloatLike(str);
  }

  public static int parseIntOrMin(String str) {
    try {
      String trim = str.trim();
      if (trim.charAt(0) == '+') {
        trim = trim.substring(1);
      }
      return Integer.parseInt(trim);
    } catch (Exception e) {
      return Integer.MIN_VALUE;
    }
  }

  public static int parseIntLenient(String str) {
    int i = Integer.MIN_VALUE;
    // Drop trailing characters until the rest parses as an integer
    while (str.length() > 0) {
      i = parseIntOrMin(str);
      if (i != Integer.MIN_VALUE) {
        break;
      }
      str = str.substring(0, str.length() - 1);
    }
    return i;
  }

  public static int parseIntSafe(String str) {
    if (!PdfUtils.hasText(str)) {
      return Integer.MIN_VALUE;
    }
    try {
      return parseHexInt(str);
    } catch (Exception e) {
      return Integer.MIN_VALUE;
    }
  }

  public static int parseUnsignedShort(String str) {
    return MathUtils.truncateViaLong(parseDoubleOrZero(str)) & 65535;
  }

  public static DateTimeValue parseDateTimeInvariant(String str) {
    return DateTimeValue.parse(str, LocaleProfile.getRoot());
  }

  public static String getDefaultPattern() {
    return DateTimeFormatInfo.invariant().getShortDatePattern();
  }

  public static DateTimeValue parseDateAnyLocale(String str) {
    for (DateTimeFormatInfo localeDateSymbols : new DateTimeFormatInfo[]{DateTimeFormatInfo.invariant(), usFormat, nzFormat}) {
      DateTimeValue parse = DateTimeValue.parse(str, localeDateSymbols);
      if (!DateTimeValue.dateEquals(parse, DateTimeValue.MinValue)) {
        return parse;
      }
    }
    return DateTimeValue.MinValue;
  }

  public static DateTimeValue parseDateTime(String str) {
    return DateTimeValue.parse(str, DateTimeFormatInfo.invariant());
  }

  public static DateTimeValue parseDateTimeFormats(String str) {
    ValueHolder valueHolder = new ValueHolder<>(null);
    DateTimeValue.tryParseExact(str, dateFormatPatterns, LocaleProfile.getRoot(), valueHolder);
    return (DateTimeValue) valueHolder.getValue();
  }

  public static String formatOctal(long j) {
    return threadFormatters.get().hexString((int) j, 8, true);
  }

  public static String formatIntPlain(int i) {
    return threadFormatters.get().formatIntTwoDigit(i);
  }

  public static String formatIntNoPad(int i) {
    return threadFormatters.get().hexString(i, 0, false);
  }

  public static String formatIntTwoDigits(int i) {
    return threadFormatters.get().hexString(i, 2, true);
  }

  public static String formatIntSixDigits(int i) {
    return threadFormatters.get().hexString(i, 6, true);
  }

  public static String formatIntFour(int i) {
    return threadFormatters.get().hexString(i, 4, true);
  }

  public static String formatIntEightDigits(int i) {
    return threadFormatters.get().hexString(i, 8, true);
  }

  public static String formatIntNoGroup(int i) {
    return threadFormatters.get().hexString(i, 2, false);
  }

  public static String formatIntCompact(int i) {
    return threadFormatters.get().hexString(i, 0, true);
  }

  public static String formatNumber(double d, String str, boolean z, boolean z2, boolean z3) {
    if (z3) {
      return formatWithPattern(d, str, z, z2);
    }
    String obj;
    if (!PdfUtils.hasText(str)) {
      obj = "";
    } else {
      // Map the locale's symbols in the pattern to their invariant forms
      DecimalFormatSymbols decimalFormatSymbols = CultureFormats.getDecimalFormatSymbols2();
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < str.length(); i++) {
        if (isCharAt(str, i, decimalFormatSymbols.getDecimalSeparator())) {
          stringBuffer.append('.');
        } else if (isCharAt(str, i, CultureFormats.getGroupingSeparator2())) {
          stringBuffer.append(',');
        } else if (isCharAt(str, i, decimalFormatSymbols.getPercent())) {
          stringBuffer.append('%');
        } else if (isCharAt(str, i, decimalFormatSymbols.getPerMill())) {
          stringBuffer.append('\u2030');
        } else {
          stringBuffer.append(str.charAt(i));
        }
      }
      int i2 = 0;
      for (int i3 = 0; i3 < stringBuffer.length(); i3++) {
        if (stringBuffer.charAt(i3) == '\'' && (i3 == 0 || stringBuffer.charAt(i3 - 1) != '\\')) {
          i2++;
        }
      }
      // An unbalanced quote came from a quote used as group separator; restore the comma
      if (i2 % 2 == 1) {
        stringBuffer.setCharAt(stringBuffer.indexOf("#'##") + 1, ',');
      }
      obj = stringBuffer.toString();
    }
    return formatWithPattern(d, obj, z, z2);
  }

  private static String formatWithPattern(double d, String str, boolean z, boolean z2) {
    boolean hasPercent = str.contains("%") && !str.contains("'%'");
    // Quote a bare percent sign so it is printed literally
    if (!z && hasPercent) {
      str = str.replace("%", "'%'");
    }
    if (Math.abs(d) >= 1000.0d) {
      StringBuilder stringBuilder = null;
      boolean digitSeen = false;
      for (int i2 = 0; i2 < (stringBuilder != null ? stringBuilder.length() : str.length()); i2++) {
        char charAt;
        if (stringBuilder != null) {
          charAt = stringBuilder.charAt(i2);
        } else {
          charAt = str.charAt(i2);
        }
        switch (charAt) {
          case '#':
          case '0':
          case 'x':
            digitSeen = true;
            break;
          case ',':
            // A group separator ahead of any digit placeholder gets a '#' in front
            if (!digitSeen) {
              if (stringBuilder == null) {
                stringBuilder = new StringBuilder(str);
              }
              stringBuilder.insert(i2, '#');
              i2++;
            }
            digitSeen = true;
            break;
          case ';':
            digitSeen = false;
            break;
          default:
            break;
        }
      }
      if (stringBuilder != null) {
        str = stringBuilder.toString();
      }
    }
    if (z2) {
      return NumberFormatter.formatWithPattern(d, str, hasPercent, false);
    }
    return DoubleFormatter.format(str, d, SystemLocale.getLocale());
  }

  private static DateTimeFormatInfo resolveLocaleFormat(LocaleProfile cultureProfile) {
    return cultureProfile != null ? cultureProfile.getCacheEntry() : DateTimeFormatInfo.invariant();
  }

  public static String getLongDatePattern(LocaleProfile cultureProfile) {
    return resolveLocaleFormat(cultureProfile).getLongDatePattern();
  }

  public static String getLocaleCode(LocaleProfile cultureProfile) {
    return resolveLocaleFormat(cultureProfile).getLocaleId();
  }

  public static String getShortDatePattern(LocaleProfile cultureProfile) {
    return resolveLocaleFormat(cultureProfile).getShortDatePattern();
  }

  public static boolean isIntegerString(String str) {
    if (str == null) {
      return false;
    }
    int i;
    for (i = 0; i < str.length() && CharUtils.isWhitespace(str.charAt(i)); i++) {
    }
    int end;
    for (end = str.length() - 1; end > i && CharUtils.isWhitespace(str.charAt(end)); end--) {
    }
    if (end < i) {
      return false;
    }
    char charAt = str.charAt(i);
    if (charAt == '-' || charAt == '+') {
      if (i == end) {
        return false;
      }
      i++;
    }
    long j = 0;
    while (i <= end) {
      int digit = str.charAt(i);
      if (digit < 48 || digit > 57) {
        return false;
      }
      j = (j * 10) + ((long) (digit - 48));
      // Reject as soon as the value leaves the int range
      if (charAt == '-') {
        if (-j < -2147483648L) {
          return false;
        }
      } else if (j > 2147483647L) {
        return false;
      }
      i++;
    }
    return true;
  }

  public static String fixLocaleString(String str) {
    String currentLocaleTag = SystemLocale.getLocale().getId();
    if ("fr-CH".equals(currentLocaleTag) && str.contains("fr.")) {
      str = str.replace("fr.", "SFr.");
    } else if ("ru-RU".equals(currentLocaleTag) && str.contains("р.")) {
      str = str.replace("р.", "руб.");
    }
    return str;
  }

  public static String formatDouble(double d) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    return threadFormatters.get().formatDoubleSimple(d);
  }

  public static String formatFloat(float f) {
    return threadFormatters.get().formatFloat(f);
  }

  public static float parseFloat(String str) {
    return (float) threadFormatters.get().parseEight(str);
  }

  public static String formatFixed(double d, int i) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    if (!(assertionsOff || (i >= 0 && i <= 9))) {
      throw new AssertionError();
    }
    return threadFormatters.get().formatFixed(NumberMath.roundDigits(d, i), i);
  }

  public static String formatDoubleTwo(double d) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    return threadFormatters.get().formatDouble2(NumberMath.roundDigits(d, 2));
  }

  public static String formatDoubleFull(double d) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    return threadFormatters.get().formatDouble9(NumberMath.roundDigits(d, 9));
  }

  public static String formatIntSimple(int i) {
    return Integer.toString(i);
  }

  public static String formatIntDefault(int i) {
    return threadFormatters.get().formatIntTenDigit(i);
  }

  public static String formatIntAlt(int i) {
    return threadFormatters.get().formatIntThreeDigit(i);
  }

  public static String formatIntString(int i) {
    return Integer.toString(i);
  }

  public static String formatFloatGeneral(float f) {
    return threadFormatters.get().formatFloatEight(f);
  }

  public static String toIntString(int i) {
    return Integer.toString(i);
  }

  public static int hashString(String str) {
    return MathUtils.truncateViaLong(parseDoubleOrZero(str));
  }

  public static String formatIntGeneral(int i) {
    return threadFormatters.get().formatInt(i);
  }

  public static String formatDoubleGeneral(double d) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    return threadFormatters.get().formatGeneral(d);
  }

  public static String formatIntOrEmpty(int i) {
    if (i == 0) {
      return "";
    }
    return Integer.toString(i);
  }

  public static int parseInt(String str) {
    return Integer.parseInt(str.trim());
  }

  public static long parseLong(String str) {
    return Long.parseLong(str.trim());
  }

  public static String formatDoubleRoundTrip(double d) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    try {
      return DoubleFormatter.format("R", d, SystemLocale.getLocale());
    } catch (NumberFormatException e) {
      return DoubleFormatter.format("R", d, LocaleProfile.getRoot());
    }
  }

  public static String formatDoubleG(double d) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    return DoubleFormatter.format("G", d, SystemLocale.getLocale());
  }

  public static String formatDoubleDefault(double d) {
    if (Double.isNaN(d)) {
      return "NaN";
    }
    return threadFormatters.get().formatExponent(d);
  }

  public static String formatDateTime(DateTimeValue dateTimeValue) {
    if (dateTimeValue == null) {
      dateTimeValue = DateTimeValue.MinValue;
    }
    return dateTimeValue.format("yyyy-MM-ddTHH:mm:ss", LocaleProfile.getRoot());
  }

  public static String formatCompactDateTime(DateTimeValue dateTimeValue) {
    if (dateTimeValue == null) {
      dateTimeValue = DateTimeValue.MinValue;
    }
    return dateTimeValue.format("yyyyMMddHHmmssZ", LocaleProfile.getRoot());
  }

  public static String formatDateTimeZone(DateTimeValue dateTimeValue) {
    if (dateTimeValue == null) {
      dateTimeValue = DateTimeValue.MinValue;
    }
    return dateTimeValue.format("yyyy-MM-ddTHH:mm:ssZ", LocaleProfile.getRoot());
  }

  public static String formatIntLocale(int i) {
    return threadFormatters.get().formatIntFiveDigit(i);
  }

  public static String formatRfc1123(DateTimeValue dateTimeValue) {
    StringBuilder stringBuilder = new StringBuilder(dateTimeValue.format("ddd, d MMM yyyy HH':'mm':'ss zzzz", DateTimeFormatInfo.invariant()));
    // Drop the colon inside the zone offset
    int lastIndexOf = stringBuilder.lastIndexOf(":");
    if (lastIndexOf > 0) {
      stringBuilder.deleteCharAt(lastIndexOf);
    }
    return stringBuilder.toString();
  }

  public static String formatBoolean(boolean z) {
    if (z) {
      return "true";
    }
    return "false";
  }

  public static String getTimePattern() {
    return DateTimeFormatInfo.invariant().getLongTimePattern().replace("tt", "am/pm");
  }

  public static String formatNumberPattern(double d, boolean z, boolean z2, int i, boolean z3) {
    StringBuilder builder;
    boolean z4 = false;
    if (i > 15) {
      i = 15;
    }
    String str;
    if (z) {
      DecimalFormat decimalFormat = NumberFormatter.createParseFormat();
      if (i > 0) {
        decimalFormat.setMinimumFractionDigits(i);
        decimalFormat.setMaximumFractionDigits(i);
      } else {
        decimalFormat.setMinimumFractionDigits(2);
      }
      if (!z2) {
        decimalFormat.setGroupingUsed(false);
      }
      builder = new StringBuilder().append("(");
      str = decimalFormat.getCurrency().getSymbol(SystemLocale.getLocale().getLocale());
      str = builder.append(str).toString();
      if (z3 && d < 0.0d) {
        z4 = true;
      }
      // Negative amounts are shown in parentheses
      if (z4) {
        decimalFormat.setNegativePrefix(str);
        decimalFormat.setNegativeSuffix(")");
      }
      return decimalFormat.format(d);
    }
    if (z2) {
      str = "#,##0";
    } else {
      str = "0";
    }
    if (i > 0) {
      builder = new StringBuilder();
      builder.append(str);
      str = builder.append(".").toString();
    }
    int i2 = 0;
    while (i2 < i) {
      if (i2 == 0 && ((int) d) == 0) {
        builder = new StringBuilder();
        builder.append(str);
        str = builder.append("0").toString();
      } else {
        builder = new StringBuilder();
        builder.append(str);
        str = builder.append("#").toString();
      }
      i2++;
    }
    return NumberFormatter.formatWithPattern(d, str, false, z3);
  }
}
