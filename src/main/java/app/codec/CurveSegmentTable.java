/*
 * Table whose rows hold three longs, each packing a point with x in its low 32 bits and y read
 * from the high 32 bits. A row holds the start, control and end point of a curve. Rows grow by
 * appending three values at a time, either through setRow at index rowCount or through
 * copyRowFrom, which copies one row of another table.
 */
package app.codec;

public final class CurveSegmentTable extends AbstractLongGrid {
    public CurveSegmentTable() {
        super(3);
    }

    private void addRow(long v1, long v2, long v3) {
        this.addValue(v1);
        this.addValue(v2);
        this.addValue(v3);
    }

    public final long getFirstColumn(int rowIndex) {
        return this.getValue(rowIndex, 0);
    }

    public final void copyRowFrom(CurveSegmentTable other, int rowIndex) {
        this.addRow(other.getValue(rowIndex, 0), other.getValue(rowIndex, 1), other.getValue(rowIndex, 2));
    }

    public final void setFirstColumn(int rowIndex, long value) {
        this.setValue(rowIndex, 0, value);
    }

    public final void setSecondColumn(int rowIndex, long value) {
        this.setValue(rowIndex, 1, value);
    }

    public final long getSecondColumn(int rowIndex) {
        return this.getValue(rowIndex, 1);
    }

    public final void setThirdColumn(int rowIndex, long value) {
        this.setValue(rowIndex, 2, value);
    }

    // Sums the arc lengths of the quadratic segments stored as (start, control, end) rows.
    public final float computeArea() {
        float area = 0.0f;
        for(int i = 0; i < this.rowCount(); ++i) {
            long start = this.getValue(i, 0);
            long control = this.getValue(i, 1);
            long end = this.getValue(i, 2);
            // (ax, ay) is start minus twice control plus end, and (bx, by) below is twice (control
            // minus start). The squared speed is then a t² + b t + c, integrated in closed form
            // from t = 0 to 1.
            float ax = Float.intBitsToFloat((int)start) - Float.intBitsToFloat((int)control) * 2.0f + Float.intBitsToFloat((int)end);
            float ay = PointPacking.highFloat(start) - PointPacking.highFloat(control) * 2.0f + PointPacking.highFloat(end);
            float length;
            // A zero second difference means the control point sits midway between the ends, so
            // the curve is straight. For example, start (0,0), control (1,0) and end (2,0) give ax
            // 0 and a length of 2.
            if(ax == 0.0f && ay == 0.0f) {
                float dx = Float.intBitsToFloat((int)end) - Float.intBitsToFloat((int)start);
                float dy = PointPacking.highFloat(end) - PointPacking.highFloat(start);
                length = (float)Math.sqrt(dx * dx + dy * dy);
            }
            else {
                float bx = Float.intBitsToFloat((int)control) * 2.0f - Float.intBitsToFloat((int)start) * 2.0f;
                float by = PointPacking.highFloat(control) * 2.0f - PointPacking.highFloat(start) * 2.0f;
                float a = (ax * ax + ay * ay) * 4.0f;
                float b = (ax * bx + ay * by) * 4.0f;
                float c = bx * bx + by * by;
                double sabc = Math.sqrt(a + b + c) * 2.0;
                double sqrtA = Math.sqrt(a);
                double a32 = 2.0f * a * sqrtA;
                double sqrtC2 = Math.sqrt(c) * 2.0;
                double bDouble = b;
                double ba = bDouble / sqrtA;
                length = (float)((a32 * sabc + bDouble * sqrtA * (sabc - sqrtC2)
                        + (c * 4.0f * a - b * b) * Math.log((sqrtA * 2.0 + ba + sabc) / (ba + sqrtC2))) / (a32 * 4.0));
            }

            area += length;
        }

        return area;
    }

    /**
     * An index equal to rowCount appends a new row; any smaller index overwrites that row's three
     * values in place.
     */
    public final void setRow(int rowIndex, long firstColumn, long secondColumn, long thirdColumn) {
        if(rowIndex == this.rowCount()) {
            this.addRow(firstColumn, secondColumn, thirdColumn);
            return;
        }

        this.setValue(rowIndex, 0, firstColumn);
        this.setValue(rowIndex, 1, secondColumn);
        this.setValue(rowIndex, 2, thirdColumn);
    }

    public final long getThirdColumn(int rowIndex) {
        return this.getValue(rowIndex, 2);
    }
}
