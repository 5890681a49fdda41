package app.codec;

/**
 * Couples a {@link ReflectiveBinding} with an array of {@link Segment}s.
 */
class Predicate {

  private ReflectiveBinding shape;
  private Segment[] segments;

  /**
   * Both references are kept as given; the array is not copied.
   */
  Predicate(ReflectiveBinding fg, Segment[] s) {
    this.shape = fg;
    this.segments = s;
  }

  final Segment[] getSegments() {
    return segments;
  }

  final ReflectiveBinding getShape() {
    return shape;
  }

}
