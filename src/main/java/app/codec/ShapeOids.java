/*
 * Holds a single dotted identifier constant built from one string.
 */
package app.codec;

public interface ShapeOids {
    Version oid = new Version("1.2.250.1.223.101.256.1");
}
