package app.codec;

import java.math.BigInteger;

/**
 * Static helper methods for operating on big natural numbers stored
 * as arrays of 32-bit words in little-endian order.
 * All methods assume the arrays are non-null and have sufficient length.
 */
public abstract class BigNatMath {

    /**
     * Shifts the content of the source array left by one bit into the destination.
     * The most significant bit of the carry value is shifted into the lowest bit.
     *
     * @param length   the number of elements to process
     * @param src      the source array
     * @param carry    the word whose most significant bit is shifted in
     * @param dst      the destination array
     * @return         the bit shifted out (0 or 1)
     */
    public static int shiftLeftInto(int length, int[] src, int carry, int[] dst) {
        // Each word's top bit moves into the next word's low bit. The current word is read before
        // dst is written, so src and dst may be the same array. Example: src {0x80000001} with
        // carry 0x80000000 gives dst {0x00000003} and returns 1.
        for (int i = 0; i < length; i++) {
            int current = src[i];
            dst[i] = (current << 1) | (carry >>> 31);
            carry = current;
        }
        return carry >>> 31;
    }

    /**
     * Converts a BigInteger into a big natural number array holding the given number of bits.
     *
     * @param length the number of bits the result must hold
     * @param value  the BigInteger value
     * @return       a new array of (length + 31) / 32 words containing the big natural representation
     * @throws IllegalArgumentException if the value is negative or too large
     */
    public static int[] fromBigInteger(int length, BigInteger value) {
        // This check comes before allocating, so the loop below never writes past (length + 31) /
        // 32 words.
        if (value.signum() < 0 || value.bitLength() > length) {
            throw new IllegalArgumentException();
        }
        // Example: length 33 needs 2 words. Length 0 gives an empty array, which is accepted only
        // for value 0.
        int[] result = new int[(length + 31) >> 5];
        int index = 0;
        // Each pass stores the low 32 bits from intValue and shifts them off, so a zero value
        // leaves the array all zero.
        while (value.signum() != 0) {
            result[index] = value.intValue();
            value = value.shiftRight(32);
            index++;
        }
        return result;
    }

    /**
     * Checks if the big natural number is zero.
     *
     * @param length the number of elements
     * @param value  the array representing the number
     * @return       true if all elements are zero
     */
    public static boolean isZero(int length, int[] value) {
        for (int i = 0; i < length; i++) {
            if (value[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets all elements of the big natural number to zero.
     *
     * @param length the number of elements
     * @param value  the array to set to zero
     */
    public static void setZero(int length, int[] value) {
        for (int i = 0; i < length; i++) {
            value[i] = 0;
        }
    }

    /**
     * Adds 2^32 + word to the two lowest words of a big natural number,
     * propagating carry through the remaining array.
     *
     * @param length the total number of elements in the array
     * @param word   the word to add
     * @param array  the array to modify in place
     * @return       the carry out of the whole array (0 or 1)
     */
    public static int addWordWithCarry(int length, int word, int[] array) {
        // Requires length >= 2. The extra 1L below adds 2^32 at word 1. Example: word 5 with array
        // {0xFFFFFFFF, 0, ...} gives {4, 2, ...} and no further carry.
        long sum = word & 0xFFFFFFFFL;
        sum += array[0] & 0xFFFFFFFFL;
        array[0] = (int) sum;
        sum >>>= 32;
        sum += (array[1] & 0xFFFFFFFFL) + 1L;
        array[1] = (int) sum;
        sum >>>= 32;
        // Only a carry out of word 1 continues, starting at index 2.
        if (sum == 0) {
            return 0;
        }
        return incrementFrom(length, array, 2);
    }

    /**
     * Converts a big natural number array to a BigInteger.
     *
     * @param length the number of elements
     * @param array  the array representing the number
     * @return       the BigInteger value
     */
    public static BigInteger toBigInteger(int length, int[] array) {
        // Words are written most significant first, four big-endian bytes each. Zero words are
        // skipped because the new array is already zero.
        byte[] bytes = new byte[length << 2];
        int byteIndex = length - 1;
        for (int i = 0; i < length; i++) {
            int word = array[byteIndex--];
            if (word != 0) {
                BigEndianCodec.writeInt(word, bytes, i << 2);
            }
        }
        // Signum 1 keeps the result non-negative even when the top word has bit 31 set.
        return new BigInteger(1, bytes);
    }

    /**
     * Compares two big natural numbers as unsigned values.
     *
     * @param length the number of elements to compare
     * @param a      the first array
     * @param b      the second array
     * @return       true if a >= b, false otherwise
     */
    public static boolean isGreaterOrEqual(int length, int[] a, int[] b) {
        for (int i = length - 1; i >= 0; i--) {
            // Flipping bit 31 maps unsigned order onto signed int order: 0 becomes
            // Integer.MIN_VALUE and 0xFFFFFFFF becomes Integer.MAX_VALUE. Words are compared from
            // the most significant down, and equal numbers or length 0 give true.
            int ua = a[i] ^ 0x80000000;
            int ub = b[i] ^ 0x80000000;
            if (ua < ub) {
                return false;
            }
            if (ua > ub) {
                return true;
            }
        }
        return true;
    }

    /**
     * Creates a copy of the first `length` elements of the array.
     *
     * @param length the number of elements to copy
     * @param array  the source array
     * @return       a new array containing the copied values
     */
    public static int[] copyWords(int length, int[] array) {
        int[] result = new int[length];
        System.arraycopy(array, 0, result, 0, length);
        return result;
    }

    /**
     * Checks if the big natural number is equal to 1.
     *
     * @param length the number of elements
     * @param value  the array representing the number
     * @return       true if value[0] is 1 and all other elements are zero
     */
    public static boolean isOne(int length, int[] value) {
        // Requires at least one word, since value[0] is read before length is looked at.
        if (value[0] != 1) {
            return false;
        }
        for (int i = 1; i < length; i++) {
            if (value[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds an integer to the lowest word of a big natural number,
     * propagating carry through the rest of the array.
     *
     * @param length the number of elements
     * @param value  the integer to add
     * @param array  the array to modify in place
     * @return       0 if no further carry, otherwise continues incrementing
     */
    public static int addIntWithCarry(int length, int value, int[] array) {
        long sum = value & 0xFFFFFFFFL;
        sum += array[0] & 0xFFFFFFFFL;
        array[0] = (int) sum;
        sum >>>= 32;
        if (sum == 0) {
            return 0;
        }
        return incrementFrom(length, array, 1);
    }

    /**
     * Adds an integer at a given offset in the array, propagating carry.
     *
     * @param length the number of elements in the array
     * @param value  the integer to add
     * @param array  the array to modify in place
     * @param offset the index within the array to start the addition
     * @return       0 if no further carry, otherwise continues incrementing
     */
    public static int addIntAtOffset(int length, int value, int[] array, int offset) {
        long sum = value & 0xFFFFFFFFL;
        sum += array[offset] & 0xFFFFFFFFL;
        array[offset] = (int) sum;
        sum >>>= 32;
        if (sum == 0) {
            return 0;
        }
        return incrementFrom(length, array, offset + 1);
    }

    /**
     * Increments array elements starting at `offset` until no carry remains or end is reached.
     * A non-zero result after increment stops the process.
     *
     * @param length the total array length
     * @param array  the array to modify in place
     * @param offset starting index
     * @return       1 if the carry ran past the end, otherwise 0
     */
    public static int incrementFrom(int length, int[] array, int offset) {
        int index = offset;
        // Stops at the first word that did not wrap to zero. Returns 1 once index reaches length,
        // including when offset already is at or past it. Every word it touched has then wrapped
        // to zero.
        do {
            if (index >= length) {
                return 1;
            }
            array[index]++;
            index++;
        } while (array[index - 1] == 0);
        return 0;
    }

    /**
     * Increments array elements starting at `index` until carry ends.
     *
     * @param length the array length
     * @param array  the array to modify
     * @param index  starting index
     * @return       1 if the carry ran past the end, otherwise 0
     */
    public static int incrementFromIndex(int length, int[] array, int index) {
        // Returns 0 at the first incremented word that is not zero, and 1 once index reaches
        // length.
        while (true) {
            if (index >= length) {
                return 1;
            }
            array[index + 0]++;
            index++;
            if (array[index - 1] != 0) {
                return 0;
            }
        }
    }

    /**
     * Shifts the content of the array left by two bits, with carry input/output.
     *
     * @param length the number of elements
     * @param array  the array to shift
     * @param carry  the carry-in (from bits 30-31)
     * @return       the carry-out (from bits 30-31)
     */
    public static int shiftLeftByTwo(int length, int[] array, int carry) {
        for (int i = 0; i < length; i++) {
            int current = array[i];
            // The top two bits of carry fill the low two bits of word 0, and the result is 0 to 3.
            // Example: word 0xC0000000 becomes 0 and 3 is returned.
            array[i] = (current << 2) | (carry >>> (32 - 2));
            carry = current;
        }
        return carry >>> (32 - 2);
    }

    /**
     * Shifts a long array left by one byte (8 bits), with carry.
     *
     * @param length the number of longs
     * @param array  the array to shift
     * @param carry  the carry-in (from the highest 8 bits)
     * @return       the carry-out
     */
    public static long shiftLeftLongsByByte(int length, long[] array, long carry) {
        for (int i = 0; i < length; i++) {
            int index = i + 0;
            long current = array[index];
            // The top byte of each long moves into the next long, and the returned value is 0 to
            // 255.
            array[index] = (current << 8) | (carry >>> (64 - 8));
            carry = current;
        }
        return carry >>> (64 - 8);
    }

    /**
     * Performs addition in place: result = result + a + b.
     *
     * @param targetLength the number of elements
     * @param a            first operand
     * @param b            second operand
     * @param result       destination array, also added in
     * @return             final carry
     */
    public static int addWithCarry(int targetLength, int[] a, int[] b, int[] result) {
        long sum = 0L;
        for (int i = 0; i < targetLength; i++) {
            // Three 32-bit values plus a carry fit in a long: at most 3 * (2^32 - 1) + 2. The
            // carry passed on and returned is therefore 0, 1 or 2.
            sum += (a[i] & 0xFFFFFFFFL) + (b[i] & 0xFFFFFFFFL) + (result[i] & 0xFFFFFFFFL);
            result[i] = (int) sum;
            sum >>>= 32;
        }
        return (int) sum;
    }

    /**
     * Compares two arrays for equality.
     *
     * @param length the number of elements to compare
     * @param a      first array
     * @param b      second array
     * @return       true if all elements are equal
     */
    public static boolean equalsArray(int length, int[] a, int[] b) {
        for (int i = length - 1; i >= 0; i--) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Subtracts the source array from the destination array in place: dst = dst - src.
     *
     * @param length the number of elements
     * @param src    the source array (subtrahend)
     * @param dst    the destination array (minuend and result)
     * @return       the borrow (0 or -1)
     */
    public static int subtractInPlace(int length, int[] src, int[] dst) {
        long borrow = 0L;
        for (int i = 0; i < length; i++) {
            borrow += (dst[i] & 0xFFFFFFFFL) - (src[i] & 0xFFFFFFFFL);
            dst[i] = (int) borrow;
            // The signed shift keeps borrow at 0 or -1, where an unsigned shift would turn -1 into
            // a large positive carry. Example: dst 0 minus src 1 stores 0xFFFFFFFF and carries -1.
            borrow >>= 32;
        }
        return (int) borrow;
    }

    /**
     * Subtracts source2 from source1, storing the result in destination: dst = src1 - src2.
     *
     * @param length the number of elements
     * @param src1   minuend
     * @param src2   subtrahend
     * @param dst    result
     * @return       the borrow (0 or -1)
     */
    public static int subtractInto(int length, int[] src1, int[] src2, int[] dst) {
        long borrow = 0L;
        for (int i = 0; i < length; i++) {
            // Borrow is 0 or -1 as in subtractInPlace. dst may be src1 or src2 because each index
            // is read before it is written.
            borrow += (src1[i] & 0xFFFFFFFFL) - (src2[i] & 0xFFFFFFFFL);
            dst[i] = (int) borrow;
            borrow >>= 32;
        }
        return (int) borrow;
    }

    /**
     * Increments a 16-word big natural number in place.
     *
     * @param array the array of 16 integers
     * @return      1 if the increment overflowed all 16 words, otherwise 0
     */
    public static int incrementKey(int[] array) {
        // Requires at least 16 words. On overflow all 16 have wrapped to zero and 1 is returned.
        for (int i = 0; i < 16; i++) {
            array[i]++;
            if (array[i] != 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Subtracts the source array from a portion of the destination starting at offset.
     * dst[offset + i] = dst[offset + i] - src[i].
     *
     * @param length the number of elements to subtract
     * @param src    source array
     * @param dst    destination array
     * @param offset starting index in destination
     * @return       the borrow (0 or -1)
     */
    public static int subtractAtOffset(int length, int[] src, int[] dst, int offset) {
        long borrow = 0L;
        for (int i = 0; i < length; i++) {
            int dstIndex = offset + i;
            // The borrow stays within dst[offset] to dst[offset + length - 1]. The final borrow is
            // returned, not applied to higher words.
            borrow += (dst[dstIndex] & 0xFFFFFFFFL) - (src[i + 0] & 0xFFFFFFFFL);
            dst[dstIndex] = (int) borrow;
            borrow >>= 32;
        }
        return (int) borrow;
    }

    /**
     * Adds src to dst in place: dst = dst + src.
     *
     * @param length the number of elements
     * @param src    the source array (addend)
     * @param dst    the destination array (augend and result)
     * @return       the carry (0 or 1)
     */
    public static int addInPlace(int length, int[] src, int[] dst) {
        long carry = 0L;
        for (int i = 0; i < length; i++) {
            // Two words plus a carry stay below 2^33, so the carry is 0 or 1.
            carry += (src[i] & 0xFFFFFFFFL) + (dst[i] & 0xFFFFFFFFL);
            dst[i] = (int) carry;
            carry >>>= 32;
        }
        return (int) carry;
    }

    /**
     * Shifts the source array left by three bits, with a carry input, and stores the result in destination.
     *
     * @param length the number of elements
     * @param src    the source array
     * @param carry  the carry-in (from bits 29-31)
     * @param dst    the destination array
     * @return       the carry-out (from bits 29-31)
     */
    public static int shiftLeftByThree(int length, int[] src, int carry, int[] dst) {
        int currentCarry = carry;
        for (int i = 0; i < length; i++) {
            int value = src[i];
            // The top three bits of the carry fill the low three bits of dst[0]. Each word is read
            // before it is written, so src may be dst. Example: src {0xE0000000} with carry 0
            // gives dst {0} and returns 7.
            dst[i] = (value << 3) | (currentCarry >>> (32 - 3));
            currentCarry = value;
        }
        return currentCarry >>> (32 - 3);
    }

    /**
     * Subtracts 2^32 + word from the two lowest words of a big natural number and propagates the borrow.
     *
     * @param length the number of elements
     * @param word   the word to subtract
     * @param array  the array to modify
     * @return       0 if the borrow ended inside the array, -1 if it ran past the end
     */
    public static int subtractWord(int length, int word, int[] array) {
        // Requires length >= 2. The 1L below subtracts 2^32 at word 1. Example: word 1 with array
        // {0, 1, ...} gives {0xFFFFFFFF, 0xFFFFFFFF, ...} and the borrow continues at index 2.
        long borrow = (array[0] & 0xFFFFFFFFL) - (word & 0xFFFFFFFFL);
        array[0] = (int) borrow;
        borrow >>= 32;
        borrow += (array[1] & 0xFFFFFFFFL) - 1L;
        array[1] = (int) borrow;
        borrow >>= 32;
        if (borrow == 0) {
            return 0;
        }
        return decrementFrom(length, array, 2);
    }

    /**
     * Writes the source array plus one into the destination array.
     *
     * @param length the number of elements
     * @param src    the source array
     * @param dst    the destination array
     * @return       1 if the increment overflowed all words, otherwise 0
     */
    public static int incrementCopy(int length, int[] src, int[] dst) {
        for (int i = 0; i < length; i++) {
            // Words below i wrapped and are left zero in dst. Once a word does not wrap, the rest
            // are copied unchanged. On overflow every dst word is zero.
            dst[i] = src[i] + 1;
            if (dst[i] != 0) {
                for (int j = i + 1; j < length; j++) {
                    dst[j] = src[j];
                }
                return 0;
            }
        }
        return 1;
    }

    /**
     * Decrements an array starting at index offset until no borrow remains.
     *
     * @param length the total array length
     * @param array  the array to modify
     * @param offset starting index
     * @return       0 if borrow ended, -1 if beyond end
     */
    public static int decrementFrom(int length, int[] array, int offset) {
        int index = offset;
        // Stops at the first word that did not wrap to 0xFFFFFFFF, and returns -1 once index
        // reaches length.
        do {
            if (index >= length) {
                return -1;
            }
            array[index]--;
            index++;
        } while (array[index - 1] == -1);
        return 0;
    }

    /**
     * Adds src to a portion of dst starting at offset, with unsigned arithmetic.
     *
     * @param length the number of elements to add
     * @param src    source array
     * @param dst    destination array
     * @param offset starting index in destination
     * @return       the carry (0 or 1)
     */
    public static int addAtOffsetUnsigned(int length, int[] src, int[] dst, int offset) {
        long carry = 0L;
        for (int i = 0; i < length; i++) {
            long value = src[i + 0] & 0xFFFFFFFFL;
            int dstIndex = offset + i;
            // The carry stays within dst[offset] to dst[offset + length - 1]. The final carry is
            // returned, not added to the next word.
            carry += value + (dst[dstIndex] & 0xFFFFFFFFL);
            dst[dstIndex] = (int) carry;
            carry >>>= 32;
        }
        return (int) carry;
    }

    /**
     * Adds two big natural number arrays into destination.
     *
     * @param length the number of elements
     * @param a      first addend
     * @param b      second addend
     * @param dst    result
     * @return       the carry (0 or 1)
     */
    public static int addInto(int length, int[] a, int[] b, int[] dst) {
        long carry = 0L;
        for (int i = 0; i < length; i++) {
            // dst may be a or b, since each index is read before it is written.
            carry += (a[i] & 0xFFFFFFFFL) + (b[i] & 0xFFFFFFFFL);
            dst[i] = (int) carry;
            carry >>>= 32;
        }
        return (int) carry;
    }
}
