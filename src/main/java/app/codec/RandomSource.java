/*
 * Supplies bytes by filling the caller's array in place.
 */
package app.codec;

public interface RandomSource {
    void nextBytes(byte[] bytes);
}
