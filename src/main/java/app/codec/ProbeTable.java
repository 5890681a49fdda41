/*
 * Holds one line end. A new instance has type 0 and medium row and column, and within this class
 * only copy writes the fields that the getters read back.
 */
package app.codec;

/**
 * One line end of a stroke (start or end, held in a {@link HashTuning}): its shape type (0 none,
 * 1 arrow, 2 diamond, 3 cross, 4 ring, 5 stealth tip, 6 custom), its size class as row (length)
 * and column (width), each 0 small, 1 medium or 2 large, and for type 6 the custom end shape.
 */
public final class ProbeTable {
    private int type;
    private int row = 1;
    private int column = 1;
    /**
     * Null in a new instance; copies refer to the same object.
     */
    private ScalableState end;

    /**
     * No line end, medium in both directions.
     */
    public ProbeTable() {
    }

    public int getType() {
        return type;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public ScalableState getEnd() {
        return end;
    }

    /**
     * A copy sharing the custom end shape.
     */
    public ProbeTable copy() {
        ProbeTable copy = new ProbeTable();
        copy.type = type;
        copy.row = row;
        copy.column = column;
        copy.end = end;
        return copy;
    }
}
