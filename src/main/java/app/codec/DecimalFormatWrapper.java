package app.codec;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;

/**
 * Copies the settings of another DecimalFormat and replaces parsing with its own digit scanner.
 * parse first checks for the NaN symbol, then calls parseAffixed, which matches a prefix, reads
 * digits, separators and an optional exponent, and matches the suffix into a DigitBuffer. parse
 * then turns that buffer into a BigDecimal, Long or Double, divides by the multiplier and applies
 * the sign. DigitBuffer holds significant digits plus a decimal exponent, so its value is 0.digits
 * × 10^exponent.
 */
public final class DecimalFormatWrapper extends DecimalFormat {
    private final DecimalFormat source;

    /**
     * Copies each listed setting from the given format in turn; any setting not listed keeps this
     * instance's default.
     */
    public DecimalFormatWrapper(DecimalFormat decimalFormat) {
        source = decimalFormat;
        setCurrency(decimalFormat.getCurrency());
        setDecimalFormatSymbols(decimalFormat.getDecimalFormatSymbols());
        setDecimalSeparatorAlwaysShown(decimalFormat.isDecimalSeparatorAlwaysShown());
        setGroupingSize(decimalFormat.getGroupingSize());
        setGroupingUsed(decimalFormat.isGroupingUsed());
        setMaximumFractionDigits(decimalFormat.getMaximumFractionDigits());
        setMaximumIntegerDigits(decimalFormat.getMaximumIntegerDigits());
        setRoundingMode(decimalFormat.getRoundingMode());
        setPositiveSuffix(decimalFormat.getPositiveSuffix());
        setPositivePrefix(decimalFormat.getPositivePrefix());
        setMinimumFractionDigits(decimalFormat.getMinimumFractionDigits());
        setMinimumIntegerDigits(decimalFormat.getMinimumIntegerDigits());
        setMultiplier(decimalFormat.getMultiplier());
        setNegativePrefix(decimalFormat.getNegativePrefix());
        setNegativeSuffix(decimalFormat.getNegativeSuffix());
        setParseBigDecimal(decimalFormat.isParseBigDecimal());
        setParseIntegerOnly(decimalFormat.isParseIntegerOnly());
    }

    /**
     * Parses a number between a positive or negative prefix and the matching suffix.
     * On success status[0] tells whether infinity was read and status[1] whether the number is positive.
     */
    private boolean parseAffixed(String text, ParsePosition parsePosition, String positivePrefix, String negativePrefix, DigitBuffer digitBuffer, boolean isExponent, boolean[] status) {
        String negativeSuffix = getNegativeSuffix();
        String positiveSuffix = getPositiveSuffix();
        DecimalFormatSymbols decimalFormatSymbols = getDecimalFormatSymbols();
        int index = parsePosition.getIndex();
        int startIndex = parsePosition.getIndex();
        // If both prefixes match, the longer one wins; with prefixes "" and "-", the text "-5"
        // matches both, and the negative prefix is kept. Prefixes of equal length keep both flags,
        // and only the suffix check can then choose between them.
        boolean gotPositive = text.regionMatches(index, positivePrefix, 0, positivePrefix.length());
        boolean gotNegative = text.regionMatches(index, negativePrefix, 0, negativePrefix.length());
        if (gotPositive && gotNegative) {
            if (positivePrefix.length() > negativePrefix.length()) {
                gotNegative = false;
            } else if (positivePrefix.length() < negativePrefix.length()) {
                gotPositive = false;
            }
        }
        if (gotPositive) {
            index += positivePrefix.length();
        } else if (gotNegative) {
            index += negativePrefix.length();
        } else {
            parsePosition.setErrorIndex(index);
            return false;
        }
        status[0] = false;
        // Exponent scans never look for the infinity symbol, and the buffer is cleared before
        // digits are read.
        if (isExponent || !text.regionMatches(index, decimalFormatSymbols.getInfinity(), 0, decimalFormatSymbols.getInfinity().length())) {
            digitBuffer.digitCount = 0;
            digitBuffer.exponent = 0;
            char zeroDigit = decimalFormatSymbols.getZeroDigit();
            char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
            char groupingSeparator = decimalFormatSymbols.getGroupingSeparator();
            String exponentSeparator = decimalFormatSymbols.getExponentSeparator();
            boolean sawDecimal = false;
            int digitCount = 0;
            boolean sawDigit = false;
            int groupingIndex = -1;
            int exponent = 0;
            while (index < text.length()) {
                char charAt = text.charAt(index);
                // The digit is taken relative to the localized zero digit, and Character.digit is
                // used as a fallback for other decimal digits. A character that is not a digit
                // gives -1 and falls through to the separator checks.
                int digit = charAt - zeroDigit;
                if (digit < 0 || digit > 9) {
                    digit = Character.digit(charAt, 10);
                }
                if (digit == 0) {
                    // A zero is stored only after the first significant digit. Leading zeros
                    // before the decimal separator are dropped, and those after it only lower the
                    // exponent. Example: "0.05" stores just "5" with exponent -1, which is
                    // 0.5×10^-1.
                    if (digitBuffer.digitCount == 0) {
                        // Leading zeros after the decimal separator only shift the exponent
                        if (sawDecimal) {
                            digitBuffer.exponent--;
                        }
                    } else {
                        digitCount++;
                        digitBuffer.appendDigit((char) (digit + 48));
                    }
                    sawDigit = true;
                    // Reading a digit clears any pending grouping position, so only a separator
                    // that ends the number is stepped back over.
                    groupingIndex = -1;
                    index++;
                } else if (digit > 0 && digit <= 9) {
                    digitCount++;
                    digitBuffer.appendDigit((char) (digit + 48));
                    sawDigit = true;
                    groupingIndex = -1;
                    index++;
                } else if (!isExponent && charAt == decimalSeparator) {
                    // A second decimal separator, or any decimal separator in integer-only mode,
                    // ends the number at that separator.
                    if (isParseIntegerOnly() || sawDecimal) {
                        break;
                    }
                    // The exponent becomes the count of integer digits stored so far, which places
                    // the point after them.
                    digitBuffer.exponent = digitCount;
                    index++;
                    sawDecimal = true;
                } else if (!isExponent && charAt == groupingSeparator && isGroupingUsed()) {
                    // A grouping separator after the decimal separator ends the number.
                    if (sawDecimal) {
                        break;
                    }
                    groupingIndex = index;
                    index++;
                } else {
                    // The exponent is parsed by a recursive call with an empty positive prefix and
                    // the minus sign as the negative prefix. In exponent mode there are no
                    // separators, no nested exponent, no infinity and no suffix. The exponent is
                    // applied only if checkRange accepts it; otherwise the index stays before the
                    // exponent separator.
                    if (!isExponent && text.regionMatches(index, exponentSeparator, 0, exponentSeparator.length())) {
                        ParsePosition exponentPosition = new ParsePosition(exponentSeparator.length() + index);
                        boolean[] exponentStatus = new boolean[2];
                        DigitBuffer exponentDigits = new DigitBuffer();
                        if (parseAffixed(text, exponentPosition, "", Character.toString(decimalFormatSymbols.getMinusSign()), exponentDigits, true, exponentStatus) && exponentDigits.checkRange(exponentStatus[1], true)) {
                            index = exponentPosition.getIndex();
                            int exponentValue = (int) exponentDigits.toLong();
                            // Example: in "1.5E3", the digits "15" have exponent 1 from the
                            // decimal separator, and adding 3 gives 4, which is 0.15×10^4 = 1500.
                            exponent = !exponentStatus[1] ? -exponentValue : exponentValue;
                        }
                    }
                    // Any other character ends the number without being consumed.
                    break;
                }
            }
            // A trailing grouping separator is not part of the number
            if (groupingIndex != -1) {
                index = groupingIndex;
            }
            // Without a decimal separator, every stored digit is an integer digit; "1200" stores
            // "1200" with exponent 4.
            if (!sawDecimal) {
                digitBuffer.exponent = digitCount;
            }
            digitBuffer.exponent += exponent;
            // Text such as "0" reads a digit but stores none; that counts as success, with the
            // value zero.
            if (!sawDigit && digitCount == 0) {
                parsePosition.setIndex(startIndex);
                parsePosition.setErrorIndex(startIndex);
                return false;
            }
        } else {
            index += decimalFormatSymbols.getInfinity().length();
            status[0] = true;
        }
        // Only the sign choices that survived the prefix check are tested against the suffixes,
        // and the longer matching suffix wins. If neither sign is left, or both are, the parse
        // fails with the error index at the end of the number.
        if (!isExponent) {
            if (gotPositive) {
                gotPositive = text.regionMatches(index, positiveSuffix, 0, positiveSuffix.length());
            }
            if (gotNegative) {
                gotNegative = text.regionMatches(index, negativeSuffix, 0, negativeSuffix.length());
            }
            if (gotPositive && gotNegative) {
                if (positiveSuffix.length() > negativeSuffix.length()) {
                    gotNegative = false;
                } else if (positiveSuffix.length() < negativeSuffix.length()) {
                    gotPositive = false;
                }
            }
            if (gotPositive == gotNegative) {
                parsePosition.setErrorIndex(index);
                return false;
            }
            parsePosition.setIndex(index + (gotPositive ? positiveSuffix.length() : negativeSuffix.length()));
        } else {
            parsePosition.setIndex(index);
        }
        // status[1] is true for positive. In exponent mode, "E-3" matches both "" and "-", so the
        // longer minus prefix makes the exponent negative.
        status[1] = gotPositive;
        // A match that consumes no characters counts as a failure.
        if (parsePosition.getIndex() == startIndex) {
            parsePosition.setErrorIndex(index);
            return false;
        }
        return true;
    }

    @Override
    public final Number parse(String text, ParsePosition parsePosition) {
        int multiplier = getMultiplier();
        BigDecimal divisor = new BigDecimal(multiplier);
        DecimalFormatSymbols decimalFormatSymbols = getDecimalFormatSymbols();
        String positivePrefix = getPositivePrefix();
        String negativePrefix = getNegativePrefix();
        DigitBuffer digitBuffer = new DigitBuffer();
        // NaN is matched only right at the parse position, before any prefix, and is returned as a
        // Double.
        if (text.regionMatches(parsePosition.getIndex(), decimalFormatSymbols.getNaN(), 0, decimalFormatSymbols.getNaN().length())) {
            parsePosition.setIndex(parsePosition.getIndex() + decimalFormatSymbols.getNaN().length());
            return new Double((double) Float.NaN);
        }
        boolean[] status = new boolean[2];
        // On failure, parseAffixed has already set the error index.
        if (!parseAffixed(text, parsePosition, positivePrefix, negativePrefix, digitBuffer, false, status)) {
            return null;
        }
        if (status[0]) {
            // The sign of infinity flips under a negative multiplier: a positive infinity with
            // multiplier -1 returns negative infinity.
            if (status[1] == (multiplier >= 0)) {
                return new Double((double) Float.POSITIVE_INFINITY);
            }
            return new Double((double) Float.NEGATIVE_INFINITY);
        } else if (multiplier == 0) {
            if (!digitBuffer.isZero()) {
                return status[1] ? new Double((double) Float.POSITIVE_INFINITY) : new Double((double) Float.NEGATIVE_INFINITY);
            }
            return new Double((double) Float.NaN);
        } else if (isParseBigDecimal()) {
            BigDecimal result;
            // When no digits are stored, the exponent still carries the scale: "0.000" gives
            // exponent -3 and so the BigDecimal 0E-3.
            if (digitBuffer.digitCount == 0) {
                if (digitBuffer.exponent == 0) {
                    result = BigDecimal.ZERO;
                } else {
                    result = new BigDecimal(new StringBuffer().append("0E").append(digitBuffer.exponent).toString());
                }
            } else if (digitBuffer.exponent == digitBuffer.digitCount) {
                result = new BigDecimal(digitBuffer.digits, 0, digitBuffer.digitCount);
            } else {
                result = new BigDecimal(digitBuffer.digits, 0, digitBuffer.digitCount).scaleByPowerOfTen(digitBuffer.exponent - digitBuffer.digitCount);
            }
            if (multiplier != 1) {
                try {
                    // An exact division throws ArithmeticException when the quotient does not
                    // terminate; the fallback then rounds to the dividend's scale using the
                    // format's rounding mode.
                    result = result.divide(divisor);
                } catch (ArithmeticException e) {
                    result = result.divide(divisor, getRoundingMode());
                }
            }
            if (!status[1]) {
                result = result.negate();
            }
            return result;
        } else {
            long longResult;
            double doubleResult;
            boolean isMinValue;
            boolean gotDouble;
            // checkRange trims trailing zeros from the buffer, and toLong pads them back. Negative
            // zero fails the check unless parsing is integer-only, so "-0" becomes the Double -0.0
            // while "0" becomes the Long 0.
            if (digitBuffer.checkRange(status[1], isParseIntegerOnly())) {
                longResult = digitBuffer.toLong();
                doubleResult = 0.0d;
                // Long.MIN_VALUE already carries its sign
                isMinValue = longResult < 0L;
                gotDouble = false;
            } else {
                doubleResult = digitBuffer.toDouble();
                gotDouble = true;
                isMinValue = false;
                longResult = 0L;
            }
            // The long path is kept only for exact quotients. With multiplier 100, "300" gives the
            // Long 3, and "250" switches to the Double 2.5.
            if (multiplier != 1) {
                if (gotDouble) {
                    doubleResult /= (double) multiplier;
                } else if (longResult % ((long) multiplier) == 0L) {
                    longResult /= (long) multiplier;
                } else {
                    doubleResult = ((double) longResult) / multiplier;
                    gotDouble = true;
                }
            }
            if (!status[1] && !isMinValue) {
                doubleResult = -doubleResult;
                longResult = -longResult;
            }
            // After a division, a double that is integral and not -0.0 goes back to a long. In
            // integer-only mode the result is always the truncated long.
            if (multiplier != 1 && gotDouble) {
                longResult = (long) doubleResult;
                gotDouble = (doubleResult != longResult || (doubleResult == 0.0d && 1.0d / doubleResult < 0.0d)) && !isParseIntegerOnly();
            }
            // The result is boxed as a Double or as a Long
            return gotDouble ? (Number) new Double(doubleResult) : (Number) new Long(longResult);
        }
    }

    /**
     * Holds significant digits in digits[0..digitCount) with a decimal exponent. A value is
     * 0.d1d2… × 10^exponent.
     */
    private static final class DigitBuffer {
        // Digits of Long.MIN_VALUE without the sign
        private static final char[] LONG_MIN_DIGITS = "9223372036854775808".toCharArray();
        private StringBuffer scratch;
        public int digitCount;
        public char[] digits;
        public int exponent;

        private DigitBuffer() {
            // Nineteen slots hold the longest long magnitude; appendDigit grows the array past
            // that.
            this.digits = new char[19];
            this.exponent = 0;
            this.digitCount = 0;
        }

        private StringBuffer scratchBuffer() {
            if (this.scratch == null) {
                this.scratch = new StringBuffer(19);
            } else {
                this.scratch.setLength(0);
            }
            return this.scratch;
        }

        /**
         * Callers run checkRange first, which ensures exponent ≥ digitCount and exponent ≤ 19, so
         * padding with zeros gives the exact integer.
         */
        public final long toLong() {
            int count = this.digitCount;
            if (count == 0) {
                return 0;
            }
            boolean isMinValue = false;
            // The magnitude of Long.MIN_VALUE does not fit in a positive long, so it is returned
            // with its sign already applied, and parse skips the negation.
            if (this.exponent == count && count == 19) {
                isMinValue = true;
                for (int i = 0; i < this.digitCount; i++) {
                    if (this.digits[i] != LONG_MIN_DIGITS[i]) {
                        isMinValue = false;
                        break;
                    }
                }
            }
            if (isMinValue) {
                return Long.MIN_VALUE;
            }
            StringBuffer scratchBuffer = scratchBuffer();
            scratchBuffer.append(this.digits, 0, this.digitCount);
            // Padding restores the zeros up to the exponent: digits "12" with exponent 4 give
            // "1200".
            for (int i = this.digitCount; i < this.exponent; i++) {
                scratchBuffer.append('0');
            }
            return Long.parseLong(scratchBuffer.toString());
        }

        public final void appendDigit(char c) {
            // A full array grows by 100 slots.
            if (this.digitCount == this.digits.length) {
                char[] grown = new char[(this.digitCount + 100)];
                System.arraycopy(this.digits, 0, grown, 0, this.digitCount);
                this.digits = grown;
            }
            this.digits[this.digitCount++] = c;
        }

        public final double toDouble() {
            if (this.digitCount == 0) {
                return 0.0d;
            }
            // Writes the value in the same 0.digits×10^exponent form: digits "15" with exponent 4
            // become ".15E4", which is 1500.0.
            return Double.parseDouble(scratchBuffer().append('.').append(this.digits, 0, this.digitCount).append('E').append(this.exponent).toString());
        }

        /** Drops trailing zeros and tells whether the value fits into a long. */
        final boolean checkRange(boolean isPositive, boolean integerOnly) {
            // Trimming changes digitCount for all later calls, which is why toLong pads with
            // zeros.
            while (this.digitCount > 0 && this.digits[this.digitCount - 1] == '0') {
                this.digitCount--;
            }
            if (this.digitCount == 0) {
                // Positive zero fits a long. Negative zero fits only in integer-only mode;
                // otherwise it goes to the double path so the result keeps -0.0.
                return isPositive || integerOnly;
            }
            // An exponent below digitCount leaves fractional digits. An exponent above 19 means at
            // least 20 integer digits.
            if (this.exponent < this.digitCount || this.exponent > 19) {
                return false;
            }
            // Any number with at most 18 integer digits fits a long.
            if (this.exponent < 19) {
                return true;
            }
            // Numbers with 19 integer digits are compared digit by digit against
            // 9223372036854775808. A smaller one fits. One equal to it fits only when negative,
            // which is the case of Long.MIN_VALUE.
            int i = 0;
            while (i < this.digitCount) {
                if (this.digits[i] > LONG_MIN_DIGITS[i]) {
                    return false;
                }
                if (this.digits[i] < LONG_MIN_DIGITS[i]) {
                    return true;
                }
                i++;
            }
            // A matching prefix padded with zeros is smaller than the limit, so the value fits.
            if (this.digitCount < this.exponent) {
                return true;
            }
            return !isPositive;
        }

        /**
         * An empty buffer also counts as zero.
         */
        final boolean isZero() {
            for (int i = 0; i < this.digitCount; i++) {
                if (this.digits[i] != '0') {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DigitBuffer)) {
                return false;
            }
            DigitBuffer digitBuffer = (DigitBuffer) obj;
            if (this.digitCount != digitBuffer.digitCount || this.exponent != digitBuffer.exponent) {
                return false;
            }
            for (int i = 0; i < this.digitCount; i++) {
                if (this.digits[i] != digitBuffer.digits[i]) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Starts from the exponent and folds in each used digit times 37.
            int hash = this.exponent;
            for (int i = 0; i < this.digitCount; i++) {
                hash = (hash * 37) + this.digits[i];
            }
            return hash;
        }

        @Override
        public final String toString() {
            if (isZero()) {
                return "0";
            }
            return scratchBuffer().append("0.").append(this.digits, 0, this.digitCount).append("x10^").append(this.exponent).toString();
        }
    }
}
