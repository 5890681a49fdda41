/*
 * Computes the extent of a metafile's drawing by taking the decoder's drawing callbacks and
 * growing a min/max box instead of rendering. Most drawing callbacks turn their shape into a few
 * key points, map them through the current graphics transform, and widen them by half the cached
 * stroke width before merging them into the four shared extent fields. Text is mapped through a
 * glyph matrix instead and gets no padding. Path, clip-path, gradient and transformed-image
 * callbacks throw IllegalStateException. getBounds reads the extent, so it reflects only the
 * callbacks made before it is called.
 */
package app.codec;

final class BoundsTracker extends AbstractDecoder {
	/**
	 * The fields start at opposite extremes so that the first included point sets all four.
	 * -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not the
	 * most negative one. If no point is ever included, getBounds receives these untouched
	 * sentinels.
	 */
	private float minX = Float.MAX_VALUE;
	private float minY = Float.MAX_VALUE;
	private float maxX = -Float.MAX_VALUE;
	private float maxY = -Float.MAX_VALUE;

	BoundsTracker(MetafileInfo metafile, RenderSettings settings) {
		super(metafile, false, settings);
	}

	/**
	 * Includes only the two opposite corners (x, y) and (x + width, y + height), each transformed
	 * and padded by the current stroke half width.
	 */
	private void includeSegment(Bounds bounds) {
		float widthHalf = getStrokeHalfWidth();

		includePoints(new long[]{
				PointPacking.packFloats(bounds.getX(), bounds.getY()),
				PointPacking.packFloats(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight())
		}, widthHalf);
	}

	/**
	 * Shared by every path, clip, gradient and transformed-image callback, so any such record
	 * aborts the scan with IllegalStateException instead of being measured.
	 */
	private static void unsupportedOperation() {
		throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
	}

	/**
	 * Reads the writer's cached stroke style at call time, so the padding follows whichever style
	 * is selected when each record is processed. A width of 3 gives 1.5, and a missing style gives
	 * 0.
	 */
	private float getStrokeHalfWidth() {
		StrokeStyle strokeStyle = getReader().getWriter().getCachedStyle();

		return strokeStyle != null
				? (strokeStyle.getWidth() / 2)
				: 0;
	}

	/**
	 * Each group is transformed and merged on its own, and all groups use the same half width.
	 */
	private void includePointGroups(long[][] points, float widthHalf) {
		for (int i = 0; i < points.length; i++) {
			includePoints(points[i], widthHalf);
		}
	}

	/**
	 * The whole array goes through the writer's graphics transform before any coordinate is read,
	 * so the extent is kept in transformed coordinates rather than record coordinates.
	 */
	private void includePoints(long[] points, float widthHalf) {
		getReader().getWriter().getGraphics().transformPoints(points);

		for (int i = 0; i < points.length; i++) {
			long point = points[i];

			includePoint(point, widthHalf);
		}
	}

	// Quadrant (1 to 4) of a point relative to the origin.
	private static int getQuarter(long point) {
		// The low 32 bits hold x and the high bits hold y. Points on an axis still get exactly one
		// quadrant: the positive x axis gives 1, the positive y axis gives 2, the negative x axis
		// gives 3, and the negative y axis and the origin give 4.
		boolean isRight = Float.intBitsToFloat((int) point) > 0;

		if (isRight && PointPacking.highFloat(point) >= 0) {
			return 1;
		} else if (Float.intBitsToFloat((int) point) <= 0 && PointPacking.highFloat(point) > 0) {
			return 2;
		} else if (Float.intBitsToFloat((int) point) < 0 && PointPacking.highFloat(point) <= 0) {
			return 3;
		} else {
			return 4;
		}
	}

	private void includePointAt(long point, float widthHalf) {
		// The point is wrapped in a one-element array because transformPoints works on arrays.
		long[] data = new long[]{point};

		getReader().getWriter().getGraphics().transformPoints(data);

		includePoint(data[0], widthHalf);
	}

	private void includePoint(long point, float widthHalf) {
		// Every side is pushed out by the half width, so a transformed point (10, 20) with half
		// width 1.5 makes the box reach at least x 8.5 to 11.5 and y 18.5 to 21.5.
		minX = Math.min(minX, Float.intBitsToFloat((int) point) - widthHalf);
		minY = Math.min(minY, PointPacking.highFloat(point) - widthHalf);
		maxX = Math.max(maxX, Float.intBitsToFloat((int) point) + widthHalf);
		maxY = Math.max(maxY, PointPacking.highFloat(point) + widthHalf);
	}

	// Includes the end points and every axis extreme of the bounding ellipse that lies between them.
	private void includeCurveBounds(Bounds bounds, long a, long b) {
		float widthHalf = getStrokeHalfWidth();
		// The two end points go through the same transform and padding as every other shape.
		includePoints(new long[]{a, b}, widthHalf);

		long boundA = PointPacking.packFloats(bounds.getX(), bounds.getY());
		long boundB = PointPacking.packFloats(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
		// Corners and centre are taken in untransformed record coordinates, so the quadrant test
		// below runs before any transform.
		long sample = PointPacking.packFloats((Float.intBitsToFloat((int) boundA) + Float.intBitsToFloat((int) boundB)) / 2, (PointPacking.highFloat(boundA) + PointPacking.highFloat(boundB)) / 2);
		long zeroA = PointPacking.packFloats(Float.intBitsToFloat((int) a) - Float.intBitsToFloat((int) sample), PointPacking.highFloat(a) - PointPacking.highFloat(sample));
		long zeroB = PointPacking.packFloats(Float.intBitsToFloat((int) b) - Float.intBitsToFloat((int) sample), PointPacking.highFloat(b) - PointPacking.highFloat(sample));
		// Example: bounds x 0, y 0, width 10, height 4 give corners (0, 0) and (10, 4) and centre
		// (5, 2). End a (8, 3) becomes (3, 1), which is quadrant 1. End b (2, 1) becomes (-3, -1),
		// which is quadrant 3. Case 1 then 3 adds (0, 2) and (5, 0).
		int quarterA = getQuarter(zeroA);
		int quarterB = getQuarter(zeroB);

		// Each candidate is the midpoint of one edge of the bounds, such as (right x, centre y) or
		// (centre x, top y), and each is transformed separately by includePointAt. The start and
		// end quadrants decide which of the four are added. An unexpected quadrant value throws
		// IllegalStateException.
		switch (quarterA) {
			case 1:
				switch (quarterB) {
					case 1:
						// When both ends share a quadrant, the comparison of their offsets decides
						// between adding nothing more and adding all four midpoints. Each
						// same-quadrant case below uses its own pair of comparison directions.
						if (Float.intBitsToFloat((int) zeroB) < Float.intBitsToFloat((int) zeroA) && PointPacking.highFloat(zeroB) < PointPacking.highFloat(zeroA)) {
							break;
						}

						// The guard failed, so the span is treated as covering every axis extreme,
						// and all four edge midpoints are added.
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						break;
					case 2:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						break;
					case 3:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						break;
					case 4:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						break;
					default:
						throw new IllegalStateException("Unknown quarter.");
				}
				break;
			case 2:
				switch (quarterB) {
					case 1:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						break;
					case 2:
						if (Float.intBitsToFloat((int) zeroB) < Float.intBitsToFloat((int) zeroA) && PointPacking.highFloat(zeroB) > PointPacking.highFloat(zeroA)) {
							break;
						}

						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						break;
					case 3:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						break;
					case 4:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						break;
					default:
						throw new IllegalStateException("Unknown quarter.");
				}
				break;
			case 3:
				switch (quarterB) {
					case 1:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						break;
					case 2:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						break;
					case 3:
						if (Float.intBitsToFloat((int) zeroB) > Float.intBitsToFloat((int) zeroA) && PointPacking.highFloat(zeroB) > PointPacking.highFloat(zeroA)) {
							break;
						}

						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						break;
					case 4:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						break;
					default:
						throw new IllegalStateException("Unknown quarter.");
				}
				break;
			case 4:
				switch (quarterB) {
					case 1:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						break;
					case 2:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						break;
					case 3:
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						break;
					case 4:
						if (Float.intBitsToFloat((int) zeroB) > Float.intBitsToFloat((int) zeroA) && PointPacking.highFloat(zeroB) < PointPacking.highFloat(zeroA)) {
							break;
						}

						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundB)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundA), PointPacking.highFloat(sample)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) sample), PointPacking.highFloat(boundA)), widthHalf);
						includePointAt(PointPacking.packFloats(Float.intBitsToFloat((int) boundB), PointPacking.highFloat(sample)), widthHalf);
						break;
					default:
						throw new IllegalStateException("Unknown quarter.");
				}
				break;
			default:
				throw new IllegalStateException("Unknown quarter.");
		}
	}

	@Override
	final void handleBytesPair(Bounds bounds, Bounds clip, byte[] text) {
		includeSegment(clip);
	}

	@Override
	final void drawArc(Bounds bounds, long a, long b) {
		includeCurveBounds(bounds, a, b);
	}

	@Override
	final void fillPattern(Bounds bounds) {
		includeSegment(bounds);
	}

	@Override
	final void drawEllipse(Bounds bounds) {
		includeSegment(bounds);
	}

	@Override
	final void drawPolygon(long[] points) {
		includePoints(points, getStrokeHalfWidth());
	}

	@Override
	final void fillBackground(Bounds bounds) {
		includeSegment(bounds);
	}

	@Override
	final void drawPie(Bounds bounds, long a, long b) {
		includeCurveBounds(bounds, a, b);
	}

	@Override
	final void drawRectangle(Bounds bounds) {
		includeSegment(bounds);
	}

	@Override
	final void strokePath() {
		unsupportedOperation();
	}

	@Override
	final void selectClipPath(int offset) {
		unsupportedOperation();
	}

	@Override
	final void drawRoundRect(Bounds bounds, long text) {
		includeSegment(bounds);
	}

	@Override
	final void drawBeziers(long[] longs) {
		includePoints(longs, getStrokeHalfWidth());
	}

	@Override
	final void fillPath() {
		unsupportedOperation();
	}

	@Override
	final void lineTo(long text) {
		// The segment runs from the writer's current position to the target. Both ends are
		// transformed and padded, and the current position is read but not changed here.
		float widthHalf = getStrokeHalfWidth();

		includePoints(new long[]{
				getReader().getWriter().getCurrentPosition(),
				text
		}, widthHalf);
	}

	@Override
	final void setPixel(long point, RgbColor color) {
		// A single point padded by the stroke half width, the same as any line vertex.
		includePointAt(point, getStrokeHalfWidth());
	}

	@Override
	final void drawText(long point, String name, LongArrayList buffer, int anchorIndex, float alignmentX, float alignmentY, ClipNode clipUtil) throws Exception {
		long size;

		// Without per-glyph advances, the packed size comes straight from the writer's string
		// measurement of the name.
		if (buffer == null) {
			size = getReader().getWriter().getStringWidth(name);
		} else {
			float x = 0;
			float y = 0;

			// The packed advances are summed. For example, entries (5, 0) and (6, 0) give x 11 and
			// y 0 before the descent is added.
			for (int i = 0; i < buffer.size(); i++) {
				long entry = buffer.get(i);

				x += Float.intBitsToFloat((int) entry);
				y += PointPacking.highFloat(entry);
			}

			// The font descent is added to the height, so the box covers glyph parts that reach
			// below the baseline.
			size = PointPacking.packFloats(x, y + getReader().getWriter().getFont().getDescent());
		}

		// The glyph matrix places the text box from the anchor point, anchor index and alignment,
		// and it stands in for the graphics transform used by the other callbacks.
		AffineMatrix matrix = getReader().getWriter().buildTextGlyph(point, size,
				anchorIndex,
				alignmentX, alignmentY);

		// The four corners of the unpositioned text box are (0, 0), (w, 0), (0, h) and (w, h).
		// Under rotation, all four are needed to reach the box's true extremes.
		long[] rect = new long[]{
				PointPacking.packFloats(0, 0),
				PointPacking.packFloats(Float.intBitsToFloat((int) size), 0),
				PointPacking.packFloats(0, PointPacking.highFloat(size)),
				PointPacking.packFloats(Float.intBitsToFloat((int) size), PointPacking.highFloat(size))
		};

		matrix.mapPoints(rect);

		for (int i = 0; i < rect.length; i++) {
			// Text gets no stroke padding, and these points skip transformPoints because mapPoints
			// has already positioned them.
			includePoint(rect[i], 0);
		}
	}

	@Override
	final void strokeAndFillPath() {
		unsupportedOperation();
	}

	@Override
	final void drawPolyline(long[] longs) {
		includePoints(longs, getStrokeHalfWidth());
	}

	@Override
	final void drawPolyPolyline(long[][] longs) {
		includePointGroups(longs, getStrokeHalfWidth());
	}

	@Override
	final void drawRasterImage(Bounds bounds0, Bounds clip0, byte[] text, int offset) {
		// As with handleBytesPair, the clip rectangle is measured instead of the destination
		// bounds.
		includeSegment(clip0);
	}

	@Override
	final void drawChord(Bounds bounds, long a, long b) {
		includeCurveBounds(bounds, a, b);
	}

	final Bounds getBounds() {
		// The extent is turned into corner form as it stands at the time of the call, so it should
		// be read after every record has been processed.
		return Bounds.fromCorners(minX, minY, maxX, maxY);
	}

	@Override
	final void fillGradient(StyledNode node) {
		unsupportedOperation();
	}

	@Override
	final void drawImage(Bounds bounds, Bounds clip, AffineMatrix transform, byte[] text) {
		unsupportedOperation();
	}

	@Override
	final void drawRegion(HandleReader handle, StrokeStyle strokeStyle, Brush brush) {
		// Only the bounds returned by the handle reader are measured, padded by the current stroke
		// half width; the passed stroke style and brush are not used.
		includeSegment(handle.getFormat());
	}

	@Override
	final void drawPolyPolygon(long[][] longs) {
		// Each polygon's points are included as a separate group, all padded by the same current
		// half width.
		includePointGroups(longs, getStrokeHalfWidth());
	}
}
