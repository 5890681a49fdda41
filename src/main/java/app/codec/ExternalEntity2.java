/*
 * External entity that also keeps a base URI string from the caller, reports itself as not
 * internal, and cannot be opened as input.
 */
package app.codec;

import java.net.URL;

public final class ExternalEntity2 extends ExternalEntity {

	final String baseUri;

	public ExternalEntity2(ParseLocator location, String name, URL base, String publicId, String systemId, String baseUri) {
		super(location, name, base, publicId, systemId);
		this.baseUri = baseUri;
	}

	@Override
	public final String getBaseUri() {
		return baseUri;
	}

	@Override
	public final boolean isInternal() {
		return false;
	}

	@Override
	public final InputSource open(InputSource inputSource, EntityLookup entityResolver, BufferPool resolver, int length) {
		throw new IllegalStateException("Internal error: createInputSource() called for unparsed (external) entity.");
	}

}
