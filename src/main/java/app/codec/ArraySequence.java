/*
 * Encodes a context-specific tagged value in constructed, indefinite-length form: the inner value
 * whole for an explicit tag, or its members for an implicit one, then end-of-contents bytes;
 * encodedLength and isConstructed follow the same explicit/implicit split.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class ArraySequence extends Asn1TaggedObject {

	/**
	 * Initializes a new explicitly tagged instance with tag number 0.
	 *
	 * @param value Value.
	 */
	public ArraySequence(HasPdfObject value) {
		super(true, 0, value);
	}

	@Override
	final void encode(TagLengthWriter asnOut) throws IOException {
		// Constructed, context-specific tag with indefinite length
		asnOut.writeTagAndLength(160, tagNo);
		asnOut.writeByte(128);

		if (!isDefinite) {
			if (!isExplicit) {
				final HasPdfObject element = value;
				Enumeration en2;
				// Implicit tagging drops the inner tag, so octet strings, sequences and sets are
				// written as their segments or members; a plain octet string is first wrapped as a
				// constructed one to get segments.
				if (element instanceof Asn1OctetString) {
					if (element instanceof ConstructedOctetString) {
						en2 = ((ConstructedOctetString) element).segments();
					} else {
						final Asn1OctetString octs = (Asn1OctetString) element;

						en2 = new ConstructedOctetString(octs.getOctets()).segments();
					}
				} else if (element instanceof Asn1Sequence) {
					en2 = ((Asn1Sequence) element).getObjects();
				} else if (element instanceof Asn1Set) {
					en2 = ((Asn1Set) element).getElements();
				} else {
					// Any other inner type cannot be unwrapped and fails here.
					throw new ElementException(
							"not implemented: " + value.getClass().getName());
				}

				while (en2.hasMoreElements()) {
					asnOut.writeItem((HasPdfObject) en2.nextElement());
				}
			} else {
				asnOut.writeItem(value);
			}
		}

		asnOut.writeByte(0);
		asnOut.writeByte(0);
	}

	@Override
	final int encodedLength() throws IOException {
		if (!isDefinite) {
			int length = value.getObject().encodedLength();
			if (isExplicit) {
				length = SizeUtils.prefixLength(tagNo)
						+ SizeUtils.tagLength(length) + length;
			} else {
				// For an implicit tag with an inner length of 5, one byte is removed, giving
				// prefixLength(tagNo) + 4.
				--length; // tag already counted
				length = SizeUtils.prefixLength(tagNo)
						+ length;
			}

			return length;
		} else {
			return SizeUtils.prefixLength(tagNo) + 1;
		}
	}

	@Override
	final boolean isConstructed() {
		if (!isDefinite) {
			if (isExplicit) {
				return true;
			} else {
				return value.getObject().toDlObject().isConstructed();
			}
		} else {
			return true;
		}
	}

	public ArraySequence(boolean explicit, int tagNo, HasPdfObject value) {
		super(explicit, tagNo, value);
	}
}
