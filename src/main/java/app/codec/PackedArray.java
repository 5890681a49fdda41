/*
 * Holds a data type code, a bit width and an int array with one slot per element, and leaves
 * reads, writes and searches to subclasses. bitsForType maps type codes 0 to 5 to widths, but the
 * constructors take the width separately, so nothing here ties it to the code.
 */
package app.codec;

/**
 * Base class for arrays of values of a given data type.
 */

public abstract class PackedArray {

    /** Bit width for each data type code 0–5. */
    private static final int[] bitSizes = { 8, 16, 16, 32, 32, 64 };

    /** The data type code. */
    protected int dataType;

    /** The number of elements. */
    protected int length;

    /** The number of bits per value. */
    protected int bitsPerValue;

    /** Set to 0 by the constructors. */
    protected int offset;

    /** The element storage, one int per element. */
    protected int[] values;

    /**
     * Maps a data type code to its bit width.
     *
     * @param dataType the data type code (0–5)
     * @return the number of bits per element
     * @throws IllegalArgumentException if the data type is out of range
     */
    public static int bitsForType(int dataType) {
        // Codes outside 0 to 5 are rejected before the table lookup; code 3 yields 32 and code 5
        // yields 64.
        if (dataType < 0 || dataType > 5)
            throw new IllegalArgumentException("Unknown data type " + dataType);
        return bitSizes[dataType];
    }


    /**
     * Array that has only one item.
     */
    PackedArray(int dataType, int bitsPerValue) {
        this.dataType = dataType;
        this.length = 1;
        this.bitsPerValue = bitsPerValue;
        this.offset = 0;
        // A single-item array has length 1 and one zeroed slot.
        this.values = new int[1];
    }


    /**
     * Creates an array sized to hold the given number of values.
     *
     * @param dataType     the data type code for each element
     * @param bitsPerValue the number of bits per element
     * @param length       the number of elements to allocate space for
     */
    PackedArray(int dataType, int bitsPerValue, int length) {
        this.dataType = dataType;
        this.length = length;
        this.bitsPerValue = bitsPerValue;
        this.offset = 0;
        // A negative length makes the allocation throw NegativeArraySizeException.
        this.values = new int[length];
    }

    public abstract int getValue(int index);

    public abstract void setValue(int index, int clearFlags, int value);

    public abstract int findIndex(int value, int start);
}
