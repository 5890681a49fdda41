/*
 * Stores unsigned bytes in one or more row arrays. getValue reads rowData shifted by the single
 * offset, while setValue and findIndex shift each row by its entry in values.
 */
package app.codec;

public final class ByteRaster extends PackedArray {
    byte[] rowData;
    byte[][] rowTable;

    public ByteRaster(int e) {
        super(0, e);
        this.rowData = new byte[e];
        this.rowTable = new byte[1][];
        this.rowTable[0] = this.rowData;
    }

    @Override
    public final int getValue(int idx) {
        // Masking with 0xFF gives 0 to 255, so a stored byte of -1 reads back as 255.
        return this.rowData[idx + this.offset] & 0xFF;
    }

    @Override
    public final void setValue(int rowIndex, int idx, int newValInt) {
        this.rowTable[rowIndex][idx + this.values[rowIndex]] = (byte) newValInt;
    }

    public final byte[] getRowData() {
        return this.rowData;
    }

    @Override
    public final int findIndex(int rowIndex, int idx) {
        return this.rowTable[rowIndex][idx + this.values[rowIndex]] & 0xFF;
    }

    public ByteRaster(int valLenIgnore, int rows) {
        super(0, valLenIgnore, rows);

        this.rowTable = new byte[rows][];
        for (int i = 0; i < rows; i++) {
            rowTable[i] = new byte[valLenIgnore];
        }

        this.rowData = rowTable[0];
    }
}
