/*
 * Integer storage over PackedArray that keeps row arrays plus a flat view aliasing the first row,
 * so writes through rows[0] show up in getFlat and getValue.
 */
package app.codec;

public final class IntMatrix extends PackedArray {
    int[] flat;
    int[][] rows;

    public IntMatrix(int size) {
        super(3, size);
        int[] is = new int[size];
        this.flat = is;
        (this.rows = new int[1][])[0] = is;
    }

    @Override // app.codec.PackedArray
    public final int getValue(int i) {
        return this.flat[i + this.offset];
    }

    @Override // app.codec.PackedArray
    public final void setValue(int i, int i1, int i2) {
        // The column index is shifted by the base offset that values holds for row i, and
        // findIndex reads the same cell.
        this.rows[i][i1 + this.values[i]] = i2;
    }

    public final int[] getFlat() {
        return this.flat;
    }

    @Override // app.codec.PackedArray
    public final int findIndex(int i, int i1) {
        return this.rows[i][i1 + this.values[i]];
    }

    public IntMatrix(int width, int height) {
        super(3, width, height);
        this.rows = new int[height][];
        for (int row = 0; row < height; row++) {
            this.rows[row] = new int[width];
        }
        this.flat = this.rows[0];
    }
}
