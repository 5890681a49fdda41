/*
 * Axis-aligned float rectangle stored as a top-left corner plus a width and height, with right and
 * bottom derived by addition. Static helpers build boxes from corners, intersect, union and
 * inflate them, and convert to and from Android RectF, IntRect and packed long pairs. Instances
 * have no setters, so every operation returns a new box or the shared EMPTY.
 */
package app.codec;

import android.graphics.RectF;

public final class Bounds {
	private float x;
	private float y;
	private float width;
	private float height;

    public Bounds() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}

    public Bounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

    /**
     * x and width come from the low 32 bits of each long, reinterpreted as float bits. y and
     * height are read through the packing helpers.
     */
    public Bounds(long lowTopPair, long widthHighPair) {
		this.x = Float.intBitsToFloat((int) lowTopPair);
        this.y = PointPacking.highFloat(lowTopPair);
		this.width = Float.intBitsToFloat((int) widthHighPair);
        this.height = PackedPoints.highFloat(widthHighPair);
	}

    /**
     * A width or height of zero or less counts as empty, so the zero-size EMPTY box is empty.
     */
    public final boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    /**
     * Edges that only touch give r equal to l and a zero-size box rather than EMPTY. Example:
     * (0,0,10,10) and (5,5,10,10) give l=5, t=5, r=10, b=10, which is the box (5,5,5,5).
     */
    public static Bounds intersect(Bounds left, Bounds right) {
		float l = Math.max(left.getX(), right.getX());
		float t = Math.max(left.getY(), right.getY());
		float r = Math.min(left.getRight(), right.getRight());
		float b = Math.min(left.getBottom(), right.getBottom());

        if (!(r >= l && b >= t)) return Bounds.EMPTY;

        return fromCorners(l, t, r, b);
	}

    public final float getX() {
		return x;
	}

    public final float getY() {
		return y;
	}

    public final float getWidth() {
		return width;
	}

    public final float getHeight() {
		return height;
	}

    public final float getLeft() {
		return x;
	}

    public final float getTop() {
		return y;
	}

    public final float getRight() {
		return x + width;
	}

    public final float getBottom() {
		return y + height;
	}

    /**
     * Compares field by field and tolerates null. Two nulls are equal through the identity check.
     */
    public static boolean equalsRect(Bounds left, Bounds right) {
        if (left == right) return true;
        if (left == null) return false;
        if (right == null) return false;
        return left.x == right.x && left.y == right.y && left.width == right.width && left.height == right.height;
	}

    /**
     * Moves each side outward by the given amount, so each size grows by twice that amount.
     * Negative amounts shrink the box.
     */
    public static Bounds inflate(Bounds rect, float width, float height) {
        return new Bounds(rect.getX() - width, rect.getY() - height, rect.getWidth() + 2 * width, rect.getHeight() + 2 * height);
	}

    /**
     * The corners are not reordered, so a right edge below the left edge gives a negative width.
     */
    public static Bounds fromCorners(float left, float top, float right, float bottom) {
        return new Bounds(left, top, right - left, bottom - top);
	}

    public static Bounds fromCorners(double left, double top, double right, double bottom) {
        return fromCorners((float) left, (float) top, (float) right, (float) bottom);
    }

    /**
     * Empty boxes are not skipped, so a union with EMPTY pulls in the origin. Example: EMPTY with
     * (5,5,1,1) gives (0,0,6,6).
     */
    public static Bounds union(Bounds first, Bounds second) {
        return fromCorners(Math.min(first.getLeft(), second.getLeft()), Math.min(first.getTop(), second.getTop()),
                Math.max(first.getRight(), second.getRight()), Math.max(first.getBottom(), second.getBottom()));
	}

    /**
     * Uses strict comparisons, so boxes that share only an edge do not overlap.
     */
    public final boolean overlaps(Bounds rect) {
        return rect.getLeft() < getRight() && getLeft() < rect.getRight() && rect.getTop() < getBottom() && getTop() < rect.getBottom();
	}

    /**
     * Every side is compared inclusively, so a box contains itself.
     */
    public final boolean contains(Bounds rect) {
        return getLeft() <= rect.getLeft() && (rect.getLeft() + rect.getWidth()) <= (getLeft() + getWidth()) && getTop() <= rect.getTop() && (rect.getTop() + rect.getHeight()) <= (getTop() + getHeight());
	}

    /**
     * This is a half-open test: points on the left or top edge are inside, and points on the right
     * or bottom edge are not.
     */
    public final boolean containsLong(long pair) {
        float x = Float.intBitsToFloat((int) pair);
        float y = PointPacking.highFloat(pair);
        return getLeft() <= x && x < getLeft() + getWidth() && getTop() <= y && y < getTop() + getHeight();
	}

	public static Bounds fromRectF(RectF target) {
		return new Bounds(target.left, target.top, target.width(), target.height() );
	}

    /**
     * The location (x, y) packed, as callers pair it with the size from hashLong.
     */
    public final long toLong() {
		return PackedPoints.packFloats(x, y);
	}

    /**
     * The size (width, height) packed.
     */
    public final long hashLong() {
        return PackedPoints.packFloats(width, height);
    }

    public final long getSize() {
        return hashLong();
    }

    /** Start of a gradient line held as a box: its left. */
    public final float getStartX() {
        return getLeft();
    }

    public final float getStartY() {
        return getTop();
    }

    /** End of a gradient line held as a box: its right. */
    public final float getEndX() {
        return getRight();
    }

    public final float getEndY() {
        return getBottom();
    }

    public final long getLocation() {
        return PointPacking.packFloats(x, y);
    }

    public static final Bounds EMPTY = new Bounds();

    /**
     * Each field is truncated toward zero on its own, so the integer right edge can differ from
     * the truncated float right edge. Example: x 0.5 and width 0.6 give 0 and 0, although the
     * right edge is 1.1.
     */
    public final IntRect toIntRect() {
        return new IntRect((int) x, (int) y, (int) width, (int) height);
    }

    public static Bounds fromIntRect(IntRect physicalRect) {
        return new Bounds(physicalRect.getLeftEdge(), physicalRect.getTop(), physicalRect.getWidth(), physicalRect.getHeight());
    }

    @Override
    public final boolean equals(Object obj) {
		return obj instanceof Bounds && equalsRect(this, (Bounds) obj);
	}

    @Override
    public final int hashCode() {
		// Fields are truncated to whole numbers before mixing, so boxes that differ only in their
		// fractions hash alike. Equal boxes still hash equally.
		long hash = (long) this.x;
		hash ^= (long) y << 13 | (long) y >> 19;
		hash ^= (long) width << 26 | (long) width >> 6;
		hash ^= (long) height << 7 | (long) height >> 25;

		return (int) hash;
	}

    @Override
    public final String toString() {
        return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
	}



    /**
     * A null box maps to null. RectF is built from the right and bottom edges, not from a size.
     */
    public static RectF toRectF(Bounds rect){
        if(rect == null) return null;
        return new RectF(rect.getLeft(), rect.getTop(), rect.getLeft() + rect.getWidth() , rect.getTop() + rect.getHeight());
    }

}
