/*
 * Supplier of a single double, read through value().
 */
package app.codec;

public interface ValueSource {
    double value();
}
