/*
 * Collects glyph outline points, converting each coordinate times scale to twips and tracking the
 * running position and the smallest x and y reached. translate offsets every stored point by the
 * gap between a requested origin and those minimums. addPoint, setOffset, pointAt and pointCount
 * forward to the other methods.
 */
package app.codec;

import java.util.ArrayList;

public final class PathBuilder {
    private int lastX;
    private int lastY;
    /**
     * Starting at MAX_VALUE lets the first kept point set the minimum.
     */
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private float scale;
    private ArrayList segments = new ArrayList();

    public PathBuilder(float scale) {
        this.scale = scale;
    }

    private GlyphPoint lastSegment() {
        return getSegment(segments.size() - 1);
    }

    public final int segmentCount() {
        return segments.size();
    }

    public final void translate(int x, int y) {
        int px = UnitConverter.pointsToTwips(x * scale);
        int py = UnitConverter.pointsToTwips(y * scale);

        // E.g. a converted x of 40 with minX 100 gives dx -60 for every point.
        int dx = px - minX;
        int dy = py - minY;

        if (dx != 0 || dy != 0) {
            for (Object object : segments) {
                GlyphPoint point = (GlyphPoint) object;
                point.offset(dx, dy);
            }
        }
    }

    public final void addSegment(int x, int y, boolean b1, boolean b2, boolean absolute) {
        int px;
        int py;

        // Either way lastX ends at the new position: an absolute x converted to 350 with lastX 200
        // stores a step of 150.
        if (!absolute) {
            px = UnitConverter.pointsToTwips(x * scale);
            py = UnitConverter.pointsToTwips(y * scale);
        } else {
            px = UnitConverter.pointsToTwips(x * scale) - lastX;
            py = UnitConverter.pointsToTwips(y * scale) - lastY;
        }

        lastX += px;
        lastY += py;

        GlyphPoint point = new GlyphPoint(px, py, lastX, lastY, b1, b2);
        // Consecutive move points collapse into one
        if (lastSegment() != null && lastSegment().isMove() && point.isMove()) {
            return;
        }

        minX = Math.min(lastX, minX);
        minY = Math.min(lastY, minY);
        Lists.addAndGetIndex(segments, point);
    }

    public final GlyphPoint getSegment(int index) {
        // Out-of-range indexes return null, so lastSegment on an empty list is null.
        if (index >= 0 && index < segments.size()) {
            return (GlyphPoint) segments.get(index);
        }
        return null;
    }

    /**
     * The glyph loader's name for addSegment: a point, whether it is on the curve, whether it
     * ends a contour and whether x and y are a position rather than a step.
     */
    public final void addPoint(int x, int y, boolean onCurve, boolean endOfContour, boolean absolute) {
        addSegment(x, y, onCurve, endOfContour, absolute);
    }

    public final void setOffset(int x, int y) {
        translate(x, y);
    }

    public final GlyphPoint pointAt(int index) {
        return getSegment(index);
    }

    public final int pointCount() {
        return segmentCount();
    }
}
