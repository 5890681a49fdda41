package app.codec;

/**
 * Curve that also exposes a width, a depth and a border node.
 */
public interface Sized2 extends Curve {
  void setWidth(double value);

  Node2 getBorder() throws Exception;

  int getDepth();

  double getWidth();
}
