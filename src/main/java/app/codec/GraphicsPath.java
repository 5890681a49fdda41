/*
 * Extends the Android Path so that each moveTo, lineTo, cubicTo and close both draws and records a
 * PathSegment. transform maps the recorded points with the same matrix, and the copy constructor
 * duplicates the record. PathIterator reads the recorded points straight from the list and skips
 * segments that have no coordinates, such as close. The record and the drawn path stay in step
 * only through these overridden calls: other Path methods change the drawing without touching the
 * segment list.
 */
package app.codec;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An Android path that also keeps its segments, so they can be read back: type 0 move to, 1 line
 * to, 3 cubic to (three points), 4 close.
 */
public final class GraphicsPath extends Path {
    /**
     * Owned by this path. getSegments wraps the list read-only, but the PathSegment objects and
     * their coordinate arrays it exposes are the live ones.
     */
    private final List<PathSegment> segments = new ArrayList<>();

    public GraphicsPath() {
        super();
    }

    /**
     * A copy of source with its own segment list.
     */
    public GraphicsPath(GraphicsPath source) {
        super(source);
        for (PathSegment segment : source.segments) {
            // The coordinates are cloned, so transforming the copy leaves the source's stored
            // points untouched.
            segments.add(new PathSegment(segment.type, segment.coords.clone()));
        }
    }

    public List<PathSegment> getSegments() {
        return Collections.unmodifiableList(segments);
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        segments.add(new PathSegment(0, new float[] {x, y}));
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        segments.add(new PathSegment(1, new float[] {x, y}));
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        super.cubicTo(x1, y1, x2, y2, x3, y3);
        segments.add(new PathSegment(3, new float[] {x1, y1, x2, y2, x3, y3}));
    }

    @Override
    public void close() {
        super.close();
        // An empty array rather than null, so transform and PathIterator can treat it like any
        // other segment.
        segments.add(new PathSegment(4, new float[0]));
    }

    /**
     * Transforms the path and the kept segments' points alike.
     */
    @Override
    public void transform(Matrix matrix) {
        super.transform(matrix);
        for (PathSegment segment : segments) {
            // mapPoints rewrites the array in place, so each segment's stored coordinates now hold
            // the transformed points.
            matrix.mapPoints(segment.coords);
        }
    }

    /**
     * One segment: its type and its points' coordinates, x then y.
     */
    public static final class PathSegment {
        private final int type;
        private final float[] coords;

        PathSegment(int type, float[] coords) {
            this.type = type;
            this.coords = coords;
        }

        public int getType() {
            return type;
        }

        public float[] getCoords() {
            return coords;
        }

        /**
         * Copies the coordinates to the start of target.
         */
        public void copyCoords(float[] target) {
            // target must hold at least coords.length floats: two for a move or line, six for a
            // cubic, none for a close.
            System.arraycopy(coords, 0, target, 0, coords.length);
        }
    }

    /**
     * Walks every point of the path's segments in order, control points included.
     */
    public static final class PathIterator implements Iterator<AbstractPoint2D.DoublePoint2D> {
        private final List<PathSegment> segments;
        private int segment;
        private int coord;

        public PathIterator(GraphicsPath path) {
            // Uses the path's live list, not a copy, so segments added after the iterator is built
            // are also visited.
            this.segments = path.segments;
            // Moving past empty segments here lets hasNext be a plain bound check. The cursor
            // always rests on a segment with coordinates left, or past the end of the list.
            skipEmpty();
        }

        private void skipEmpty() {
            // This is a loop because several close segments may follow one another.
            while (segment < segments.size() && coord >= segments.get(segment).coords.length) {
                segment++;
                coord = 0;
            }
        }

        @Override
        public boolean hasNext() {
            return segment < segments.size();
        }

        @Override
        public AbstractPoint2D.DoublePoint2D next() {
            if (!hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            float[] coords = segments.get(segment).coords;
            // coord always indexes an x, so coord + 1 is its y. The floats widen to double.
            AbstractPoint2D.DoublePoint2D point = new AbstractPoint2D.DoublePoint2D(coords[coord], coords[coord + 1]);
            coord += 2;
            skipEmpty();
            return point;
        }
    }
}
