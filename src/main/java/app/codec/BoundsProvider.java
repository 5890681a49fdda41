package app.codec;

/**
 * Read-only vertical metrics of a piece of text or a line, as doubles.
 */
public interface BoundsProvider {
    double getLeading();

    double getDescent();

    double getHeight();

    double getAscent();
}
