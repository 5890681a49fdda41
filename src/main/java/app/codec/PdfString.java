/*
 * Holds raw bytes as an Asn1Object written with tag 20 and read back as text through
 * StringUtils2.fromLatin1.
 */
package app.codec;

import java.io.IOException;

public final class PdfString extends Asn1Object implements StringSource2 {
	private byte[] bytes;

	public PdfString(byte[] data) {
		bytes = ArrayUtils5.cloneBytes(data);
	}

	@Override // Asn1Object
	final void encode(TagLengthWriter out) throws IOException {
		out.writeTaggedValue(20, bytes);
	}

	@Override // Asn1Object
	final boolean asn1Equals(Asn1Object other) {
		// Equality and hashCode both use the byte content, so equal strings hash alike.
		return !(other instanceof PdfString) ? false
				: ArrayUtils5.byteArrayEquals(bytes, ((PdfString) other).bytes);
	}

	@Override // Asn1Object
	final int encodedLength() {
		// The size from SizeUtils.tagLength for the content length, 1 more byte, then the content
		// bytes.
		return SizeUtils.tagLength(bytes.length) + 1 + bytes.length;
	}

	@Override // StringSource2
	public final String getString() {
		return StringUtils2.fromLatin1(bytes);
	}

	@Override
	public final int hashCode() {
		return ArrayUtils5.byteArrayHash(bytes);
	}

	@Override // Object
	public final String toString() {
		return getString();
	}

	@Override
	final boolean isConstructed() {
		return false;
	}
}
