/*
 * Holds a polygon as a list of points packed into longs. onEvent transforms every point in place
 * through a matrix, execute reverses the point order, close forces clockwise winding,
 * removeDuplicates drops consecutive repeated points, and asNode and copy build a new shape whose
 * points are repacked.
 */
package app.codec;

public class PathShape extends Task implements Listener, NodeProvider {
    private LongArrayList points;

    private PathShape(int capacity) {
        this.points = new LongArrayList(capacity);
    }

    public PathShape(long point1, long point2) {
        this.points = new LongArrayList(2);
        this.points.add(point1);
        this.points.add(point2);
    }

    public PathShape(float[] points) {
        // An odd trailing value is ignored; an array of 5 floats gives 2 points.
        int shapeLength = points.length / 2;
        this.points = new LongArrayList(shapeLength);
        for(int i = 0; i < shapeLength; ++i) {
            int offset = i << 1;
            this.points.add(PointPacking.packFloats(points[offset], points[offset + 1]));
        }
    }

    public PathShape(long[] points, boolean handoff) {
        this.points = new LongArrayList(points, handoff);
    }

    public PathShape(LongArrayList path, boolean lineCoincident) {
        // When lineCoincident is true the caller's list is copied; otherwise it is used directly,
        // and later edits affect both.
        this.points = lineCoincident ? new LongArrayList(path) : path;
    }

    @Override
    public final ShapeNode asNode() {
        PathShape convertedShape = new PathShape(this.points.size());
        for(int i = 0; i < this.points.size(); ++i) {

            long pointValue = this.points.get(i);
            // The low 32 bits are read back as the x float and the high half through highFloat,
            // then both are packed again.
            convertedShape.points.add(PointPacking.packFloats(Float.intBitsToFloat((int)pointValue), PointPacking.highFloat(pointValue)));
        }

        return convertedShape;
    }

    public final boolean containsPoint(long point) {
        return ShapeMath.isInsidePolygon(point, this.points, null);
    }

    public final LongArrayList getPoints() {
        return this.points;
    }

    @Override
    public final void onEvent(AffineMatrix matrix) {
        LongArrayList path = this.points;
        for(int i = 0; i < path.size(); i++) {
            path.set(i,  matrix.transformValue(path.get(i)));
        }
    }

    public final void removeDuplicates() {
        int i = 0;
        // Stops once only two points remain, and only neighbouring points are compared. For
        // example, [A, A, B] loses its first A and is left as [A, B].
        while(i < this.points.size() - 1 && this.points.size() > 2) {
            int j = (i < this.points.size() - 1)? i + 1 : 0;
            if(ShapeMath.isSamePoint(this.points.get(i), this.points.get(j))) {
                // Stay on the same index so the next neighbour is compared too.
                this.points.removeAt(i);
                continue;
            }
            i++;
        }
    }

    @Override
    public final void apply(ElementVisitor pathWriter) throws Exception {
        // Hands this shape to the visitor's endVisit.
        pathWriter.endVisit(this);
    }

    public final void close() {
        // The order is reversed only when the points are not already clockwise.
        if(true != ShapeMath.isClockwise(this.points)) {
            this.points.reverse();
        }
    }

    @Override
    public final ShapeNode copy() {
        return asNode();
    }

    @Override
    public final void execute() {
        this.points.reverse();
    }

    public PathShape() {
        this.points = new LongArrayList();
    }
}
