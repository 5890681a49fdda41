package app.codec;

/**
 * Read-only position and size of a box, as doubles.
 */
public interface BoundsProvider {
    double getX();

    double getY();

    double getHeight();

    double getWidth2();
}
