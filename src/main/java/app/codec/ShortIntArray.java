/*
 * Stores unsigned 16-bit values in short arrays, one per row, masking with 65535 so that reads
 * return 0 to 65535; setting 70000 keeps 70000 & 65535 = 4464. getValue reads data from the
 * inherited offset, while setValue and findIndex add the per-row base values[row].
 */
package app.codec;

public final class ShortIntArray extends PackedArray {
    short[] data;
    short[][] rows;

    public ShortIntArray(int size) {
        super(1, size);
        short[] array = new short[size];
        this.data = array;
        this.rows = new short[1][];
        this.rows[0] = array;
    }

    @Override
    public final int getValue(int index) {
        return this.data[this.offset + index] & 65535;
    }

    @Override
    public final void setValue(int row, int index, int value) {
        this.rows[row][this.values[row] + index] = (short) (value & 65535);
    }

    public final short[] getData() {
        return this.data;
    }

    @Override
    public final int findIndex(int row, int index) {
        return this.rows[row][this.values[row] + index] & 65535;
    }

    public ShortIntArray(int size, int rowCount) {
        super(1, size, rowCount);
        this.rows = new short[rowCount][];
        for (int row = 0; row < rowCount; row++) {
            this.rows[row] = new short[size];
        }
        this.data = this.rows[0];
    }
}
