/*
 * A value type for an integer rectangle stored as left, top, width and height, with right and
 * bottom derived by adding width and height. It converts from a floating-point Bounds by rounding,
 * from two packed longs, and to an Android Rect that uses right/bottom instead of width/height.
 * The static intersect, equals and contains all compare edges computed this way, and the all-zero
 * EMPTY instance is what intersect returns when no overlap exists.
 */
package app.codec;

import android.graphics.Rect;

public final class IntRect
{
	/**
	 * Shared all-zero rectangle; isEmpty is true for it and for any other rectangle whose four
	 * fields are all zero.
	 */
	public static final IntRect EMPTY = new IntRect();

	private int left, top, width, height;

	public IntRect()
	{
		this.left = this.top = this.width = this.height = 0;
	}

	public IntRect(int left, int top, int width, int height)
	{
		this.left   = left;
		this.top    = top;
		this.width  = width;
		this.height = height;
	}

	// Unpacks left/top from the first value and width/height from the second
	public IntRect(long pack1, long pack2)
	{
		// The low 32 bits of each long give the first value, the high 32 bits the second.
		this.left   = (int)pack1;
		this.top    = (int)(pack1>>32);
		this.width  = (int)pack2;
		this.height = (int)(pack2>>>32);
	}

	public static IntRect fromFloatRect(Bounds bounds)
	{
		return new IntRect(Math.round(bounds.getX()), Math.round(bounds.getY()), Math.round(bounds.getWidth()), Math.round(bounds.getHeight()));
	}

	public static Rect toAndroidRect(IntRect rect)
	{
		// Right and bottom are left+width and top+height, so (2,3,4,5) becomes Rect(2,3,6,8).
		if(rect == null) { return null; }
		else             { return new Rect(rect.left, rect.top, rect.left + rect.width, rect.top + rect.height); }
	}

	public static IntRect intersect(IntRect r1, IntRect r2)
	{
		int left   = Math.max(r1.left, r2.left);
		int top    = Math.max(r1.top, r2.top);
		int right  = Math.min(r1.getRight(), r2.getRight());
		int bottom = Math.min(r1.getBottom(), r2.getBottom());

		// Edges that only touch, such as right == left, still give a zero-width rectangle rather
		// than EMPTY; for (0,0,10,10) and (5,5,10,10) the result is (5,5,5,5).
		if((right < left) || (bottom < top)) { return EMPTY; }
		else                                 { return IntRect.fromLTRB(left, top, right, bottom); }
	}

	public static boolean rectEquals(IntRect r1, IntRect r2)
	{
		if(r1==r2) { return true; }
		if(r1==null || r2==null) { return false; }

		return ((r1.left == r2.left) && (r1.top == r2.top) && (r1.width == r2.width) && (r1.height == r2.height));
	}

	public static IntRect fromLTRB(int left, int top, int right, int bottom)
	{
		return new IntRect(left, top, right-left, bottom-top);
	}

	public final int getLeft()  { return this.left; }
	public final int getRight() { return this.left + this.width; }
	public final int getLeftEdge() { return this.left; }

	public final int getTop()    { return this.top; }
	public final int getBottom() { return this.top + this.height; }
	public final int getTopEdge() { return this.top; }

	public final int getWidth()  { return this.width; }
	public final int getHeight() { return this.height; }

	public final boolean contains(IntRect rect)
	{
		// Edges are inclusive, so a rectangle contains itself.
		if((rect.left < this.left) || ((rect.left + rect.width > this.left + this.width)))   { return false; }
		if((rect.top  < this.top)  || ((rect.top + rect.height > this.top + this.height))) { return false; }

		return true;
	}

	public final boolean isEmpty()
	{
		// A zero-size rectangle at a nonzero position is not empty here.
		return ((this.width == 0) && (this.height == 0) && (this.left == 0) && (this.top == 0));
	}

	public final long getPosition()
	{
		return LongPacker.pack(this.left, this.top);
	}

	public final long getSize()
	{
		return PointPacker.packInts(this.width, this.height);
	}

	public final boolean intersects(IntRect rect)
	{
		// Comparisons are strict, so rectangles that only share an edge do not intersect.
		return (rect.left < this.left + this.width) && (this.left < rect.left + rect.width) &&
		       (rect.top < this.top + this.height) && (this.top < rect.top + rect.height);
	}

	@Override
	public final boolean equals(Object r)
	{
		return ((r instanceof IntRect) && (rectEquals(this, (IntRect)r)));
	}

	@Override
	public final int hashCode()
	{
		// Mixes the same four fields that rectEquals compares with shifts and XOR, so equal
		// rectangles hash alike.
		return ((int)(
			(((long)left)^(((long)top)<<13|((long)top)>>19))^
			(((long)width)<<26|((long)width)>>6)^(((long)height)<<7|((long)height)>>25)
		));
	}

	@Override
	public final String toString()
	{
		return "{X=" + left + ",Y=" + top + ",Width=" + width + ",Height=" + height + "}";
	}

}
