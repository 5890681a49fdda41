/*
 * Turns an external entity's system id into a readable input. It resolves the URL, opens its
 * stream, wraps it as a ParseSource whose reader picks the encoding, and builds a named reader
 * nested in the parent input.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

/**
 * Opens the content of an external parsed entity: its system id resolved against the base URL,
 * read with the encoding its bytes declare.
 */
public final class ExternalEntityLoader {
    private ExternalEntityLoader() {
    }

    public static InputSource load(InputSource parent, String name, URL base, String systemId, String publicId,
            EntityLookup resolver, BufferPool pool, int bufferSize) throws IOException {
        // Checked before any URL work, so a missing id fails with the entity's name.
        if (systemId == null) {
            throw new IOException("External entity '" + name + "' has no system id");
        }
        // A relative id resolves against base. Without a base, the id must be an absolute URL, or
        // MalformedURLException, itself an IOException, is thrown.
        URL url = base == null ? new URL(systemId) : new URL(base, systemId);
        InputStream stream = url.openStream();
        ParseSource source = ParseSource.fromStream(publicId, url.toExternalForm(), stream);
        Reader reader = source.openReader(pool, false, 0);
        return ReaderFactory4.createNamedReader(pool, parent, name, source, publicId, PartUri.fromUrl(url), reader);
    }
}
