/*
 * Loads a named class-path resource fully into a MemoryStream, so callers get an in-memory
 * DataStream; the input stream is closed before the result is returned, even when the resource is
 * missing.
 */
package app.codec;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads a resource the library ships on its class path, named as the code names it, into memory.
 */
final class ResourceLoader {
    private ResourceLoader() {
    }

    /**
     * The resource's bytes as a stream at position 0; FileNotFoundException when the class path
     * has no resource of that name.
     */
    static DataStream loadResource(String name) throws Exception {
        // The leading slash makes the name absolute from the class-path root rather than relative
        // to this package.
        try (InputStream in = ResourceLoader.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new FileNotFoundException("Resource not found: " + name);
            }
            return new MemoryStream(in.readAllBytes());
        }
    }
}
