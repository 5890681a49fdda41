package app.codec;

/**
 * Holds the parts of a qualified name; the local name is cut out of a composite string on demand.
 */
final class QNameParts {
   protected String boundPrefix;
   protected String localName;
   protected String namespaceUri;
   protected String prefix;
   protected int localNameOffset;

  public QNameParts(String prefix, String composite, int localNameStart) {
    // The composite string is stored as the namespace URI; the local name is later cut from the
    // string passed to getLocalName.
    this.namespaceUri = composite;
    this.prefix = prefix;
    this.localNameOffset = localNameStart;
  }

  /**
   * Reinitializes the parts and clears the bound prefix and the cached local name.
   */
  public final void reset(String prefix, String uri, int localNameStart) {
    this.namespaceUri = uri;
    this.prefix = prefix;
    this.localNameOffset = localNameStart;
    // Clearing these stops a bound prefix or cached local name from carrying over from earlier
    // use.
    this.boundPrefix = null;
    localName = null;
  }

  /**
   * Returns the local name, cutting it from {@code composite} at the stored offset on first use.
   */
  public final String getLocalName(String composite) {
    if (localName == null) {
      // The result is cached, so later calls ignore their argument; offset 0 uses the whole
      // string. Example: "ns:item" with offset 3 gives "item".
      localName = localNameOffset != 0 ? composite.substring(localNameOffset) : composite;
    }
    return localName;
  }

  /**
   * Sets the local name.
   */
  public final void setLocalName(String localName) {
    this.localName = localName;
  }

  /**
   * Tests the namespace URI and bound prefix of this item against the specified arguments.
   *
   * @return true if both match; an empty bound prefix matches a null prefix.
   */
  protected final boolean matches(final String prefix, final String uri) {
    // uri must not be null unless namespaceUri is also null; the reference check is only a
    // shortcut.
    if (uri != namespaceUri && !uri.equals(namespaceUri)) {
      return false;
    }
    if (boundPrefix == prefix) {
      return true;
    }
    if (prefix == null) {
      // A null prefix matches a bound prefix that is null or empty.
      return boundPrefix == null || boundPrefix.length() == 0;
    }
    return boundPrefix != null && prefix.equals(boundPrefix);
  }

  /**
   * Produces a qualified name from the stored parts.
   *
   * @see EmailAddress
   */
   public final EmailAddress toQName() {
    if (prefix == null) {
      if (boundPrefix == null) {
        return new EmailAddress(namespaceUri);
      }
      return new EmailAddress(boundPrefix, namespaceUri);
    }
    return new EmailAddress(boundPrefix == null ? "" : boundPrefix, namespaceUri, prefix);
  }

  /**
   * Returns the local name, cutting it from {@code composite} between the stored offset and
   * {@code thatIndex} on first use.
   */
  public final String extractLocalName(String composite, int thatIndex) {
    if (localName == null) {
      // thatIndex is exclusive, and a cached local name is returned even for different arguments.
      localName = composite.substring(localNameOffset, thatIndex);
    }
    return localName;
  }

}
