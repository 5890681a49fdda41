/*
 * Table of short rows in which each row's reads and writes are shifted by that row's entry in the
 * inherited values array.
 */
package app.codec;

public final class ShortTable2D extends PackedArray {
    short[][] rows;
    short[] firstRow;

    public ShortTable2D(int rowLength, int rowCount) {
        super(2, rowLength, rowCount);
        this.rows = new short[rowCount][];

        for (int row = 0; row < rowCount; ++row) {
            this.rows[row] = new short[rowLength];
        }

        // firstRow is the same array as rows[0], so writes to row 0 show through getValue; a
        // rowCount of zero throws here.
        this.firstRow = this.rows[0];
    }

    @Override
    public final int getValue(int index) {
        return this.firstRow[index + this.offset];
    }

    @Override
    public final void setValue(int row, int column, int value) {
        // Only the low 16 bits are stored, so 70000 is kept as 4464.
        this.rows[row][column + this.values[row]] = (short) value;
    }

    public final short[] getFirstRow() {
        return this.firstRow;
    }

    @Override
    public final int findIndex(int row, int column) {
        return this.rows[row][column + this.values[row]];
    }
}
