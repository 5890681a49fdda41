/*
 * Converts numbers and other objects to narrower integer types, throwing when a value falls
 * outside the target range, and turns byte arrays into strings by delegating to Base64Codec. The
 * float conversions share roundToEven, which rounds half-way values to the even neighbour before
 * any range check, so each float entry point checks the rounded int rather than the raw float.
 * objectToInt dispatches on the runtime type of its argument and maps null to 0.
 */
package app.codec;

import com.aspose.words.net.System.OverflowException;

import java.math.BigInteger;
import java.util.Objects;

public final class NumberConverter
{
    public static short intToShort(int value)
    {
        // Accepts exactly the 16-bit signed range, so the cast below never wraps.
        if (value < -32768 || value > 32767)
            throw new IllegalArgumentException("Integer value: " + value + " can not be converted to 16-bit short!");
        return (short) value;
    }

    public static short floatToUnsignedShort(float value)
    {
        int roundValue = roundToEven(value);
        // The accepted range is unsigned, so the cast stores values above 32767 as their
        // two's-complement bit pattern: 65535 becomes -1 as a short.
        if (roundValue < 0 || roundValue > 65535)
            throw new IllegalArgumentException("Integer value: " + roundValue + " can not be converted to 16-bit short!");
        return (short) roundValue;
    }

    public static char intToChar(int value)
    {
        if (value < 0 || value > 65535)
            throw new IllegalArgumentException("Integer value: " + value + " can not be converted to 16-bit char!");
        return (char) value;
    }

    public static String bytesToStringSkipFirst(byte[] bytes)
    {
        if (bytes == null || bytes.length <= 2 || bytes[0] == 0)
        {
            // Drops the first byte by copying the remaining length-1 bytes into a new array, so
            // {0,65,66} is encoded as {65,66}.
            byte[] temp = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, temp, 0, temp.length);
            bytes = temp;
        }

        return bytesToString(bytes);
    }

    public static String bytesToString(byte[] array)
    {
        Objects.requireNonNull(array, "inArray");
        return Base64Codec.encode(array);
    }

    public static String bytesToStringAt(byte[] array, int offset, int length)
    {
        Objects.requireNonNull(array, "inArray");
        // offset may equal array.length, and then only a length of 0 passes the next check.
        if (offset < 0 || offset > array.length)
            throw new IndexOutOfBoundsException("offset");
        if (length < 0 || length > array.length - offset)
            throw new IndexOutOfBoundsException("length");
        return Base64Codec.encodeRange(array, offset, length);
    }

    public static short floatToShort(float value)
    {
        // Rounding happens first, so 2.5f becomes 2 and 3.5f becomes 4 before the short range
        // check.
        return intToShort(roundToEven(value));
    }

    public static int objectToInt(Object value)
    {
        if (value == null)
            return 0;

        if (value instanceof Integer)
            return (int) value;

        if (value instanceof Byte || value instanceof Short)
            return ((Number) value).intValue();

        if (value instanceof Long)
        {
            long lng = (long) value;
            // The bounds are checked on the long before narrowing, because intValue would
            // otherwise keep only the low 32 bits without any error.
            if (lng > Integer.MAX_VALUE || lng < Integer.MIN_VALUE)
                throw new OverflowException("Overflow in long to int conversion. long value: " + value + ".");
            return ((Long) lng).intValue();
        }
        else if (value instanceof Float)
        {
            float flt = (float) value;
            if (flt > (float) Integer.MAX_VALUE || flt < (float) Integer.MIN_VALUE)
                throw new OverflowException("Overflow in Float to int conversion. Float value: " + value + ".");
            return ((Float) flt).intValue();
        }
        else if (value instanceof Double)
        {
            double dbl = (double) value;
            if (dbl > (double) Integer.MAX_VALUE || dbl < (double) Integer.MIN_VALUE)
                throw new OverflowException("Overflow in Double to int conversion. Double value: " + value + ".");
            return ((Double) dbl).intValue();
        }
        else if (value instanceof BigInteger)
        {
            BigInteger big = (BigInteger) value;
            if (big.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) == 1
                    || big.compareTo(BigInteger.valueOf(Integer.MIN_VALUE)) == -1)
                throw new ClassCastException("Overflow in BigInteger to int conversion. BigInteger value: " + value + ".");
            return big.intValue();
        }
        else if (value instanceof String)
        {
            return Integer.parseInt(((String) value).trim());
        }
        else if (value instanceof Boolean)
        {
            return (boolean) value ? 1 : 0;
        }
        else if (value instanceof Character)
        {
            // getNumericValue gives the digit's value, so '7' yields 7 rather than its character
            // code 55.
            return Character.getNumericValue((char) value);
        }
        else if (value instanceof Enum<?>)
        {
            // Enum constants map to their declaration position, starting at 0.
            return ((Enum<?>) value).ordinal();
        }

        throw new OverflowException("Can't convert to Integer value of type '" + value.getClass().getName() + "'.");
    }

    // Rounds to the nearest int, ties to the even neighbour.
    private static int roundToEven(double value)
    {
        // The half-open bounds admit only values that round into the int range: 2147483647.4
        // passes, while 2147483647.5 would round to 2^31 and is rejected.
        if (value >= 0 && value < 2147483647.5 || value < 0 && value >= -2147483648.5)
        {
            int num = (int) value;
            double flooredDiff = value - num;
            // The cast truncates toward zero, so the difference has the sign of the value: 3.5
            // gives num 3 and diff 0.5, and 3 is odd so it becomes 4; -2.5 gives num -2 and diff
            // -0.5, and -2 is even so it stays.
            if (flooredDiff > 0.5 || flooredDiff == 0.5 && (num & 1) != 0)
                ++num;
            else if (flooredDiff < -0.5 || flooredDiff == -0.5 && (num & 1) != 0)
                --num;
            return num;
        }

        throw new OverflowException("Overflow_Int32");
    }
}
