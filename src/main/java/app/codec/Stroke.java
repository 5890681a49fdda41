/*
 * Builds the Bezier approximation of an elliptical arc whenever a getter asks for it. Nothing is
 * cached, so each getStart, getEnd or getQuadTable call rebuilds the rows from the four current
 * fields. location and size each hold two floats in one long: x or width in the low 32 bits, y or
 * height in the high bits. The setters can be called in any order, since build reads the fields
 * only when it runs.
 */
package app.codec;

/**
 * An elliptical arc: the ellipse fills a box (location and size), and the arc starts at a polar
 * angle and turns through a sweep, both in degrees measured from the x axis towards +y. It is
 * built as cubic Bezier rows of a {@link LongQuadTable} (start, control 1, control 2, end), at
 * most a quarter turn each; consecutive rows share their end points.
 */
public final class Stroke {
    private long location;
    private long size;
    private double startAngle;
    private double sweepAngle;

    public Stroke() {
    }

    /**
     * The whole ellipse inside the rectangle, starting at angle 0.
     */
    public Stroke(Bounds rect) {
        this(rect, 0.0, 360.0);
    }

    public Stroke(Bounds rect, double startAngle, double sweepAngle) {
        this.location = PointPacking.packFloats(rect.getX(), rect.getY());
        this.size = PointPacking.packFloats(rect.getWidth(), rect.getHeight());
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /**
     * Sets the top-left corner of the ellipse's box.
     */
    public void setCenter(long location) {
        this.location = location;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    public void setSweepAngle(double sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    /**
     * The first point of the arc.
     */
    public long getStart() {
        return build().getValue0(0);
    }

    /**
     * The last point of the arc.
     */
    public long getEnd() {
        LongQuadTable rows = build();
        return rows.getValue3(rows.rowCount() - 1);
    }

    public LongQuadTable getQuadTable() {
        return build();
    }

    /**
     * Builds the arc's cubic rows. A sweep of 360 degrees or more gives the closed ellipse.
     */
    public LongQuadTable build() {
        // Halving the size gives the radii, and the box corner plus the radii gives the centre.
        // Example: a box at (10, 20) sized 40 by 20 gives rx 20, ry 10 and centre (30, 30).
        float rx = Float.intBitsToFloat((int) size) / 2.0F;
        float ry = PointPacking.highFloat(size) / 2.0F;
        float cx = Float.intBitsToFloat((int) location) + rx;
        float cy = PointPacking.highFloat(location) + ry;
        // Sweeps of more than one turn are clamped, so 720 degrees draws the ellipse once.
        double sweep = Math.max(-360.0, Math.min(360.0, sweepAngle));
        double from = toParameter(startAngle, rx, ry);
        // A full turn lies exactly 2π from the start parameter, in the sweep's sign; any other
        // sweep converts its end angle the same way as the start.
        double to = Math.abs(sweep) == 360.0 ? from + Math.toRadians(sweep)
                : toParameter(startAngle + sweep, rx, ry);
        // One segment per quarter turn or part of one, and the 1e-9 keeps an exact quarter turn
        // from rounding up to two. Example: 360 degrees gives 4 segments and 100 degrees on a
        // circle gives 2. A zero sweep still gives one degenerate row.
        int count = Math.max(1, (int) Math.ceil(Math.abs(to - from) / (Math.PI / 2) - 1e-9));
        // For the full ellipse the step is π/2, and k below comes to about 0.5523.
        double step = (to - from) / count;
        // Control points lie along the tangents, k times the radius from the ends.
        double k = 4.0 / 3.0 * Math.tan(step / 4.0);
        LongQuadTable rows = new LongQuadTable(count);
        for (int i = 0; i < count; i++) {
            double a = from + step * i;
            // The last segment ends exactly at to, so rounding in the repeated additions cannot
            // leave the arc short or long.
            double b = i == count - 1 ? to : a + step;
            double cosA = Math.cos(a), sinA = Math.sin(a), cosB = Math.cos(b), sinB = Math.sin(b);
            // The ends are the centre plus (rx cos, ry sin). Control 1 moves forward from the
            // start along the tangent (-sin, cos), scaled by k and the radii; control 2 moves back
            // from the end along the end's tangent.
            rows.setAll4(
                    PointPacking.packFloats((float) (cx + rx * cosA), (float) (cy + ry * sinA)),
                    PointPacking.packFloats((float) (cx + rx * (cosA - k * sinA)), (float) (cy + ry * (sinA + k * cosA))),
                    PointPacking.packFloats((float) (cx + rx * (cosB + k * sinB)), (float) (cy + ry * (sinB - k * cosB))),
                    PointPacking.packFloats((float) (cx + rx * cosB), (float) (cy + ry * sinB)));
        }
        return rows;
    }

    /**
     * The ellipse parameter t (point = centre + (rx cos t, ry sin t)) of the point at the given
     * polar angle, kept within a quarter turn of that angle so that sweeps keep their sign.
     */
    private static double toParameter(double degrees, float rx, float ry) {
        double polar = Math.toRadians(degrees);
        // (rx cos t, ry sin t) points along (cos θ, sin θ) when tan t = rx tan θ / ry, and atan2
        // solves this in the right quadrant, within -π to π.
        double t = Math.atan2(rx * Math.sin(polar), ry * Math.cos(polar));
        // Adds the whole turns that bring t nearest the polar angle. Example: start 350 and sweep
        // 20 on a circle give an end polar of about 6.458 and t about 0.1745; rint(1.0) adds 2π,
        // so the arc runs +20 degrees, not -340.
        return t + 2 * Math.PI * Math.rint((polar - t) / (2 * Math.PI));
    }
}
