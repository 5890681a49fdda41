package app.codec;

import java.net.URL;

/**
 * Entity declaration that carries a system id and a public id.
 */

public abstract class ExternalEntity extends EntityDeclaration {
  final String systemId;
  final String publicId;

/**
 * Name and base URL go to the superclass; the system and public ids are stored here as given.
 */
public ExternalEntity(ParseLocator locator, String name, URL baseURL, String systemId, String publicId) {
    super(locator, name, baseURL);
    this.systemId = systemId;
    this.publicId = publicId;
  }

/**
 * Returns the public id of the declaration.
 */
@Override
public final String getPublicId() {
    return publicId;
  }

/**
 * Returns the system id of the declaration.
 */
@Override
public String getSystemId() {
    return systemId;
  }

/**
 * Returns the name of the notation for this declaration; always null.
 */
@Override
public final String getNotation() {
   return null;
  }

/**
 * Returns {@code true}.
 */
@Override
public final boolean isParsed() {
   // Every external entity of this type reports itself as parsed and has no notation name.
   return true;
  }
}
