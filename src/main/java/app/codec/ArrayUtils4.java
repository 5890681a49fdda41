/*
 * Static helpers over arrays: hex dumps, element-wise equality, membership tests, binary searches,
 * little-endian int writes and a byte-range flip for header bytes. The methods work only on their
 * arguments, and EMPTY is the only shared state. All four binary searches return the found index
 * or the bitwise complement of the insertion point, so a negative result means not found and
 * applying ~ to it gives where the value would go.
 */
package app.codec;

public final class ArrayUtils4
{
    public static String toHex(byte[] bytes)
    {
        // A null array yields the text "Null" instead of an exception; toHexRange has the same
        // check.
        if (bytes == null)
        {
            return "Null";
        }

        return toHexRange(bytes, 0, bytes.length);
    }

    /**
     * Returns the first index whose element matches under PdfUtils.sameText, or -1; a null array
     * throws NullPointerException when its length is read.
     */
    public static int indexOf(String[] strings, String item)
    {
        for (int i = 0; i < strings.length; ++i)
        {
            if (PdfUtils.sameText(strings[i], item))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores n least significant byte first at off..off+3, so 0x01020304 becomes 04 03 02 01; the
     * array must have room for all four bytes.
     */
    public static void writeIntLittleEndian(int n, byte[] bs, int off)
    {
        for (int i = 0; i < 4; ++i)
        {
            bs[off + i] = (byte)n;
            n >>= 8;
        }
    }

    public static boolean hasBytes(byte[] bytes)
    {
        return bytes != null && bytes.length > 0;
    }

    /**
     * Lengths are not checked: both arrays need at least bytesToCheck elements, and a count of
     * zero or less returns true.
     */
    public static boolean areEqualPrefix(byte[] a, byte[] b, int bytesToCheck)
    {
        for (int i = 0; i < bytesToCheck; i++)
        {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    /**
     * A null item matches only a null element; otherwise equals is called on item, so null
     * elements never throw.
     */
    public static boolean containsString(String[] strings, String item)
    {
        if (item == null)
        {
            for (String s : strings)
            {
                if (s == null)
                {
                    return true;
                }
            }
        }
        else
        {
            for (String s : strings)
            {
                if (item.equals(s))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null or empty array gives an empty string without calling StringUtils4.join.
     */
    public static String join(String[] strings)
    {
        if (hasElements(strings))
        {
            return StringUtils4.join("", strings);
        }
        return "";
    }

    /**
     * The array must be sorted in the order PdfUtils.compareCollated uses. On a miss, a value that
     * sorts between elements 1 and 2 ends with startIndex 2 and returns -3.
     */
    public static int binarySearchString(String[] array, String value)
    {
        int idx = 0;
        int length = array.length;
        int startIndex = idx + 0;
        int endIndex = (idx + length) - 1;
        while (startIndex <= endIndex)
        {
            int mid = (startIndex + endIndex) / 2;
            int cmp = PdfUtils.compareCollated(array[mid], value);
            if (cmp == 0)
            {
                return mid;
            }
            else if (cmp < 0)
            {
                startIndex = mid + 1;
            }
            else
            {
                endIndex = mid - 1;
            }
        }
        return ~startIndex;
    }

    /**
     * Elements are compared with !=, so NaN never equals itself and 0.0f equals -0.0f.
     */
    public static boolean areEqualFloats(float[] first, float[] second)
    {
        if (first == second)
        {
            return true;
        }
        if (first == null || second == null)
        {
            return false;
        }
        if (first.length != second.length)
        {
            return false;
        }

        for (int j = 0; j < first.length; j++)
        {
            if (first[j] != second[j])
            {
                return false;
            }
        }
        return true;
    }

    public static boolean containsInt(int[] array, int item)
    {
        for (int value : array)
        {
            if (item == value)
            {
                return true;
            }
        }

        return false;
    }

    public static boolean containsByte(byte[] array, byte item)
    {
        for (byte value : array)
        {
            if (item == value)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Searches only the first length elements. For {2, 5, 9}, length 3 and value 6: mid 1 holds 5,
     * so index becomes 2; mid 2 holds 9, so upperBound becomes 1; the loop ends and ~2, which is
     * -3, is returned.
     */
    public static int binarySearchShort(short[] array, int length, short value)
    {
        int idx = 0;
        int index = idx;
        int upperBound = (idx + length) - 1;
        while (index <= upperBound)
        {
            int midPoint = (index + upperBound) >> 1;
            int midVal = array[midPoint];

            if (midVal == value)
                return midPoint;
            else if (midVal < value)
                index = midPoint + 1;
            else
                upperBound = midPoint - 1;
        }
        return ~index;
    }

    /**
     * Reverses three ranges of the array from header.getBytes, at offsets 0, 4 and 6, and returns
     * that same array.
     */
    public static byte[] encodeHeader(EncodableHeader header)
    {
        byte[] bytes = header.getBytes();
        ArrayUtils2.reverseBytesRange(bytes, 0, 4);
        ArrayUtils2.reverseBytesRange(bytes, 4, 2);
        ArrayUtils2.reverseBytesRange(bytes, 6, 2);
        return bytes;
    }

    /**
     * Same convention as binarySearchShort, over the first length ints.
     */
    public static int binarySearchInt(int[] array, int length, int value)
    {
        int idx = 0;
        int index = idx;
        int upperBound = (idx + length) - 1;
        while (index <= upperBound)
        {
            int midPoint = (index + upperBound) >> 1;
            int midVal = array[midPoint];

            if (midVal == value)
                return midPoint;
            else if (midVal < value)
                index = midPoint + 1;
            else
                upperBound = midPoint - 1;
        }
        return ~index;
    }

    /**
     * The same reference, including two nulls, counts as equal; otherwise lengths and then each
     * byte must match.
     */
    public static boolean areEqualBytes(byte[] first, byte[] second)
    {
        if (first == second)
        {
            return true;
        }
        if (first == null || second == null)
        {
            return false;
        }
        if (first.length != second.length)
        {
            return false;
        }

        for (int j = 0; j < first.length; j++)
        {
            if (first[j] != second[j])
            {
                return false;
            }
        }
        return true;
    }

    public static boolean hasElements(String[] strings)
    {
        return strings != null && strings.length > 0;
    }

    public static boolean areEqualInts(int[] first, int[] second)
    {
        if (first == second)
        {
            return true;
        }
        if (first == null || second == null)
        {
            return false;
        }
        if (first.length != second.length)
        {
            return false;
        }

        for (int j = 0; j < first.length; j++)
        {
            if (first[j] != second[j])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * chars widen to int, so they compare by unsigned code value.
     */
    public static int binarySearchChar(char[] array, int length, char value)
    {
        int idx = 0;
        int index = idx;
        int upperBound = (idx + length) - 1;
        while (index <= upperBound)
        {
            int midPoint = (index + upperBound) >> 1;
            int midVal = array[midPoint];

            if (midVal == value)
                return midPoint;
            else if (midVal < value)
                index = midPoint + 1;
            else
                upperBound = midPoint - 1;
        }
        return ~index;
    }

    /**
     * Each byte is masked with 0xFF so negative bytes format as 0..255, and every entry is
     * followed by a space; a count of zero or less gives an empty string, and offset + count must
     * not pass the array end.
     */
    public static String toHexRange(byte[] bytes, int offset, int count)
    {
        if (bytes == null)
        {
            return "Null";
        }

        StringBuilder builder = new StringBuilder();
        while (count > 0)
        {
            StringAppender.appendFormat(builder, "{0:X2} ", bytes[offset] & 0xFF);
            offset++;
            count--;
        }

        return builder.toString();
    }

    /**
     * Shared zero-length byte array.
     */
    public static byte[] EMPTY = new byte[0];
}
