/*
 * Accessors for an x and y position, min, max and mid mappings, and a count.
 */
package app.codec;

public interface GeometryMetrics {
    double getX();

    double getY();

    Mapping getMin();

    Mapping getMax();

    int getCount();

    Mapping getMid();
}
