package app.codec;

/**
 * A laid-out piece of text with vertical metrics, a horizontal start (setLeft), a width, a depth
 * and a border node.
 */
public interface Sized2 extends BoundsProvider {
  void setLeft(double value);

  ShapeNode getBorder() throws Exception;

  int getDepth();

  double getWidth();

  double getDescent();
}
