/*
 * Reports a length and a current position, both as long values.
 */
package app.codec;

public interface PositionSource {
    long getLength();

    long getPosition();
}
