/*
 * Builds path trees from rectangles, packed point arrays and curves, each as a ClipNode root
 * holding one or more LongRangeList segment lists. A segment list holds Stroke curves added with
 * addFromList and PathShape point runs added with append, in drawing order. Each point is one long
 * packing two floats: the low 32 bits, read with Float.intBitsToFloat((int) v), give x, and
 * highFloat gives y. Arcs come from AngleCalculator.computeAngle, given a bounding box, start and
 * end points and a step count. The methods share no state and can be called in any order.
 */
package app.codec;

final class PathFactory {

  /**
   * Builds one segment list holding a single-step curve through start and end, then a straight
   * piece from the curve's end back to its start, which closes the shape along the chord.
   */
  static ClipNode createOffsetPath(Bounds rect, long start, long end) {
    ClipNode pathRoot = new ClipNode();
    LongRangeList path = new LongRangeList();
    pathRoot.append(path);
    Stroke curve = AngleCalculator.computeAngle(rect, start, end, 1);
    path.addFromList(curve);
    PathShape seg2 = new PathShape();
    LongArrayList segmentPoints = seg2.getPoints();
    segmentPoints.add(curve.getEnd());
    segmentPoints.add(curve.getStart());
    path.append(seg2);
    return pathRoot;
  }

  /**
   * Wraps a flat packed-point array in a single segment list under a new root; interpolateCurve
   * hands its Bezier array here.
   */
  static ClipNode pathFromArray(long[] pointList) {
    ClipNode path = new ClipNode();
    LongRangeList segmentList = LongRangeList.ofValues(pointList);
    path.append(segmentList);
    return path;
  }

  /**
   * Same arc as createOffsetPath, but the shape is closed through the centre of the bounds rather
   * than along the chord, giving a pie slice.
   */
  static ClipNode createLeftOffsetPath(Bounds r, long start, long end) {
    ClipNode pathRoot = new ClipNode();
    LongRangeList path = new LongRangeList();
    pathRoot.append(path);
    Stroke curve = AngleCalculator.computeAngle(r, start, end, 1);
    path.addFromList(curve);
    PathShape seg2 = new PathShape();
    LongArrayList segmentPoints = seg2.getPoints();
    // The pie's sides: from the curve's end to the ellipse's centre and back to the curve's start.
    segmentPoints.add(curve.getEnd());
    // The centre is the box origin plus half its size, e.g. x 10 and width 20 give a centre x of
    // 20.
    segmentPoints.add(PointPacking.packFloats(r.getX() + r.getWidth() / 2.0F, r.getY() + r.getHeight() / 2.0F));
    segmentPoints.add(curve.getStart());
    path.append(seg2);
    return pathRoot;
  }

  /**
   * Gives only the arc, with no closing piece, and passes segments to computeAngle as its step
   * count instead of the fixed 1 used above.
   */
  static ClipNode createOffsetPathSegments(Bounds r, long ip1, long ip2, int segments) {
    ClipNode root = new ClipNode();
    LongRangeList firstSegment = new LongRangeList();
    root.append(firstSegment);
    Stroke segmentCurve = AngleCalculator.computeAngle(r, ip1, ip2, segments);
    firstSegment.addFromList(segmentCurve);
    return root;
  }

  /**
   * params packs the corner box: low float is its width, high float its height; the result traces
   * a rounded rectangle clockwise from the top edge.
   */
  static ClipNode createBorder(Bounds rect, long params) {
    float cornerRadius = Float.intBitsToFloat((int) params);
    float cornerHeight = PackedPoints.highFloat(params);
    // If either corner dimension is near zero, no rounding is drawn and the plain rectangle is
    // returned.
    if(!MathUtils.approxEquals(cornerRadius, 0.0D) && !MathUtils.approxEquals(cornerHeight, 0.0D)) {
      // Corner size may not exceed the rectangle
      params = PackedPoints.packFloats(Math.min(cornerRadius, rect.getWidth()), Math.min(cornerHeight, rect.getHeight()));
      ClipNode pathRoot = new ClipNode();
      LongRangeList path = new LongRangeList();
      pathRoot.append(path);
      // Half the corner box sets where each straight edge meets its corner, e.g. a 20 by 10 corner
      // gives offsets of 10 and 5.
      long halfCorner = PackedPoints.packFloats(Float.intBitsToFloat((int) params) / 2.0F, PackedPoints.highFloat(params) / 2.0F);
      float halfWidth = Float.intBitsToFloat((int) halfCorner);
      PathShape innerPath = new PathShape();
      LongArrayList innerPathPoints = innerPath.getPoints();
      // Top edge, e.g. for a rect from (0,0) to (100,50) with a 20 by 10 corner, from (10,0) to
      // (90,0).
      innerPathPoints.add(PointPacking.packFloats(rect.getLeft() + halfWidth, rect.getTop()));
      innerPathPoints.add(PointPacking.packFloats(rect.getRight() - halfWidth, rect.getTop()));
      path.append(innerPath);
      // Top-right corner: a two-step arc in the corner-sized box at the top-right, from the top
      // edge's end down to half the corner height on the right side, e.g. (90,0) to (100,5).
      Stroke innerCurve = AngleCalculator.computeAngle(new Bounds(rect
                                                                       .getRight() - Float.intBitsToFloat((int) params), rect
                                                                       .getTop(), Float.intBitsToFloat((int) params), PackedPoints
                                                                       .highFloat(params)), PointPacking
                                                         .packFloats(rect
                                                                       .getRight() - halfWidth, rect
                                                                       .getTop()), PointPacking
                                                         .packFloats(rect
                                                                       .getRight(), rect
                                                                       .getTop() + PackedPoints
                                                                       .highFloat(halfCorner)), 2);
      path.addFromList(innerCurve);
      innerPath = new PathShape();
      innerPathPoints = innerPath.getPoints();
      // A one-point run at the lower end of the right edge; the next corner arc starts there.
      innerPathPoints.add(PointPacking.packFloats(rect.getRight(), rect.getBottom() - PackedPoints
        .highFloat(halfCorner)));
      path.append(innerPath);
      // Bottom-right corner arc, from the right edge's lower end to half the corner width in from
      // the right along the bottom.
      innerCurve = AngleCalculator.computeAngle(new Bounds(rect
                                                                .getRight() - Float.intBitsToFloat((int) params), rect
                                                                .getBottom() - PackedPoints
                                                                .highFloat(params), Float.intBitsToFloat((int) params), PackedPoints
                                                                .highFloat(params)), PointPacking
                                                  .packFloats(rect
                                                                .getRight(), rect
                                                                .getBottom() - PackedPoints
                                                                .highFloat(halfCorner)), PointPacking
                                                  .packFloats(rect
                                                                .getRight() - halfWidth, rect
                                                                .getBottom()), 2);
      path.addFromList(innerCurve);
      innerPath = new PathShape();
      innerPathPoints = innerPath.getPoints();
      // Bottom edge runs leftward to half the corner width in from the left.
      innerPathPoints.add(PointPacking.packFloats(rect.getLeft() + halfWidth, rect.getBottom()));
      path.append(innerPath);
      // Bottom-left corner arc, from the bottom edge's end up to half the corner height above the
      // bottom.
      innerCurve = AngleCalculator.computeAngle(new Bounds(rect.getLeft(), rect
        .getBottom() - PackedPoints
        .highFloat(params), Float.intBitsToFloat((int) params), PackedPoints
        .highFloat(params)), PointPacking
                                                  .packFloats(rect.getLeft() + halfWidth, rect
        .getBottom()), PointPacking
                                                  .packFloats(rect.getLeft(), rect
                                                                .getBottom() - PackedPoints
                                                                .highFloat(halfCorner)), 2);
      path.addFromList(innerCurve);
      innerPath = new PathShape();
      innerPathPoints = innerPath.getPoints();
      // Left edge runs upward to half the corner height below the top.
      innerPathPoints.add(PointPacking.packFloats(rect.getLeft(), rect.getTop() + PackedPoints
        .highFloat(halfCorner)));
      path.append(innerPath);
      // Top-left corner arc ends at the top edge's start point, so the outline closes where it
      // began.
      innerCurve = AngleCalculator.computeAngle(new Bounds(rect.getLeft(), rect.getTop(), Float
                                                                .intBitsToFloat((int) params), PackedPoints
                                                                .highFloat(params)), PointPacking
                                                  .packFloats(rect
                                                                .getLeft(), rect
                                                                .getTop() + PackedPoints
                                                                .highFloat(halfCorner)), PointPacking
                                                  .packFloats(rect
                                                                .getLeft() + halfWidth, rect
                                                                .getTop()), 2);
      path.addFromList(innerCurve);
      return pathRoot;
    } else {
      return ClipNode.fromRect(rect);
    }
  }

  /**
   * Each inner array becomes its own segment list under one root, all using the same closed flag.
   */
  static ClipNode pathFromPolylines(long[][] pathList, boolean closed) {
    ClipNode path = new ClipNode();

    for(long[] indices : pathList) {
      LongRangeList segment = LongRangeList.fromArray(indices, false, closed);
      path.append(segment);
    }

    return path;
  }

  /**
   * Builds a single Stroke from the bounds alone, with no start or end points.
   */
  static ClipNode pathFromCurve(Bounds curve) {
    ClipNode pathRoot = new ClipNode();
    LongRangeList segment = new LongRangeList();
    pathRoot.append(segment);
    segment.addFromList(new Stroke(curve));
    return pathRoot;
  }

  // Converts the points into cubic Bezier segments using neighbour-based tangents
  static ClipNode interpolateCurve(long[] pointList, int ipStart, int ipEnd, float interpolationFactor) {
    // ipEnd counts segments: each adds a start and two control points, and one shared end point
    // finishes the run, e.g. 4 segments need 13 entries.
    long[] result = new long[ipEnd * 3 + 1];
    long[] bezierPoints = new long[4];
    int idx = 0;

    // Reads pointList[i + 1], so ipStart + ipEnd must not exceed pointList.length - 1.
    for(int i = ipStart; i < ipStart + ipEnd; ++i) {
      // At the ends, missing neighbours are replaced: the previous index is clamped to 0 and the
      // one after next falls back to the next point.
      int index = i - 1;
      if(index < 0) index = 0;
      int nextIndex = i + 1;
      int i2 = i + 2;
      if(i2 > pointList.length - 1) i2 = nextIndex;
      long point1 = pointList[i];
      long point2 = pointList[nextIndex];
      // The tangent at a point is the difference of its two neighbours scaled by
      // interpolationFactor, e.g. x values 0, 10, 20, 30 with factor 1 give 20 at the point at 10.
      long delta1 = PointPacking.packFloats(interpolationFactor
                                              *
                                              (Float.intBitsToFloat((int) pointList[nextIndex]) - Float
                                                .intBitsToFloat((int) pointList[index])), (PointPacking
                                                 .highFloat(pointList[nextIndex]) - PointPacking
                                                 .highFloat(pointList[index]))
                                              * interpolationFactor);
      long delta2 = PointPacking.packFloats((Float.intBitsToFloat((int) pointList[i2]) - Float
                                                .intBitsToFloat((int) pointList[i]))
                                              * interpolationFactor, interpolationFactor
                                              *
                                              (PointPacking
                                                 .highFloat(pointList[i2]) - PointPacking
                                                 .highFloat(pointList[i])));
      // First control point lies a third of the tangent past point1: with the numbers above, 10 +
      // 20 / 3 ≈ 16.67; the second control point lies a third of delta2 back from point2.
      long ip3 = PointPacking.packFloats((Float.intBitsToFloat((int) delta1) + Float
        .intBitsToFloat((int) point1) * 3.0F) / 3.0F, (PointPacking
        .highFloat(delta1) + PointPacking
                                           .highFloat(point1) * 3.0F) / 3.0F);
      long ip4 = PointPacking.packFloats((Float.intBitsToFloat((int) point2) * 3.0F - Float
        .intBitsToFloat((int) delta2)) / 3.0F, (PointPacking
                                           .highFloat(point2) * 3.0F - PointPacking
                                           .highFloat(delta2)) / 3.0F);
      // One four-entry buffer is reused for every segment, so no array is allocated per iteration.
      long[] interpolated = bezierPoints;
      bezierPoints[0] = point1;
      interpolated[1] = ip3;
      interpolated[2] = ip4;
      interpolated[3] = point2;
      result[idx++] = bezierPoints[0];
      result[idx++] = bezierPoints[1];
      result[idx++] = bezierPoints[2];
      // The end point is shared with the start of the next segment
      result[idx] = bezierPoints[3];
    }

    return pathFromArray(result);
  }

  /**
   * Makes one segment list; cap goes to the same argument that pathFromPolylines fills with its
   * closed flag.
   */
  static ClipNode pathFromPoints(long[] pathPoints, boolean cap) {
    ClipNode pathRoot = new ClipNode();
    LongRangeList segment = LongRangeList.fromArray(pathPoints, false, cap);
    pathRoot.append(segment);

    return pathRoot;
  }
}
