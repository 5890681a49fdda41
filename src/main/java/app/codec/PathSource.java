/*
 * Lets a path be emitted into a PathPainter or read as a PointHolder.
 */
package app.codec;

interface PathSource {
  void emit(PathPainter consumer)
    throws Exception;
  PointHolder getPath();
}
