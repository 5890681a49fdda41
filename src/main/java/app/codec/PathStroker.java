package app.codec;

/**
 * Converts a glyph outline ({@link Scale}) into a {@link ClipNode} made of sub-paths
 * of line points and quadratic segments.
 *
 * Consecutive off-curve points are split by a synthesized on-curve midpoint.
 */
public final class PathStroker {

  // ---- State ----

  /** Input outline. */
  private Scale source;

  /** Point most recently taken through {@link #advancePoint}. */
  private GlyphPoint current;

  private PathStroker(Scale path) {
    this.source = path;
  }

  /**
   * Converts a glyph outline to a {@link ClipNode} with the Y axis flipped.
   *
   * @param scale glyph outline
   * @return     node containing the converted sub-paths
   */
  public static ClipNode stroke(Scale scale) {
    // Y is always negated here; call strokeOutline with false to keep it.
    return strokeOutline(scale, true);
  }

  /**
   * Makes {@code next} the current point (when not {@code null}), marks it as used,
   * and returns the previously current point.
   */
  private GlyphPoint advancePoint(GlyphPoint next) {
    GlyphPoint c = current;
    if (next != null) {
      current = next;
      next.markUsed();
    }
    // The old current point is returned even when next is null and nothing changes.
    return c;
  }

  /**
   * Marks the sub-path, appends it to {@code arena} and returns a new empty {@link LongRangeList}.
   */
  private static LongRangeList closePath(LongRangeList cs, ClipNode arena) {
    cs.setClosed(true);
    arena.append(cs);
    return new LongRangeList();
  }

  /**
   * Converts the outline to a {@link ClipNode}. Off-curve points become quadratic
   * segments; a sub-path is closed when its anchor ends a contour.
   *
   * @param th glyph outline
   * @param b  whether to negate Y coordinates
   * @return     populated ClipNode; may contain multiple sub-paths
   */
  public static ClipNode strokeOutline(Scale th, boolean b) {
    PathStroker stroker = new PathStroker(th);
    // Every emitted Y is multiplied by this, e.g. 120 becomes -120.
    int flip = b ? -1 : 1;

    ClipNode result = new ClipNode();
    LongRangeList subPath = new LongRangeList();
    // Point 0 becomes both the current point and the first anchor, and it is marked used.
    stroker.current = th.getScale().pointAt(0);

    // anchor: start point of the next segment on the current sub-path.
    stroker.current.markUsed();
    GlyphPoint anchor = stroker.current;

    subPath.append(new PathShape(new float[]{anchor.getX(), stroker.current.getY() * flip}));
    for (int i = 1; i <= th.getScale().pointCount(); i++) {
      // A point is advanced, and so marked used, only at the last index or after the anchor ends a
      // contour. Otherwise it is read without changing the current point.
      GlyphPoint point = (i < th.getScale().pointCount() && !anchor.isContourEnd())
          ? th.getScale().pointAt(i)
          : stroker.advancePoint(th.getScale().pointAt(i));
      GlyphPoint next;
      if (point.isOnCurve() || point.isLinePoint()) {
        // On-curve or line point: emit as a single line node.
        subPath.append(new PathShape(new float[]{point.getX(), point.getY() * flip}));
        next = point;
      } else {
        // Off-curve control point: look at its successor.
        next = (i + 1 < th.getScale().pointCount() && !point.isContourEnd())
            ? th.getScale().pointAt(i + 1)
            : stroker.advancePoint(th.getScale().pointAt(i + 1));
        if (next.isOnCurve()) {
          // Quadratic segment [anchor, control, on-curve successor].
          subPath.append(new PackedVector4(
              PointPacking.packFloats(anchor.getX(), anchor.getY() * flip),
              PointPacking.packFloats(point.getX(), point.getY() * flip),
              PointPacking.packFloats(next.getX(), next.getY() * flip)));
          // The anchor is set to the control point so the contour-end check sees it. Otherwise the
          // anchor then moves to the successor.
          anchor = point;
          i++; // the successor is consumed as well
        } else {
          // Successor is off-curve too: synthesize an on-curve midpoint.
          int dx = MathUtils.roundToInt((next.getX() - point.getX()) / 2.0f);
          int dy = MathUtils.roundToInt((next.getY() - point.getY()) / 2.0f);
          GlyphPoint midpoint = new GlyphPoint(dx, dy,
              point.getX() + dx, point.getY() + dy, true, false);
          subPath.append(new PackedVector4(
              PointPacking.packFloats(anchor.getX(), anchor.getY() * flip),
              PointPacking.packFloats(point.getX(), point.getY() * flip),
              PointPacking.packFloats(midpoint.getX(), midpoint.getY() * flip)));
          anchor = point;
          next = midpoint;
        }
      }
      // Close the sub-path at a contour end and restart from the point at index i.
      if (anchor.isContourEnd()) {
        subPath = closePath(subPath, result);
        if (i < th.getScale().pointCount()) {
          anchor = th.getScale().pointAt(i);
          // This skips the anchor update below so the restart point stays the anchor.
          continue;
        }
      }
      anchor = next;
    }

    // Finish an open sub-path at the last advanced point.
    if (stroker.current != null && subPath.childCount() > 0) {
      // The last advanced point can differ from the anchor; it is added as the closing line point.
      subPath.append(new PathShape(new float[]{stroker.current.getX(), stroker.current.getY() * flip}));
    }
    // Flush the remaining sub-path.
    if (subPath.childCount() > 0) {
      // The fresh list returned here is not needed, so it is dropped.
      closePath(subPath, result);
    }
    return result;
  }
}
