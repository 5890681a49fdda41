/*
 * Builds and carries a container of LongRangeList children that the static factories fill from a
 * range, a long array, a path stream or a rectangle, along with an optional stroke, paint,
 * transform matrix, flags and a link to another ClipNode. Callers adjust these through the
 * setters, move every child through a matrix with applyTransform, and use isInvisible to check
 * whether neither stroke nor paint would draw anything. The two copy paths differ: deepCopy keeps
 * flags, matrix, children and the linked chain but drops paint and stroke, while copy3 also copies
 * paint and stroke and copies children only when deep is set.
 */
package app.codec;

/**
 * Node holding point-range children, with an optional stroke style, fill
 * paint, transform matrix and a linked clip node.
 */
public class ClipNode extends NodeContainer implements WriterPair {
  private int flags = 0;
  /**
   * Linked clip node; getNext and getClip both return it, and both copy paths copy it through
   * deepCopy.
   */
  private ClipNode next;
  private Brush paint;
  private AffineMatrix matrix;
  private StrokeStyle stroke;

  public ClipNode() {
    super();
  }

  public static ClipNode fromLongs(final long lower, final long upper) {
    final ClipNode clip = new ClipNode();
    clip.append(LongRangeList.ofRange(lower, upper));
    return clip;
  }

  public static ClipNode fromLongArray(
    final long[] values, final boolean closer, final boolean reverse
  ) {
    final ClipNode clip = new ClipNode();
    clip.append(LongRangeList.fromArray(values, closer, reverse));
    return clip;
  }

  public static ClipNode fromPath(
    final LongArrayList path, final boolean closed, final boolean reverse
  ) {
    final ClipNode clip = new ClipNode();
    clip.append(LongRangeList.fromStream(path, closed, reverse));
    return clip;
  }

  public static ClipNode fromRect(final Bounds bounds) {
    final ClipNode clip = new ClipNode();
    clip.append(LongRangeList.fromRect(bounds));
    return clip;
  }

  public static ClipNode fromRectWithStroke(
    final Bounds bounds, StrokeStyle stroke
  ) {
    final ClipNode clip = fromRect(bounds);
    clip.stroke = stroke;
    return clip;
  }

  public static ClipNode fromPackedRect(
    final long packedPoint, final StrokeStyle strokeStyle
  ) {
    // Centres a 2 by 2 rectangle on the packed point: the low 32 bits give x,
    // PointPacking.highFloat gives y, and each is moved back by 1. For a point at (5, 7) the
    // bounds become x 4, y 6, width 2, height 2.
    final float positionX = Float.intBitsToFloat(
      (int) packedPoint
    ) - 1.0F;
    final float positionY = PointPacking.highFloat(
      packedPoint
    ) - 1.0F;
    final Bounds bounds = new Bounds(
      positionX, positionY, 2.0F, 2.0F
    );
    final ClipNode clip = fromRect(bounds);
    clip.stroke = strokeStyle;
    return clip;
  }

  public final void setFlags(final int flags) {
    this.flags = flags;
  }

  public final ClipNode getNext() {
    return next;
  }

  public final AffineMatrix getMatrix() {
    return matrix;
  }

  /**
   * WriterPair accessor that returns the same linked node as getNext.
   */
  @Override
  public final ClipNode getClip() {
    return next;
  }

  @Override
  public final AffineMatrix getTransform() {
    return matrix;
  }

  public final boolean isLastSegmentClosed() {
    // False for an empty node. Otherwise it reports whether the last child is closed.
    final LongRangeList tail = childCount() > 0 ?
      (LongRangeList) childAt(childCount() - 1) : null;
    return tail != null && tail.isClosed();
  }

  /**
   * Each child must be a LongRangeList or the cast throws ClassCastException; the transform is not
   * stored, so getMatrix is unchanged afterwards.
   */
  public final void applyTransform(final AffineMatrix transform) {
    for (int i = 0; i < childCount(); i++) {
      final LongRangeList node = (LongRangeList) childAt(i);
      node.visitAll(transform);
    }
  }

  public final void setPaint(final Brush paint) {
    this.paint = paint;
  }

  public final int getFlags() {
    return flags;
  }

  /**
   * Copies the linked chain, matrix, flags and children, but not paint or stroke.
   */
  public final ClipNode deepCopy() {
    final ClipNode copy = new ClipNode();

    // Recursion copies the whole linked chain, each node through its own deepCopy, so paint and
    // stroke are dropped at every link.
    if (next != null) {
      copy.next = next.deepCopy();
    }

    if (matrix != null) {
      copy.matrix = matrix.copy();
    }

    copy.flags = flags;

    for (int i = 0; i < childCount(); i++) {
      final LongRangeList source = (LongRangeList) childAt(i);
      copy.append(source.copy2());
    }

    return copy;
  }

  public final void setMatrix(final AffineMatrix matrix) {
    this.matrix = matrix;
  }

  @Override
  public final void apply(final ElementVisitor visitor) throws Exception {
    visitor.endVisit(this);
    super.apply(visitor);
    visitor.beginVisit(this);
  }

  public final Brush getPaint() {
    return paint;
  }

  public final void setNext(final ClipNode next) {
    this.next = next;
  }

  public final ClipNode copy3(final boolean deep) {
    final ClipNode node = new ClipNode();

    // Stroke, paint and matrix are copied. The linked node goes through deepCopy, so its own paint
    // and stroke are dropped. Children are copied only when deep is true.
    if (stroke != null) {
      node.stroke = stroke.copy();
    }

    if (paint != null) {
      node.paint = paint.copy();
    }

    if (next != null) {
      node.next = next.deepCopy();
    }

    if (matrix != null) {
      node.matrix = matrix.copy();
    }

    node.flags = flags;

    if (deep) {
      for (int i = 0; i < childCount(); i++) {
        final LongRangeList source = (LongRangeList) childAt(i);
        node.append(source.copy2());
      }
    }

    return node;
  }

  /**
   * Returns a full copy with children, paint and stroke, typed as ShapeNode to satisfy the
   * override.
   */
  @Override
  public final ShapeNode copy() {
    return copy3(true);
  }

  public final ClipNode duplicate() {
    return copy3(true);
  }

  public final boolean isInvisible() {
    // The stroke counts as not drawing when it is missing, has a width MathUtils treats as zero,
    // or has a null or empty brush; only then is paint checked. So a zero-width stroke with a
    // non-empty paint gives false, and a drawing stroke gives false whatever the paint.
    boolean empty =
      stroke == null ||
      MathUtils.isZeroFloat(stroke.getWidth());

    if (!empty) {
      final Brush brush = stroke.getBrush();
      empty = brush == null || brush.isEmpty();
    }

    if (empty) {
      empty = paint == null || paint.isEmpty();
    }

    return empty;
  }

  public final void setStroke(final StrokeStyle stroke) {
    this.stroke = stroke;
  }

  public final StrokeStyle getStroke() {
    return stroke;
  }

  /**
   * Sets only the stroke; paint, matrix and the link stay null and flags stays 0.
   */
  public ClipNode(final StrokeStyle stroke) {
    this.stroke = stroke;
  }
}
