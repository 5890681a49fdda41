/*
 * A single shared immutable instance stands for the default settings, and the private constructor
 * keeps any other from being made.
 */
package app.codec;

/**
 * Settings a schema set is compiled with. Only the defaults exist: no setting changes how the
 * set is compiled.
 */
public final class ParseSettings {

    private static final ParseSettings DEFAULTS = new ParseSettings();

    private ParseSettings() {
    }

    public static ParseSettings defaults() {
        return DEFAULTS;
    }
}
