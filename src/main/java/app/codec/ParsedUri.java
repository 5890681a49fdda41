/*
 * A thin wrapper over java.net.URI that exposes only the scheme, host, raw path, absoluteness and
 * full string. Both public constructors throw URISyntaxException on bad input, and normalize
 * returns a new instance, leaving this one unchanged.
 */
package app.codec;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A parsed URI: scheme, host and percent-encoded path, held by {@link FileUri}.
 */
final class ParsedUri {
    private final URI uri;

    /**
     * Parses an URI string as it is.
     */
    ParsedUri(String uriString) throws URISyntaxException {
        this(new URI(uriString));
    }

    /**
     * Builds an URI from its parts; characters not allowed in the path are percent-encoded. The
     * flag byte only selects this overload.
     */
    ParsedUri(String scheme, String host, String path, byte flag) throws URISyntaxException {
        // The four-argument URI constructor quotes characters that are illegal in the path; its
        // last argument, the fragment, is always null here.
        this(new URI(scheme, host, path, null));
    }

    private ParsedUri(URI uri) {
        this.uri = uri;
    }

    String getScheme() {
        return uri.getScheme();
    }

    String getHost() {
        return uri.getHost();
    }

    /**
     * The path as it stands in the URI, escapes kept.
     */
    String getPath() {
        // Raw means %20 stays as %20 instead of becoming a space.
        return uri.getRawPath();
    }

    boolean isAbsolute() {
        return uri.isAbsolute();
    }

    /**
     * Gets the whole URI string, escapes kept.
     */
    String getOriginalString() {
        return uri.toString();
    }

    /**
     * Removes "." and "dir/.." segments from the path.
     */
    ParsedUri normalize() {
        return new ParsedUri(uri.normalize());
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
