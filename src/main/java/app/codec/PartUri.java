/*
 * Holds a system id as text and turns it into a URL only when toUrl is first called, caching the
 * result in url; a part made from a URL has url set from the start.
 */
package app.codec;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The system id of an input part, kept as text and turned into a URL on demand.
 */
public final class PartUri {
    private final String id;
    private URL url;

    private PartUri(String id, URL url) {
        this.id = id;
        this.url = url;
    }

    public static PartUri fromUrl(URL url) {
        return url == null ? null : new PartUri(url.toExternalForm(), url);
    }

    /** The part for a system id, or for the URL when one is given; null when neither is. */
    public static PartUri create(String systemId, URL url) {
        if (url != null) {
            return fromUrl(url);
        }
        return systemId == null ? null : new PartUri(systemId, null);
    }

    public URL toUrl() throws IOException {
        if (url == null) {
            try {
                url = new URL(id);
            } catch (MalformedURLException e) {
                // An id that does not parse as a URL is taken as a file path, with relative paths
                // resolved against the current directory, so a plain path like data/a.xml still
                // gives a file URL.
                url = new java.io.File(id).toURI().toURL();
            }
        }
        return url;
    }

    @Override
    public String toString() {
        return id;
    }
}
