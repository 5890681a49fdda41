/*
 * Encodes a field element's value as a DER octet string of fixed length, the field size rounded up
 * to whole bytes. The extra constructors read an octet string as an unsigned integer for a prime
 * or binary field.
 */
package app.codec;

import java.math.BigInteger;

public final class ScalarEncoder extends AbstractAsn1Object {
	private static ByteCodec codec = new ByteCodec();
	protected FieldElement curve;

	public ScalarEncoder(FieldElement field) {
		curve = field;
	}

	@Override
	public final Asn1Object getObject() {
		// pad or truncate the value to the field's byte length
		int i = (curve.getFieldSize() + 7) / 8;
		byte[] temp = curve.toBigInteger().toByteArray();
		byte[] buffer;

		if (i < temp.length) {
			buffer = new byte[i];
			System.arraycopy(temp, temp.length - buffer.length, buffer, 0, buffer.length);
		}

		else if (i > temp.length) {
			buffer = new byte[i];
			System.arraycopy(temp, 0, buffer, buffer.length - temp.length, temp.length);
		}

		else {
			buffer = temp;
		}

		return new DerOctetString2(buffer);
	}

	public final FieldElement getCurve() {
		return curve;
	}

	public ScalarEncoder(BigInteger c, Asn1OctetString b) {
		this(new FieldElement.PrimeFieldElement(c, new BigInteger(1, b.getOctets())));
	}

	public ScalarEncoder(int decimals, int scale, int fieldSize, int offset, Asn1OctetString b) {
		this(new FieldElement.BinaryFieldElement(decimals, scale, fieldSize, offset, new BigInteger(1, b.getOctets())));
	}
}
