/*
 * Keeps float pixel values in one array per row behind PackedArray's int interface: setValue and
 * findIndex shift the column by values[row], getValue reads only firstRow shifted by offset, and
 * reads truncate to int.
 */
package app.codec;

/**
 * Float-valued implementation of PackedArray class that keeps one array per row.
 * */
public final class FloatRaster extends PackedArray
{
    float[][] rows;
    float[] firstRow;

    public FloatRaster(int width, int height) {
        super(4, width, height);

        rows = new float[height][];

        for (int i = 0; i < height; i++)
            rows[i] = new float[width];

        // Needs a height of at least 1, or rows[0] throws.
        firstRow = rows[0];
    }

    @Override
    public final int getValue(int pixel) {
        return (int)firstRow[pixel + offset];
    }

    @Override
    public final void setValue(int row, int col, int value) {
        rows[row][col + values[row]] = value;
    }

    public final float[] getFirstRow() {
        return firstRow;
    }

    @Override
    public final int findIndex(int row, int col) {
        return (int)rows[row][col + values[row]];
    }
}
