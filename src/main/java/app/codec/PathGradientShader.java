/*
 * Renders a gradient that fills a GraphicsPath into a bitmap and wraps that bitmap in a
 * BitmapShader placed at the path's bounds. createShader maps the integer tile mode and calls
 * renderBitmap, which shrinks the path so its longer side is at most 100 pixels, moves it to the
 * origin and has fillColors compute every pixel. fillColors casts a ray from the center through
 * each pixel to the path edge and passes the fraction travelled to colorAt. colorAt takes the
 * color from gradient stops when both stop colors and fractions are set; otherwise it uses the
 * surround colors, either one color blended with the fallback or per-vertex colors taken from the
 * nearest path segment. setGradient and setSurroundColors both rewrite hasStops, so the last one
 * called decides the mode, and each createShader call recycles the bitmap from the call before.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a bitmap shader that renders a path gradient.
 */
public final class PathGradientShader {
    private final GraphicsPath path;
    private final Paint paint;
    /**
     * Bitmap owned by the last createShader call; getBitmap returns it and the next createShader
     * recycles it.
     */
    private Bitmap cachedBitmap;
    /**
     * Path bounds taken once in the constructor; later changes to the path do not move them.
     */
    private final RectF bounds;

    /**
     * Integer tile code mapped in createShader: 0 is REPEAT, 1 to 3 are MIRROR, 4 is CLAMP and any
     * other value is REPEAT.
     */
    private int tileMode;
    /**
     * Held with rounded coordinates so fillColors can match it against integer pixel positions.
     */
    private PointF center;
    private int fallbackColor;
    private final Matrix matrix;

    /**
     * Stop colors and their fractions from setGradient, read together by index in colorAt.
     */
    private int[] colors;
    private float[] positions;

    /**
     * Scratch region and rectangle reused for every pixel in fillColors and shared by all
     * instances, so each use resets them first.
     */
    private static final Region clipRegion = new Region();
    private static final Rect clipBounds = new Rect();

    /**
     * Surround colors attached to path points by buildVertices, for the untranslated, unscaled
     * path.
     */
    private List<ColorVertex> vertices;
    private int[] surroundColors;
    private final int transparentColor;
    /**
     * True only when both colors and positions are non-empty arrays; selects the stop branch of
     * colorAt.
     */
    private boolean hasStops;

    /**
     * Mutable holder for the nearest segment found while colorAt walks the vertex list.
     */
    private static final class ClosestPair {
        public ColorVertex start;
        public ColorVertex end;
        public double distance;

        public ClosestPair() {}

        public void set(ColorVertex start, ColorVertex end, double distance) {
            this.start = start;
            this.end = end;
            this.distance = distance;
        }
    }

    /**
     * A path point with its color; equal when both color and point match, which buildVertices uses
     * to drop repeated entries.
     */
    private static final class ColorVertex {
        private final int color;
        private final AbstractPoint2D.DoublePoint2D point;

        public ColorVertex(AbstractPoint2D.DoublePoint2D point, int color) {
            this.color = color;
            this.point = point;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            ColorVertex colorVertex = (ColorVertex) obj;
            return this.color == colorVertex.color && this.point.equals(colorVertex.point);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal vertices hash alike.
            return (this.color + 58) * 29 + this.point.hashCode();
        }
    }

    /**
     * Any Path that is not a GraphicsPath is rejected, since the code needs its point iterator and
     * region support.
     */
    public PathGradientShader(final Path nativePath) {
        if(nativePath == null || !(nativePath instanceof GraphicsPath)) {
            throw new IllegalArgumentException("nativePath must be an instance of GraphicsPath");
        }

        this.path = (GraphicsPath) nativePath;
        final RectF bounds = new RectF();
        this.path.computeBounds(bounds, true);
        this.bounds = bounds;
        // Code 4 maps to CLAMP in createShader, so a new shader clamps until setTileMode changes
        // it.
        this.tileMode = 4;
        this.matrix = new Matrix();
        this.transparentColor = Color.argb(0, 0, 0, 0);
        this.fallbackColor = 0xFFFFFFFF;
        this.fallbackColor = 0xFFFFFFFF;
        // The default center is the middle of the bounds, rounded by setCenter; for bounds 10..31
        // by 0..20 it becomes (21, 10).
        this.setCenter(new PointF(this.bounds.centerX(), this.bounds.centerY()));
        this.paint = new Paint();
        this.paint.setFilterBitmap(true);
    }

    /**
     * Fills colors row by row, index y * width + x, so the array must hold at least width * height
     * entries; pixels outside the path stay transparent.
     */
    private void fillColors(
            final GraphicsPath path,
            final PointF center,
            double radius,
            int width,
            int height,
            int[] colors,
            List<ColorVertex> vertices) {
        double centerX = center.x;
        double centerY = center.y;
        int cx = (int) centerX;
        int cy = (int) centerY;
        int lastCol = 0;
        Region region = new Region();
        RectF rect = new RectF();
        path.computeBounds(rect, false);
        // Region of the path clipped to its own integer bounds, used to test whether a pixel
        // touches the shape.
        region.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        AbstractPoint2D.DoublePoint2D point = new AbstractPoint2D.DoublePoint2D();
        AbstractPoint2D.DoublePoint2D startPoint = new AbstractPoint2D.DoublePoint2D(centerX, centerY);
        AbstractPoint2D.DoublePoint2D endPoint = new AbstractPoint2D.DoublePoint2D();
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; index++, x++) {
                point.setLocation((double)x, (double)y);
                // The 2 by 2 box from (x-1, y-1) to (x+1, y+1) is intersected with the path
                // region, so pixels on the edge still count as inside.
                Region clipRegion = PathGradientShader.clipRegion;
                clipRegion.setEmpty();
                Rect clipBounds = PathGradientShader.clipBounds;
                clipBounds.setEmpty();
                clipBounds.set(x - 1, y - 1, x + 1, y + 1);
                clipRegion.op(clipBounds, region, Region.Op.INTERSECT);
                if (clipRegion.isEmpty()) {
                    colors[index] = this.transparentColor;
                } else if (x == cx && y == cy) {
                    colors[index] = this.colorAt(0.0, point, vertices);
                } else {
                    double dx = startPoint.x - point.getX();
                    double dy2 = startPoint.y - point.getY();
                    // scale stretches the center-to-pixel vector to length radius; center (50,
                    // 50), pixel (53, 54) and radius 20 give distance 5, scale 4 and an end point
                    // of (62, 66).
                    double scale = radius / Math.sqrt((dx * dx) + (dy2 * dy2));
                    endPoint.setLocation((((double)x - startPoint.x) * scale) + startPoint.x, (((double)y - startPoint.y) * scale) + startPoint.y);
                    double diffStart = startPoint.distance(point);
                    // The farthest crossing of the ray with the path is its edge; a pixel at
                    // distance 5 whose edge lies at distance 10 gets 0.5.
                    AbstractPoint2D intersection = PathIntersector.farthestIntersection(startPoint, endPoint, path);
                    if (intersection != null) {
                        double diffEnd = startPoint.distance(intersection);
                        // Interpret the interpolation amount as a fraction of the interpolation
                        // line, not relative to the end point
                        double interpolationAmount = (diffEnd <= 0.0d) ? 0 : (diffStart / diffEnd);
                        int _color = colorAt(interpolationAmount, endPoint, vertices);
                        colors[index] = lastCol = _color;
                    } else {
                        // With no crossing the color of the previous pixel is reused; before any
                        // pixel has been colored this is 0, transparent black.
                        colors[index] = lastCol;
                    }
                }
            }
        }
    }

    /**
     * Checked by reflection, so null, non-array objects and zero-length arrays all give false.
     */
    private static boolean isNonEmptyArray(final Object obj) {
        return obj != null && obj.getClass().isArray() && Array.getLength(obj) > 0;
    }

    /**
     * Returns toColor at 0 and fromColor at 1; at 0.25 with alpha 255 in fromColor and 0 in
     * toColor, alpha is 63.75, truncated to 63.
     */
    private static int lerpColor(double interpolate, int fromColor, int toColor) {
        final double a = Color.alpha(toColor) + interpolate * (Color.alpha(fromColor) - Color.alpha(toColor));
        final double r = Color.red(toColor) + interpolate * (Color.red(fromColor) - Color.red(toColor));
        final double g = Color.green(toColor) + interpolate * (Color.green(fromColor) - Color.green(toColor));
        final double b = Color.blue(toColor) + interpolate * (Color.blue(fromColor) - Color.blue(toColor));
        // Channels are capped at 255 only; the int cast truncates any fraction.
        final int finalAlpha = (int) Math.min(a, 255.0);
        return Color.argb(finalAlpha, (int) Math.min(r, 255.0), (int) Math.min(g, 255.0), (int) Math.min(b, 255.0));
    }

    /**
     * Pairs the path's points in order with colors; once points outnumber colors, every further
     * point gets colors[0].
     */
    private static List<ColorVertex> buildVertices(final GraphicsPath path, int[] colors) {
        if(colors == null || colors.length == 0) {
            return Collections.emptyList();
        }

        final List<ColorVertex> vertices = new ArrayList<ColorVertex>();
        GraphicsPath.PathIterator pathPoints = new GraphicsPath.PathIterator(path);
        int index = 0;
        AbstractPoint2D.DoublePoint2D lastPoint = null;
        while (pathPoints.hasNext()) {
            // index counts only accepted points, so a skipped duplicate does not use up a color.
            int color = index >= colors.length ? colors[0] : colors[index];
            AbstractPoint2D.DoublePoint2D point = pathPoints.next();
            // Consecutive repeats of the same point are skipped without advancing index.
            if (point.equals(lastPoint)) {
                continue;
            }

            ColorVertex curColorVertex = new ColorVertex(point, color);
            // A vertex already in the list is not added again, yet index still advances, so the
            // next point takes the next color.
            if (!vertices.contains(curColorVertex)) {
                vertices.add(curColorVertex);
            }

            lastPoint = point;
            ++index;
        }

        // The first vertex is appended again to close the outline, so the list colorAt walks has
        // at least two entries and includes the segment from the last point back to the first.
        vertices.add(vertices.get(0));
        return vertices;
    }

    /**
     * gradientOffset must have at least two elements; the CLAMP branch writes the pixel shift of
     * the image into it.
     */
    private Bitmap renderBitmap(RectF bounds, Shader.TileMode tileMode, float[] gradientOffset) {
        // Large bounds keep the small bitmap as the result; createShader stretches it with the
        // local matrix instead.
        final boolean isLarge = bounds.width() > 2048 || bounds.height() > 2048;
        Bounds oldBounds = new Bounds(0, 0, bounds.width(), bounds.height());
        Bounds newBounds;

        // Generate a small image, relative to the bounds
        final int GRADIENT_IMAGE_MAX_SIZE = 100;
        float d = Math.max(oldBounds.getWidth(), oldBounds.getHeight());

        // Shrinks so the longer side is 100: bounds of 400 by 200 give d = 0.25 and a 100 by 50
        // target.
        if (d > GRADIENT_IMAGE_MAX_SIZE) {
            d = GRADIENT_IMAGE_MAX_SIZE / d;
            newBounds = new Bounds(0, 0, oldBounds.getWidth() * d, oldBounds.getHeight() * d);
        } else {
            newBounds = oldBounds;
        }

        // Rounded sizes never drop below 1, so a very thin shape still yields a valid size.
        int targetWidth = Math.max(1, Math.round(newBounds.getWidth()));
        int targetHeight = Math.max(1, Math.round(newBounds.getHeight()));

        IntRect neededRectangle = new IntRect(
                Math.round(newBounds.getLeft()), Math.round(newBounds.getTop()), 
                targetWidth, targetHeight
        );

        // Below 3 pixels on either axis no gradient is traced; a single pixel of one color stands
        // in for it.
        if (neededRectangle.getWidth() < 3 || neededRectangle.getHeight() < 3) {
            // Too small to render: fill a single pixel with one colour
            Bitmap fill = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fill);
            int color = this.fallbackColor;

            // The first stop color wins, then the first surround color, then the fallback color.
            if (this.colors != null && this.colors.length > 0) {
                color = this.colors[0];
            } else if (this.surroundColors != null && this.surroundColors.length > 0) {
                color = this.surroundColors[0];
            }

            canvas.drawColor(color);
            return fill;
        }

        // Maps the full-size box onto the reduced one; it is the identity when no shrinking
        // happened.
        AffineMatrix transformation = AffineMatrix.fromBounds(oldBounds, newBounds);
        boolean useTransform = !transformation.isIdentity();

        // Any non-zero left or top means the path must be moved so its bounds start at the origin
        // of the bitmap.
        boolean leftHasOffset = Float.compare(bounds.left, 0) > 0;
        boolean leftHasNegativeOffset = Float.compare(bounds.left, 0) < 0;
        boolean topHasNegativeOffset = Float.compare(bounds.top, 0) < 0;
        boolean topHasOffset = Float.compare(bounds.top, 0) > 0;
        boolean hasOffset = leftHasOffset || leftHasNegativeOffset
                    || topHasNegativeOffset || topHasOffset;

        GraphicsPath newPath = new GraphicsPath(this.path);
        PointF newCenter = new PointF(this.center.x, this.center.y);
        // Ray length for fillColors, taken from the path and center before any move or scaling.
        double newRadius = Math.sqrt(PathIntersector.maxSquaredDistance(newPath, newCenter));
        List<ColorVertex> vertices = this.vertices;

        // Moving the path means the stored vertices no longer match it, so they are rebuilt from
        // the moved copy along with a moved center.
        if (hasOffset) {
            Matrix translation = new Matrix();
            translation.setTranslate(-bounds.left, -bounds.top);
            newPath.transform(translation);
            vertices = buildVertices(newPath, this.surroundColors);

            float[] newCenterCoords = new float[] { newCenter.x, newCenter.y };
            translation.mapPoints(newCenterCoords);
            newCenter.set(newCenterCoords[0], newCenterCoords[1]);
        }

        // The center is scaled through the packed form and rounded, and the radius and vertices
        // are recomputed for the scaled path.
        if (useTransform) {
            long packedCenter = transformation.transformPacked(PointPacking.packFloats(newCenter.x, newCenter.y));
            // The low 32 bits of the packed value hold x and the high bits hold y.
            newCenter = new PointF(Math.round(Float.intBitsToFloat((int) packedCenter)), Math.round(PointPacking.highFloat(packedCenter)));
            newPath.transform(MatrixWrapper.toMatrix(transformation));
            newRadius = Math.sqrt(PathIntersector.maxSquaredDistance(newPath, newCenter));
            vertices = buildVertices(newPath, this.surroundColors);
        }

        int pixelWidth = neededRectangle.getWidth();
        int pixelHeight = neededRectangle.getHeight();
        int[] pixels = new int[pixelWidth * pixelHeight];

        Bitmap bitmapColors;
        // Any exception while tracing pixels or building the bitmap yields the default image from
        // BitmapImage instead.
        try{
            fillColors(newPath, newCenter, newRadius, pixelWidth, pixelHeight, pixels, vertices);
            bitmapColors = Bitmap.createBitmap(pixels, pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return BitmapImage.createDefault();
        }

        if(isLarge) {
            return bitmapColors;
        }

        // Scale the bitmap back up to the full bounds when it was generated smaller
        Bitmap resultBitmap = bitmapColors;
        // Only a shrunk image is scaled back to the rounded bounds size, with filtering.
        if (useTransform) {
            resultBitmap =
                    Bitmap.createScaledBitmap(
                            bitmapColors, Math.round(bounds.width()),
                            Math.round(bounds.height()), true);
        }

        // Add 1px on each axis that has an offset.
        if (tileMode == Shader.TileMode.CLAMP) {
            int width = resultBitmap.getWidth();
            int height = resultBitmap.getHeight();

            // An axis with any offset gains one pixel, so a 100 by 50 image with both offsets
            // becomes 101 by 51.
            if(leftHasNegativeOffset || leftHasOffset) {
                width++;
            }

            if(topHasNegativeOffset || topHasOffset) {
                height++;
            }

            // The image is shifted by 1 only for positive offsets; the new column or row is left
            // empty, and the shift is written back negated.
            float dx = leftHasOffset ? 1.0F : 0.0F;
            float dy = topHasOffset ? 1.0F : 0.0F;
            final Rect from = new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
            final RectF to = new RectF(dx, dy, resultBitmap.getWidth() + dx, resultBitmap.getHeight() + dy);
            Bitmap clampedBitmap = Bitmap.createBitmap(width, height, resultBitmap.getConfig());

            Canvas clampedBitmapCanvas = new Canvas(clampedBitmap);
            clampedBitmapCanvas.drawBitmap(resultBitmap, from, to, this.paint);

            gradientOffset[0] = -dx;
            gradientOffset[1] = -dy;
            resultBitmap = clampedBitmap;
        }

        // The intermediate bitmap is recycled only when a new bitmap replaced it, never the one
        // being returned.
        if (resultBitmap != bitmapColors) {
            bitmapColors.recycle();
        }

        return resultBitmap;
    }

    /**
     * pos is the fraction from center (0) to edge (1) from fillColors; pt is the point on the ray
     * used to find the nearest outline segment.
     */
    private int colorAt(double pos, AbstractPoint2D pt, List<ColorVertex> vertices) {
        // Clamped to 0..1 for the stop and single-color branches.
        float d = Math.max((float) Math.min(pos, 1.0), 0);

        if (this.hasStops) {
            // Invert the gradient, so that the positions run from the edge (0) to the centre (1)
            float f = (1f - d);

            // f is exactly 0 at the edge and exactly 1 at the center, returning the first or last
            // stop color without a search.
            if (f == 0) {
                return this.colors[0];
            } else if (f == 1) {
                return this.colors[this.colors.length - 1];
            }

            // Find the position within the colors array where the percentage lands
            int i;
            // Finds the first fraction greater than f; positions should be sorted ascending for
            // this to pick the bracketing pair.
            for (i = 0; i < this.positions.length; i++) {
                int positionCompare = Float.compare(f, this.positions[i]);

                if (positionCompare < 0) {
                    break;
                }

                // We found an equal position, so we want to interpolate between this
                // position and the position above it, clamped to the last one
                if (positionCompare == 0) {
                    i = Math.min(i + 1, this.positions.length - 1);
                    break;
                }
            }

            // Compute the percentage between the two positions we just found
            float colorDifference = this.positions[i] - this.positions[i - 1];
            float colorDiffOffset = f - this.positions[i - 1];
            double pct = Math.min(1f, colorDiffOffset / colorDifference);
            // pct 0 gives colors[i-1] and pct 1 gives colors[i], since lerpColor returns its third
            // argument at 0.
            return lerpColor(pct, this.colors[i], this.colors[i - 1]);
        }

        // The fallback color is at the center (d 0) and the surround color is at the edge (d 1).
        if (this.surroundColors != null && this.surroundColors.length == 1) {
            // A single surround colour: blend it with the fallback colour
            return lerpColor(d, this.surroundColors[0], this.fallbackColor);
        }

        // A list from buildVertices has at least two entries when not empty, which the
        // first-segment setup below relies on.
        if (vertices.isEmpty()) {
            throw new IllegalArgumentException("PathVertices cannot be empty");
        }

        Iterator<ColorVertex> verticesIterator = vertices.iterator();
        ClosestPair closestPair = new ClosestPair();
        // The first segment uses the first two vertices; the loop then measures each following
        // segment that starts at the current endPoint.
        ColorVertex startPoint = verticesIterator.hasNext() ? verticesIterator.next() : null;
        ColorVertex endPoint = verticesIterator.hasNext() ? verticesIterator.next() : null;
        LineSegment.TwoPointSegment colorPlane = new LineSegment.TwoPointSegment(startPoint.point, endPoint.point);
        double distance = colorPlane.distanceTo(pt);
        closestPair.set(startPoint, endPoint, distance);

        while (verticesIterator.hasNext()) {
            ColorVertex nextPoint = verticesIterator.next();
            // A vertex equal to endPoint would form a zero-length segment, so it is skipped for
            // measuring but still becomes the new endPoint.
            if (!endPoint.equals(nextPoint)) {
                distance = (new LineSegment.TwoPointSegment(endPoint.point, nextPoint.point)).distanceTo(pt);
                if (closestPair.distance > distance) {
                    closestPair.set(endPoint, nextPoint, distance);
                    endPoint = nextPoint;
                    distance = closestPair.distance;
                    continue;
                }
            }

            // endPoint always advances, so segments are consecutive pairs along the closed
            // outline.
            endPoint = nextPoint;
        }

        double distanceToStart = pt.distance(closestPair.start.point);
        double distanceToEnd = pt.distance(closestPair.end.point);
        ColorVertex startColorVertex = closestPair.start;
        ColorVertex endColorVertex = closestPair.end;
        int beginAlfa = Color.alpha(startColorVertex.color);
        int beginColorR = Color.red(startColorVertex.color);
        int beginColorG = Color.green(startColorVertex.color);
        int beginColorB = Color.blue(startColorVertex.color);
        int endAlfa = Color.alpha(endColorVertex.color);
        int endColorR = Color.red(endColorVertex.color);
        int endColorG = Color.green(endColorVertex.color);
        int endColorB = Color.blue(endColorVertex.color);
        // Each end's color is weighted by the distance to the other end: 1 from start and 3 from
        // end gives start color weight 0.75 and end color weight 0.25.
        double totalDistance = distanceToStart + distanceToEnd;
        double endWeight = distanceToEnd / totalDistance;
        double startWeight = distanceToStart / totalDistance;
        int endColor = Color.argb(
                (int) (beginAlfa * endWeight + endAlfa * startWeight),
                (int) (beginColorR * endWeight + endColorR * startWeight),
                (int) (beginColorG * endWeight + endColorG * startWeight),
                (int) (beginColorB * endWeight + endColorB * startWeight)
        );

        // Blends the outline color toward the fallback using the unclamped pos, giving the
        // fallback at the center.
        return lerpColor(pos, endColor, this.fallbackColor);
    }

    /**
     * The array is stored before it is checked, so an empty array is kept even though the call
     * throws.
     */
    public final void setSurroundColors(int[] surroundColors) {
        this.surroundColors = surroundColors;

        if (this.surroundColors == null || this.surroundColors.length == 0) {
            throw new IllegalArgumentException("mSurroundColors cannot be empty.");
        }

        // Clearing positions forces hasStops to false, so surround colors replace any earlier
        // gradient stops.
        this.positions = null;
        this.hasStops =
                PathGradientShader.isNonEmptyArray(this.colors)
                        && PathGradientShader.isNonEmptyArray(this.positions);
        // Vertices are built from the original path; renderBitmap rebuilds them whenever it moves
        // or scales the path.
        this.vertices = buildVertices(this.path, this.surroundColors);
    }

    /**
     * Renders only when no bitmap exists or the cached one has been recycled.
     */
    public final Bitmap getBitmap() {
        if (this.cachedBitmap == null || this.cachedBitmap.isRecycled()) {
            this.createShader();
        }
        return this.cachedBitmap;
    }

    /**
     * Each call recycles the earlier bitmap, so a bitmap obtained through getBitmap before this
     * call becomes unusable.
     */
    public final Shader createShader() {
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }

        Shader.TileMode androidTileMode;
        switch (this.tileMode) {
            case 0:
                androidTileMode = Shader.TileMode.REPEAT;
                break;
            case 1:
                androidTileMode = Shader.TileMode.MIRROR;
                break;
            case 2:
                androidTileMode = Shader.TileMode.MIRROR;
                break;
            case 3:
                androidTileMode = Shader.TileMode.MIRROR;
                break;
            case 4:
                androidTileMode = Shader.TileMode.CLAMP;
                break;
            default:
                androidTileMode = Shader.TileMode.REPEAT;
        }

        float[] offset = new float[2];
        this.cachedBitmap = this.renderBitmap(this.bounds, androidTileMode, offset);

        // A one-pixel image is repeated so the single color covers the whole area whatever the
        // tile mode.
        if (this.cachedBitmap.getWidth() == 1 && this.cachedBitmap.getHeight() == 1) {
            androidTileMode = Shader.TileMode.REPEAT;
        }

        Shader shader = new BitmapShader(this.cachedBitmap, androidTileMode, androidTileMode);
        // With preConcat the bitmap is first scaled (large case), then given the accumulated
        // matrix, then moved to the bounds origin.
        Matrix localMatrix = new Matrix();
        localMatrix.setTranslate(this.bounds.left, this.bounds.top);
        localMatrix.preConcat(this.matrix);
        if (this.bounds.width() > 2048 || this.bounds.height() > 2048) {
            // Large bounds keep the small bitmap, so the shader stretches it over the bounds.
            localMatrix.preScale(this.bounds.width() / this.cachedBitmap.getWidth(),
                    this.bounds.height() / this.cachedBitmap.getHeight());
        }
        shader.setLocalMatrix(localMatrix);
        return shader;
    }

    public final void setFallbackColor(int fallbackColor) {
        this.fallbackColor = fallbackColor;
    }

    /**
     * Setting stops after setSurroundColors turns the stop branch back on, provided both arrays
     * are non-empty.
     */
    public final void setGradient(GradientStops gradient) {
        this.positions = gradient.getFractions();
        this.colors = gradient.getColors();
        this.hasStops =
                PathGradientShader.isNonEmptyArray(this.colors)
                        && PathGradientShader.isNonEmptyArray(this.positions);
    }

    /**
     * preConcat makes each new matrix apply before the ones added earlier.
     */
    public final void transform(Matrix matrix) {
        this.matrix.preConcat(matrix);
    }

    public final void setTileMode(int tileMode) {
        this.tileMode = tileMode;
    }

    /**
     * Rounds to whole pixels so fillColors can detect the center pixel by exact comparison.
     */
    public final void setCenter(PointF center) {
        this.center = new PointF(Math.round(center.x), Math.round(center.y));
    }
}
