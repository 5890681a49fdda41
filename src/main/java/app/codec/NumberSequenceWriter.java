/*
 * Writes visited path elements as PDF path operators: m opens a subpath, l adds line points, c
 * writes a cubic segment, and h is written when a closed range begins while a subpath is open.
 * expectingFirst, set when a range ends, makes the next point a move. previousValue holds the last
 * end point.
 */
package app.codec;

public final class NumberSequenceWriter extends ElementVisitor {
    private boolean expectingFirst;

    private PdfStreamWriter output;

    private long previousValue;

    public NumberSequenceWriter(PdfStreamWriter writer) {
        previousValue = 0L;

        output = writer;
    }

    private void writeFirstValue(long value) throws Exception {
        output.writeFloatPair(value);
        output.writeString(" m ");
    }

    private void writeValue(long value) throws Exception {
        output.writeFloatPair(value);
        output.writeString(" l ");
    }

    @Override
    public final void beginVisit(LongRangeList range) throws Exception {
        if (expectingFirst) {
            // do nothing
        } else {
            if (range.isClosed()) {
                output.writeName("h");
            }
        }
    }

    @Override
    public final void endVisit(LongRangeList range) {
        expectingFirst = true;
        previousValue = 0L;
    }

    @Override
    public final void beginVisit(PackedVector4 vector) throws Exception {
        // X is written only to open a subpath or when its bits differ from the last end point, so
        // a joined curve adds no line. Y, Z and W follow.
        if (expectingFirst) {
            writeFirstValue(vector.getX());
            expectingFirst = false;
        } else if (PointPacking.sameBits(previousValue, vector.getX())) {
            // do nothing
        } else {
            writeValue(vector.getX());
        }

        long[] values = { vector.getY(), vector.getZ(), vector.getW() };
        for (int i = 0; i < 3; i++) {
            output.writeFloatPair(values[i]);
            if (i < 2) {
                output.writeString(" ");
            }
        }

        output.writeString(" c ");
        previousValue = vector.getW();
    }

    @Override
    public final void endVisit(PathShape shape) throws Exception {
        // Returning on an empty shape also keeps the final read from using index -1.
        if (shape.getPoints().size() <= 0) {
            return;
        }

        for (int i = 0; i < shape.getPoints().size(); i++) {
            if (expectingFirst) {
                // Only the first point can become the move. When a subpath is already open, every
                // point, the first included, is written as a line.
                writeFirstValue(shape.getPoints().get(0));
                expectingFirst = false;
            } else {
                writeValue(shape.getPoints().get(i));
            }
        }

        previousValue = shape.getPoints().get(shape.getPoints().size() - 1);
    }
}
