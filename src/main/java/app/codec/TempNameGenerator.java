/*
 * Hands out version 4 random UUIDs whose strings serve as temporary file names.
 */
package app.codec;

import java.util.UUID;

/**
 * Gives unique names for temporary files.
 */
final class TempNameGenerator {
    private TempNameGenerator() {
    }

    /**
     * Returns a new random identifier; its string form is the name.
     */
    static UUID next() {
        return UUID.randomUUID();
    }
}
