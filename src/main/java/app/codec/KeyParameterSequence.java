package app.codec;

import java.math.BigInteger;

/**
 * Sequence of a version, an optional public key and optional parameters.
 */
public final class KeyParameterSequence extends AbstractAsn1Object
{
	Asn1Integer version;
	PkiFreeText publicKey;
	ByteArrayValue parameters;

	/**
	 * @param seq
	 *            a {@link Asn1Sequence} object.
	 */
	private KeyParameterSequence(Asn1Sequence seq)
	{
		// Element 0 is always the version.
		this.version = Asn1Integer.getInstance(seq.getObjectAt(0));
		this.publicKey = null;
		this.parameters = null;
		// With three or more elements, element 1 is the public key and element 2 the parameters.
		// Any further elements are ignored.
		if (seq.size() > 2)
		{
			this.publicKey = PkiFreeText.getInstance(seq.getObjectAt(1));
			this.parameters = ByteArrayValue.getInstance(seq.getObjectAt(2));
		}
		else if (seq.size() > 1)
		{
			// With exactly two elements, element 1 is taken as parameters only if it already is a
			// ParameterTag. Otherwise it is read as the public key.
			HasPdfObject asn1Object = seq.getObjectAt(1);
			if (asn1Object instanceof ByteArrayValue)
			{
				this.parameters = ByteArrayValue
					.getInstance(asn1Object);
			}
			else
			{
				this.publicKey = PkiFreeText.getInstance(asn1Object);
			}
		}
	}

	/**
	 * @param obj
	 *            a {@link Object} object.
	 * @return a {@link KeyParameterSequence} object, or null for null input.
	 */
	public static KeyParameterSequence getInstance(Object obj)
	{
		if (obj instanceof KeyParameterSequence)
		{
			return (KeyParameterSequence)obj;
		}
		// A null argument gives null, and an existing instance is returned as it is.
		return obj != null ? new KeyParameterSequence(
			Asn1Sequence.getInstance(obj)) : null;
	}

	/** {@inheritDoc} */
	@Override
	public final Asn1Object getObject()
	{
		// Only non-null fields are written, in the order version, key, parameters. This matches
		// what the constructor reads back.
		ItemList v = new ItemList();
		v.addItem(this.version);
		if (this.publicKey != null)
		{
			v.addItem(this.publicKey);
		}
		if (this.parameters != null)
		{
			v.addItem(this.parameters);
		}
		return new DerSequence(v);
	}

	/**
	 * <p>
	 * Getter for the field <code>version</code>.
	 * </p>
	 *
	 * @return a {@link BigInteger} object.
	 */
	public final BigInteger getVersion()
	{
		return this.version.getValue();
	}

}
