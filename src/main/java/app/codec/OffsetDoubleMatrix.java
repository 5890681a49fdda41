/*
 * Stores int values as doubles in rows, shifting each row's column index by that row's entry in
 * values.
 */
package app.codec;

public final class OffsetDoubleMatrix extends PackedArray {

    @Override
    public final int getValue(int k) {
        return (int) (this.firstRow[k + this.offset]);
    }

    double[][] rows;

    @Override
    public final void setValue(int i, int j, int value) {
        this.rows[i][j + this.values[i]] = value;
    }

    double[] firstRow;

    @Override
    public final int findIndex(int i, int b) {
        return (int) (this.rows[i][b + this.values[i]]);
    }

    public OffsetDoubleMatrix(final int depth, final int length) {
        super(5, depth, length);
        this.rows = new double[length][];
        int i = 0;

        for (int n = length; i < n; ++i) {
            this.rows[i] = new double[depth];
        }

        // Throws an index error when length is zero, because row 0 is aliased here for getValue.
        this.firstRow = this.rows[0];
    }
}
