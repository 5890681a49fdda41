/*
 * ASN.1 wrapper for a sequence made of a required KeyParameterSequence and an optional second
 * element. fromObject parses input into it, and getObject rebuilds the sequence, leaving out the
 * optional element when it is null.
 */
package app.codec;

import java.util.Enumeration;

public final class PairSequence extends AbstractAsn1Object
{
	KeyParameterSequence version;
	OptionalElement optional;

	private PairSequence(Asn1Sequence obj)
	{
		// The first element is read unconditionally. Elements after the second are never read.
		Enumeration e = obj.getObjects();

		version = KeyParameterSequence.getInstance(e.nextElement());

		if (e.hasMoreElements())
		{
			optional = OptionalElement.getInstance(e.nextElement());
		}
	}

	/**
	 * An existing instance is returned as is and null yields null; anything else is parsed through
	 * Asn1Sequence.getInstance.
	 */
	public static PairSequence fromObject(Object obj)
	{
		if (obj instanceof PairSequence)
		{
			return (PairSequence)obj;
		}
		else if (obj != null)
		{
			return new PairSequence(Asn1Sequence.getInstance(obj));
		}

		return null;
	}

	/**
	 * <pre>
	 * PairSequence ::= SEQUENCE {
	 *      version                     KeyParameterSequence,
	 *      optional                ContentInfo OPTIONAL }
	 * </pre>
	 */
	@Override
	public final Asn1Object getObject()
	{
		ItemList v = new ItemList();
		v.addItem(version);

		if (optional != null)
		{
			v.addItem(optional);
		}

		return new LengthCachingSequence(v);
	}

    public final KeyParameterSequence getVersion()
	{
		return version;
	}
	
	public final OptionalElement getOptional()
	{
		return optional;
	}
}
