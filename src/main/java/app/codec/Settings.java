/*
 * Holds one shared constant, zero; the private constructor prevents instances.
 */
package app.codec;

/**
 * Defaults shared by the data type descriptors.
 */
final class Settings {

    /** The tag TypeInfo reports for every kind: no nesting level. */
    static final int defaultLevel = 0;

    private Settings() {
    }
}
