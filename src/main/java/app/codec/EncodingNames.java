/*
 * Normalizes an encoding name through the JDK charset registry.
 */
package app.codec;

import java.nio.charset.Charset;

/**
 * Canonical names of character encodings, as written in XML declarations.
 */
public final class EncodingNames {
    private EncodingNames() {
    }

    /** The charset's canonical name (e.g. "UTF8" gives "UTF-8"); an unknown name is returned as given. */
    public static String toCanonicalName(String name) {
        if (name == null) {
            return null;
        }
        try {
            // Aliases resolve to the canonical name. Illegal and unsupported names both throw
            // IllegalArgumentException subtypes, so either one falls back to the given name.
            return Charset.forName(name).name();
        } catch (IllegalArgumentException e) {
            return name;
        }
    }
}
