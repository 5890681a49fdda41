/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package app.codec;

public interface Marker3 {
}
