/*
 * Static helpers over raw arrays: they clear ranges with Arrays.fill, reverse in place with two
 * indices that meet in the middle, run linear searches that return the first match or -1, and
 * render bytes as printable or hex text. The search methods share one pattern. They check the
 * array and count first, then scan only the first count slots from index 0, so the caller decides
 * how much of a partly filled array counts. Nothing is kept between calls, and each method works
 * only on the arrays passed in.
 */
package app.codec;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ArrayUtils2 {
	

	/**
	 * Clears length bytes starting at fromIndex. Arrays.fill throws if fromIndex + length runs
	 * past the array or length is negative, and a length of zero does nothing.
	 */
	public static void clearBytes(byte[] array, int fromIndex, int length)
	{
		Arrays.fill(array, fromIndex, fromIndex + length, (byte) 0);
	}

	// Control characters become '.', bytes above 0x7f are shifted into the Cyrillic block
	public static String toPrintableString(byte[] byteArray, int offset, int len)
	{
		StringBuilder sbout = new StringBuilder();
		while (len > 0)
		{
			// The cast sign-extends, so bytes 0x80..0xFF arrive as chars 0xFF80..0xFFFF. Adding
			// 0x490 wraps past 0xFFFF, so byte 0x80 gives U+0410 and byte 0xFF gives U+048F. Bytes
			// 0x00..0x1F and 0x7F pass isISOControl and print as '.'.
			char c = (char) byteArray[offset];
			if (Character.isISOControl(c))
				sbout.append('.');
			else
				sbout.append((c > 0x7f) ? (char) (0x490 + c) : c);
			offset++;
			len--;
		}

		return sbout.toString();
	}
	
    public static int indexOfInt(int[] array, int target, int count)
    {
        if (array == null)
            throw new NullPointerException("array");
        final int startIndex = 0;
        if (startIndex < 0)
            throw new IllegalArgumentException("startIndex");
        // Only the first count elements are searched, and a count above the array length throws
        // rather than being clamped.
        if (count < 0 || startIndex + count > array.length)
            throw new IllegalArgumentException("count");
        for (int i = 0; i < count; i++)
        {
            if (target == array[i])
                return i;
        }
        return -1;
    }
	
	/**
	 * Comparing off with data.length - len, instead of computing off + len, cannot overflow. For
	 * example, off 5 with len 3 on a 7-byte array fails because 5 > 4.
	 */
	public static void checkBounds(byte[] data, int off, int len)
	{
		if (data == null)
			throw new NullPointerException("bytes");
		if (len < 0)
			throw new IndexOutOfBoundsException("length");
		if (off < 0)
			throw new IndexOutOfBoundsException("offset");
		if (off > (data.length - len))
			throw new IndexOutOfBoundsException("offset + length");
	}

	public static int indexOf(Object[] o, Object target)
	{
		// Searches the whole array. A null array throws at the length read, before indexOfRange
		// runs its own check.
		return indexOfRange(o, target, o.length);
	}
	
	public static void clearByteRange(byte[] barray, int offset, int length)
	{
		Arrays.fill(barray, offset, offset + length, (byte) 0);
	}
	
	public static void reverseChars(char[] characters)
	{
		int length = characters.length;
		if (length < 0)
		{
			throw new IndexOutOfBoundsException("length");
		}
		if (characters.length < length)
		{
			throw new IndexOutOfBoundsException("length");
		}
		int left = 0;
		int right = length - 1;
		// Swaps the two ends and moves inward. With an odd length the middle element stays put,
		// and lengths 0 or 1 swap nothing.
		while (left < right)
		{
			char temp = characters[left];
			characters[left] = characters[right];
			characters[right] = temp;
			left++;
			right--;
		}
	}
	
	public static <T> Iterator<T> arrayIterator(final T... elements) {
	    return new Iterator<T>() {
	        // The size is fixed when the iterator is made. When an existing array is passed as the
	        // varargs, elements is that same array, so later writes to it show up in next.
	        private final int size = elements.length;
	        private int index = 0;

	        @Override
	        public final boolean hasNext() {
	            return index < size;
	        }

	        @Override
	        public final T next() {
	            try {
	                // Reading past the end becomes NoSuchElementException, as the Iterator
	                // contract requires. The failed call still advances index, because index++
	                // runs before the array access.
	                return elements[index++];
	            } catch (ArrayIndexOutOfBoundsException e) {
	                throw new NoSuchElementException();
	            }
	        }

	        @Override
	        public final void remove() {
	            throw new UnsupportedOperationException();
	        }
	    };
	}

	public static int indexOfRange(Object[] array, Object value, int count)
	{
		if (array == null)
		{
			throw new NullPointerException("array");
		}
		final int startIndex = 0;
		if (startIndex < 0)
		{
			throw new IllegalArgumentException("startIndex");
		}
		if (count < 0 || ((startIndex + count) > array.length))
		{
			throw new IllegalArgumentException("count");
		}
		int i = startIndex;
		int num2 = startIndex + count;
		// A null value is matched by reference against null slots, since calling equals on null
		// would throw. Otherwise value.equals decides each slot.
		if (value == null)
		{
			while (i < num2)
			{
				if (array[i] == null)
				{
					return i;
				}
				i++;
			}
		}
		else
		{
			while (i < num2)
			{
				if (value.equals(array[i]))
				{
					return i;
				}
				i++;
			}
		}
		return -1;
	}
	
	public static String toHexString(byte[] array, int offset, int length)
	{
		StringBuilder s = new StringBuilder();

		while (length > 0)
		{
			// Every byte is followed by a space, so the result ends with a space, and a length of
			// zero returns an empty string.
			s.append(ClassUtils.toHexByte(array[offset++])).append(" ");
			length--;
		}

		return s.toString();
	}
	
	public static void clearLongs(long[] array, int offset, int length)
	{
		Arrays.fill(array, offset, offset + length, 0L);
	}
	
	public static void reverseObjects(Object[] array)
	{
		int length = array.length;
		if (length < 0)
		{
			throw new IllegalArgumentException("length");
		}
		if (array.length < length)
		{
			throw new IllegalArgumentException("length");
		}
		int left = 0;
		int right = length - 1;
		while (left < right)
		{
			Object temp = array[left];
			array[left] = array[right];
			array[right] = temp;
			left++;
			right--;
		}
	}
	
	public static void reverseBytes(byte[] array)
	{
		reverseBytesRange(array, 0, array.length);
	}
	
	public static void reverseBytesRange(byte[] array, int offset, int count)
	{
		if (array == null)
		{
			throw new NullPointerException("array");
		}
		if (offset < 0 || count < 0)
		{
			throw new IllegalArgumentException((offset < 0) ? "index" : "length");
		}
		// Checked as a difference so that offset + count cannot overflow. For example, offset 2
		// and count 4 on a 6-byte array swaps position 2 with 5 and 3 with 4.
		if ((array.length - offset) < count)
		{
			throw new IndexOutOfBoundsException("length");
		}
		int left = offset;
		int right = (offset + count) - 1;
		while (left < right)
		{
			byte temp = array[left];
			array[left] = array[right];
			array[right] = temp;
			left++;
			right--;
		}
	}
    
    public static int indexOfChar(char[] array, char target, int count)
    {
        if (array == null)
            throw new NullPointerException("array");
        final int startIndex = 0;
        if (startIndex < 0)
            throw new IllegalArgumentException("startIndex");
        if (count < 0 || startIndex + count > array.length)
            throw new IllegalArgumentException("count");
        for (int i = 0; i < count; i++)
        {
            if (target == array[i])
                return i;
        }
        return -1;
    }
	
    public static void clearObjects(Object[] array, int length) {
        // Always starts at index 0 and drops the references held in the first length slots.
        Arrays.fill(array, 0, 0 + length, null);
    }
    	
	public static void reverseLongs(long[] array, int offset, int count)
	{
		if (array == null)
		{
			throw new NullPointerException("array");
		}
		if (offset < 0 || count < 0)
		{
			throw new IllegalArgumentException((offset < 0) ? "index" : "length");
		}
		// Runs the same checks as reverseBytesRange, but a count that is too long throws
		// IllegalArgumentException here instead of IndexOutOfBoundsException.
		if ((array.length - offset) < count)
		{
			throw new IllegalArgumentException("length");
		}
		int left = offset;
		int right = (offset + count) - 1;
		while (left < right)
		{
			long temp = array[left];
			array[left] = array[right];
			array[right] = temp;
			left++;
			right--;
		}
	}

	
		
	public static void sortStrings(String[] array)
	{
		// Sorts in the Collator's order rather than by String.compareTo. The raw Comparator casts
		// each element to String.
		final Collator collator = CollatorFactory.getCollator();
		Arrays.sort(array, new Comparator()
		{
			public final int compare(Object o1, Object o2)
			{
				return collator.compare((String) o1, (String) o2);
			}
		});
	}
	
	public static void clearInts(int[] array, int offset, int length)
	{
		Arrays.fill(array, offset, offset + length, 0);
	}


}
