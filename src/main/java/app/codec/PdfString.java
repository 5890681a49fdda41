package app.codec;

import java.io.IOException;

public final class PdfString extends Asn1Object implements StringSource2 {
	private byte[] bytes;

	public PdfString(byte[] data) {
		bytes = HashUtil.cloneBytes(data);
	}

	@Override // Asn1Object
	final void write(TagLengthWriter out) throws IOException {
		out.writeTaggedValue(20, bytes);
	}

	@Override // Asn1Object
	final boolean equalsTo(Asn1Object other) {
		// Only the byte contents are compared, which matches hashCode below, so equal strings hash
		// alike.
		return !(other instanceof PdfString) ? false
				: HashUtil.byteArrayEquals(bytes, ((PdfString) other).bytes);
	}

	@Override // Asn1Object
	final int lengthInBytes() {
		// Encoded size is the tag length for the content size, one more byte, then the content.
		// For 5 bytes: tagLength(5) + 1 + 5.
		return SizeUtils.tagLength(bytes.length) + 1 + bytes.length;
	}

	@Override // StringSource2
	public final String getString() {
		return StringUtils2.fromLatin1(bytes);
	}

	@Override
	public final int hashCode() {
		return HashUtil.byteArrayHash(bytes);
	}

	@Override // Object
	public final String toString() {
		return getString();
	}

	@Override
	final boolean isIndirect() {
		return false;
	}
}
