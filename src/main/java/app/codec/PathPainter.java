/*
 * Contract for a painter that takes an index and an x, y position, reports a length and draws
 * arcs.
 */
package app.codec;

public interface PathPainter {
    void setIndex(int index);

    void setX(double x);

    void setY(double y);

    double getLength();

    void drawArc(Renderable renderable, Mapping mapping, double start, double end, int flags);
}
