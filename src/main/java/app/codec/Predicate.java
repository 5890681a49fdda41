package app.codec;

/**
 * A lambda: its body, a {@link ReflectiveBinding}, with the {@link LoopVariable} parameters the
 * body reads.
 */
class Predicate {

  private ReflectiveBinding shape;
  private LoopVariable[] segments;

  /**
   * Both references are kept as given; the array is not copied.
   */
  Predicate(ReflectiveBinding fg, LoopVariable[] s) {
    this.shape = fg;
    this.segments = s;
  }

  final LoopVariable[] getSegments() {
    return segments;
  }

  final ReflectiveBinding getShape() {
    return shape;
  }

}
