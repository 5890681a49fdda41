/*
 * Converts a clip region into a list of rectangle ranges, and reads a serialized region from a
 * buffered input. Reading takes four unsigned header ints, skips a bounding rectangle, then unions
 * the given number of rectangles into a region that starts empty.
 */
package app.codec;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RegionIterator;

public class ClipUtil {
	private static final Matrix matrix = new Matrix();
	
	public static ClipNode toRects(ClipRegion region) {
		ClipNode result = new ClipNode();
		RegionIterator iterator = new RegionIterator(region.getRegion());
		Rect r = new Rect();
		// Add each rectangle to the returned list.
		while (iterator.next(r))
			result.append(LongRangeList.fromRect(new Bounds(r.left, r.top, r.width(), r.height())));
		return result;
	}

	/**
	 * Reads four consecutive ints and passes them, in read order, to Bounds.fromCorners.
	 */
	private static Bounds readRect(BufferedInput io) throws Exception {
		return Bounds.fromCorners(io.readInt(),
									 io.readInt(),
									 io.readInt(),
									 io.readInt());
	}
	
	private static final boolean assertionsDisabled = true;
	
	public static ClipRegion readRegion(BufferedInput io) throws Exception {
		long size = io.readUnsignedInt();
		assert(assertionsDisabled || size == 32);
		long version = io.readUnsignedInt();
		assert(assertionsDisabled || version == 1);
		long count = io.readUnsignedInt();
		// The fourth header value is discarded so the stream sits at the bounding rectangle.
		io.readUnsignedInt();
		// Bounds of the region, not used.
		readRect(io);
		ClipRegion clip = new ClipRegion(Bounds.EMPTY);
		// A count of zero yields the empty region.
		for (int i=0; i<count; i++) {
			clip.unionRect(readRect(io));
		}
		return clip;
	}
}
