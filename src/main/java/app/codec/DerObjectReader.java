/*
 * Builds a DER object decoder over the next vector read from the segment source. open reports an
 * IllegalArgumentException as an ElementException. getObject wraps IOException and
 * IllegalArgumentException in an unchecked PdfStateException.
 */
package app.codec;

import java.io.IOException;

/**
 * Reads a DER object from the next segment of a {@link SegmentSource}.
 */
public final class DerObjectReader implements StreamOpener, HasPdfObject {
	private SegmentSource reader;

	public DerObjectReader(final SegmentSource in) {
		this.reader = in;
	}

	@Override
	public final Asn1Object getObject() {
		try {
			return open();
		} catch (IOException e) {
			throw new PdfStateException("unable to get DER object", e);
		} catch (IllegalArgumentException e) {
			throw new PdfStateException("unable to get DER object", e);
		}
	}

	@Override
	public final Asn1Object open() throws IOException {
		try {
			// Each call reads another vector from the source, so repeated calls do not return the
			// same object.
			return new DerObjectDecoder(reader.readVector());
		} catch (final IllegalArgumentException e) {
			throw new ElementException(e.getMessage(), e);
		}
	}
}
