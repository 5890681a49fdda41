/*
 * Read-only view of an int array, empty by default; a passed array is kept without copying, so
 * caller changes show through.
 */
package app.codec;

public final class IntArrayHolder {

    private int[] values;

    public IntArrayHolder() {
        super();
        values = new int[0];
    }

    public int get(int pos) {
        return values[pos];
    }

    public int getLength() {
        return values.length;
    }

    public IntArrayHolder(int[] values) {
        super();
        this.values = values;
    }

}
