/*
 * Formats and parses numbers with DecimalFormat. The static helpers format by a caller-supplied
 * pattern and parse text leniently, falling back across several formats. Each instance holds
 * Locale.US formats built once in the constructor for fixed-decimal, exponent and zero-padded
 * integer output, plus a hex writer that fills a per-instance buffer. roundTo and roundSignificant
 * run before most decimal output to trim binary-fraction noise.
 */
package app.codec;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class NumberFormatter {
   private DecimalFormat plainFormat;
   private DecimalFormat fourteenDigitExpFormat;
   private DecimalFormat shortExpFormat;
   /**
    * Index i allows up to i optional fraction digits: index 0 uses "0", index 1 "0.#", index 2
    * "0.##", and so on up to 9.
    */
   private DecimalFormat[] zeroPadFormats;
   private DecimalFormat twoDecimalFormat;
   private DecimalFormat nineDecimalFormat;
   private DecimalFormat twoDigitExpFormat;
   private DecimalFormat elevenDigitExpFormat;
   private DecimalFormat eightDecimalFormat;
   private DecimalFormat nineFloatFormat;
   private DecimalFormat twoDigitFormat;
   private DecimalFormat threeDigitFormat;
   private DecimalFormat fourDigitFormat;
   private DecimalFormat fiveDigitFormat;
   private DecimalFormat tenDigitFormat;
   /**
    * One character per 4-bit digit of an int, filled right to left by hexString.
    */
   private char[] hexBuffer = new char[8];
   private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
   private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * A pattern that applyPattern rejects is not thrown; its exception message is returned as the
    * output text. The rounding precision is the pattern's maximum fraction digits plus 2 when
    * twoDigitPrecision is set. Parentheses are used only when the rounded value is below zero.
    * Example: -0.001 at 2 digits rounds to -0.0, which roundSignificant turns into 0.0, so no
    * parentheses appear.
    */
   static String formatWithPattern(double value, String pattern, boolean twoDigitPrecision, boolean useParenthesesForNegatives) {
      DecimalFormat fmt = CultureFormats.getFixedFormat();
      String fmtPattern = MathUtils.resolvePattern(pattern, value);

      try {
         fmt.applyPattern(fmtPattern);
         if (fmt.getGroupingSize() == 1) {
            fmt.setGroupingSize(3);
         }
      } catch (Exception err) {
         return err.getMessage();
      }

      int precision = (twoDigitPrecision ? 2 : 0) + fmt.getMaximumFractionDigits();
      double rounded = roundSignificant(roundTo(value, precision));
      if (useParenthesesForNegatives && rounded < 0.0) {
         fmt.setNegativePrefix("(");
         fmt.setNegativeSuffix(")");
      }

      return fmt.format(rounded);
   }

   static double parseDouble(String text) {
      DecimalFormat fmtParse = CultureFormats.getFixedFormat();
      return parseWithFormat(text, fmtParse);
   }

   /**
    * Tries three parses in turn: the currency format, the fixed format, and then the fixed format
    * again after the first occurrence of the group separator is removed. NaN is returned if all
    * three fail.
    */
   static double parseNumber(String text) {
      DecimalFormat fmtParse = createParseFormat();
      double value = parseWithFormat(text, fmtParse);
      if (Double.isNaN(value)) {
         value = parseDouble(text);
      }

      if (Double.isNaN(value)) {
         String groupSep = FloatFormatter.getGroupSeparator();
         int groupIndex = text.indexOf(groupSep);
         if (groupIndex == 0) {
            text = text.substring(groupSep.length());
         } else if (groupIndex > 0) {
            text = StringUtils4.removeRange(text, groupIndex, groupSep.length());
         }

         value = parseDouble(text);
      }

      return value;
   }

   static DecimalFormat createParseFormat() {
      return CultureFormats.getCurrencyFormat();
   }

   /**
    * Rounds half away from zero at precision decimals. Both signed zeros become 0.0, and NaN
    * passes through unchanged. Example: 1.25 at precision 1 scales to 12.5, floor(13.0) gives 13,
    * and the result is 1.3; -1.25 gives -1.3.
    */
   private static double roundTo(double value, int precision) {
      if (value != 0.0 && value != -0.0) {
         if (Double.isNaN(value)) {
            return value;
         } else {
            double factor = Math.pow(10.0, precision);
            double scaled = value * factor;
            return Math.signum(scaled) * Math.floor(Math.abs(scaled) + 0.5) / factor;
         }
      } else {
         return 0.0;
      }
   }

   /**
    * Keeps 15 significant digits by scaling by 10^(15 - ceil(log10|v|)), rounding to a long and
    * scaling back. Example: 123.456 has ceil(log10) 3, so it is scaled by 10^12 before rounding.
    */
   private static double roundSignificant(double value) {
      if (value != 0.0 && value != -0.0) {
         if (Double.isNaN(value)) {
            return value;
         } else {
            double absValue = Math.abs(value);
            int intLogBase10 = (int)Math.ceil(Math.log10(value < 0.0 ? -value : absValue));
            double intFactor = Math.pow(10.0, 15 - intLogBase10);
            double scaled = value * intFactor;
            long rounded = Math.round(scaled);
            return rounded / intFactor;
         }
      } else {
         return 0.0;
      }
   }

   /**
    * Trims whitespace, drops one leading '+', changes 'e' to 'E' and removes a '+' right after
    * that marker, then parses with fmt. If fmt does not consume all the text, BigDecimal parses it
    * instead, and any exception gives NaN. Example: " 1.5e+3 " becomes "1.5E3" (count 5), and the
    * result is 1500. "+" alone leaves beginIdx past pos and returns NaN.
    */
   private static double parseWithFormat(String text, DecimalFormat fmt) {
      if (!PdfUtils.hasText(text)) {
         return Double.NaN;
      } else {
         char[] textChars = text.toCharArray();
         int pos = textChars.length - 1;

         int beginIdx;
         for(beginIdx = 0; beginIdx < pos && CharUtils.isWhitespace(textChars[beginIdx]); ++beginIdx) {
         }

         while(beginIdx < pos && CharUtils.isWhitespace(textChars[pos])) {
            --pos;
         }

         if (textChars[beginIdx] == '+') {
            ++beginIdx;
         }

         if (beginIdx > pos) {
            return Double.NaN;
         } else {
            int plusSignIdx = 0;

            // The loop stops before the last character, so an 'e' in final position stays
            // lowercase.
            for(int idx = beginIdx; idx < pos; ++idx) {
               if (textChars[idx] == 'e') {
                  textChars[idx] = 'E';
                  ++idx;
                  if (idx < pos && textChars[idx] == '+') {
                     plusSignIdx = idx;
                  }
               }
            }

            int count = pos - beginIdx + 1;

            try {
               String textWork;
               if (plusSignIdx > 0) {
                  --count;
                  char[] newArray = new char[count];
                  int len = plusSignIdx - beginIdx;
                  System.arraycopy(textChars, beginIdx, newArray, 0, len);
                  System.arraycopy(textChars, plusSignIdx + 1, newArray, len, pos - plusSignIdx);
                  textWork = new String(newArray);
               } else {
                  textWork = new String(textChars, beginIdx, count);
               }

               ParsePosition parsePos = new ParsePosition(0);
               Number parsed = fmt.parse(textWork, parsePos);
               // A failed parse sets the error index or stops short of count, and then BigDecimal
               // decides; a non-numeric string there throws and is caught as NaN.
               return parsePos.getErrorIndex() != -1 || parsePos.getIndex() != count ? (new BigDecimal(textWork)).doubleValue() : parsed.doubleValue();
            } catch (Exception e) {
               return Double.NaN;
            }

         }
      }
   }

   /**
    * Each field gets its own format object from CultureFormats.getPlainFormat with Locale.US, so
    * applying a pattern to one does not affect the others.
    */
   NumberFormatter() {
      this.plainFormat = CultureFormats.getPlainFormat(Locale.US);
      this.plainFormat.applyPattern("0.##################");
      this.fourteenDigitExpFormat = CultureFormats.getPlainFormat(Locale.US);
      this.fourteenDigitExpFormat.applyPattern("0.##############E00");
      this.shortExpFormat = CultureFormats.getPlainFormat(Locale.US);
      this.shortExpFormat.applyPattern("0.#E0");
      this.zeroPadFormats = new DecimalFormat[10];
      String pattern = "0";

      for(int i = 0; i < 10; ++i) {
         this.zeroPadFormats[i] = CultureFormats.getPlainFormat(Locale.US);
         this.zeroPadFormats[i].applyPattern(pattern);
         pattern = i == 0 ? pattern + ".#" : pattern + "#";
      }

      this.twoDecimalFormat = CultureFormats.getPlainFormat(Locale.US);
      this.twoDecimalFormat.applyPattern("0.##");
      this.nineDecimalFormat = CultureFormats.getPlainFormat(Locale.US);
      this.nineDecimalFormat.applyPattern("0.#########");
      this.twoDigitExpFormat = CultureFormats.getPlainFormat(Locale.US);
      this.twoDigitExpFormat.applyPattern("0E0");
      this.twoDigitExpFormat.setMinimumIntegerDigits(2);
      this.elevenDigitExpFormat = CultureFormats.getPlainFormat(Locale.US);
      this.elevenDigitExpFormat.applyPattern("0E0");
      this.elevenDigitExpFormat.setMinimumIntegerDigits(11);
      this.eightDecimalFormat = CultureFormats.getPlainFormat(Locale.US);
      this.eightDecimalFormat.applyPattern("0.########");
      this.nineFloatFormat = CultureFormats.getPlainFormat(Locale.US);
      this.nineFloatFormat.applyPattern("0.#########");
      this.twoDigitFormat = CultureFormats.getPlainFormat(Locale.US);
      this.twoDigitFormat.applyPattern("00");
      this.threeDigitFormat = CultureFormats.getPlainFormat(Locale.US);
      this.threeDigitFormat.applyPattern("000");
      this.fourDigitFormat = CultureFormats.getPlainFormat(Locale.US);
      this.fourDigitFormat.applyPattern("0000");
      this.fiveDigitFormat = CultureFormats.getPlainFormat(Locale.US);
      this.fiveDigitFormat.applyPattern("00000");
      this.tenDigitFormat = CultureFormats.getPlainFormat(Locale.US);
      this.tenDigitFormat.applyPattern("0000000000");
   }

   /**
    * Non-zero magnitudes below 0.0001 use scientific form with up to 14 fraction digits; all
    * others, zero included, are rounded to 15 significant digits and printed plainly with up to 18
    * decimals. Example: 0.00005 takes the exponent form, while 0.0001 prints as "0.0001".
    */
   final String formatDouble(double value) {
      if (Double.isNaN(value)) {
         return "NaN";
      } else {
         boolean inRange = Math.abs(value) > 0.0 && Math.abs(value) < 0.0001;
         return inRange ? this.fourteenDigitExpFormat.format(value) : this.plainFormat.format(roundSignificant(value));
      }
   }

   final String formatDoubleSimple(double value) {
      return Double.isNaN(value) ? "NaN" : this.shortExpFormat.format(value);
   }

   /**
    * decimals indexes zeroPadFormats; the assert runs only with assertions enabled, and a value
    * outside 0..9 otherwise fails on the array access.
    */
   final String formatFixed(double value, int decimals) {
      assert decimals >= 0 && decimals <= 9;

      return Double.isNaN(value) ? "NaN" : this.zeroPadFormats[decimals].format(value);
   }

   /**
    * Uses at least 11 integer digits in the mantissa and a lowercase exponent marker.
    */
   final String formatExponent(double value) {
      return Double.isNaN(value) ? "NaN" : this.elevenDigitExpFormat.format(value).replace('E', 'e');
   }

   final double parseFloatLike(String s) {
      return parseWithFormat(s, this.plainFormat);
   }

   /**
    * The float is widened to double before rounding: 0.1f becomes 0.10000000149011612, which
    * rounds at 8 decimals to 0.1.
    */
   final String formatFloatEight(float value) {
      if (Float.isNaN(value)) {
         return "NaN";
      } else {
         double rounded = roundTo(value, 8);
         rounded = roundSignificant(rounded);
         return this.eightDecimalFormat.format(rounded);
      }
   }

   final double parseEight(String textNumber) {
      return parseWithFormat(textNumber, this.eightDecimalFormat);
   }

   final String formatFloatNine(float value) {
      if (Float.isNaN(value)) {
         return "NaN";
      } else {
         double rounded = roundTo(value, 9);
         rounded = roundSignificant(rounded);
         return this.nineFloatFormat.format(rounded);
      }
   }

   final String formatDouble9(double value) {
      if (Double.isNaN(value)) {
         return "NaN";
      } else {
         double rounded = roundTo(value, 9);
         rounded = roundSignificant(rounded);
         return this.nineDecimalFormat.format(rounded);
      }
   }

   final String formatDouble2(double value) {
      if (Double.isNaN(value)) {
         return "NaN";
      } else {
         double rounded = roundTo(value, 2);
         rounded = roundSignificant(rounded);
         return this.twoDecimalFormat.format(rounded);
      }
   }

   /**
    * Pads to at least four digits without truncating longer values: 7 gives "0007" and 12345 stays
    * "12345".
    */
   final String formatInt(int value) {
      return this.fourDigitFormat.format(value);
   }

   final String formatIntNoPad(int value) {
      return this.zeroPadFormats[0].format(value);
   }

   /**
    * A float as its 7 significant digits, as DoubleFormatter's general format writes them.
    */
   final String formatFloat(float value) {
      return DoubleFormatter.general(value, 7);
   }

   /**
    * A double as its 15 significant digits, as DoubleFormatter's general format writes them.
    */
   final String formatGeneral(double value) {
      return DoubleFormatter.general(value, 15);
   }

   final String formatIntThreeDigit(int value) {
      return this.threeDigitFormat.format(value);
   }

   final String formatIntTwoDigit(int value) {
      return this.twoDigitFormat.format(value);
   }

   final String formatIntFiveDigit(int value) {
      return this.fiveDigitFormat.format(value);
   }

   final String formatIntTenDigit(int value) {
      return this.tenDigitFormat.format(value);
   }

   /**
    * Fills all eight hex digits of value, right-aligned. first is the leftmost non-zero digit, or
    * 7 for zero, so zero prints as "0". With offset above 0, output starts at min(8 - offset,
    * first), giving at least offset digits. Example: 0x1F with offset 4 fills "0000001F", first is
    * 6, the start is 4, and the result is "001F"; offset 0 gives "1F". The shift is arithmetic, so
    * negative values print all eight digits.
    */
   final String hexString(int value, int offset, boolean upperCase) {
      char[] hex = upperCase ? HEX_UPPER : HEX_LOWER;
      int first = 7;
      int i = 7;

      for(int v = value; i >= 0; v >>= 4) {
         int digit = v & 15;
         if (digit != 0) {
            first = i;
         }

         this.hexBuffer[i] = hex[digit];
         --i;
      }

      if (offset <= 0) {
         return new String(this.hexBuffer, first, this.hexBuffer.length - first);
      } else {
         offset = Math.min(8 - offset, first);
         return new String(this.hexBuffer, offset, this.hexBuffer.length - offset);
      }
   }
}
