package app.codec;

import java.net.URL;

public final class EntityWithBaseUri extends NamedNodeBase {
  final URL baseURL;

/**
 * Creates the declaration; {@code baseURL} may be null.
 */
public EntityWithBaseUri(ParseLocator origin, String publicId, String base, String system, URL baseURL) {
    super(origin, publicId, base, system);
    this.baseURL = baseURL;
  }

/**
 * Returns the external form of the base URL, or the inherited base URI when there is none.
 */
@Override
public final String getBaseURI() {
    // With no base URL, this falls back to the base URI held by the superclass; otherwise the
    // URL's external form wins.
    if (baseURL == null) {
      return super.getBaseURI();
    }

    return baseURL.toExternalForm();
  }
}
