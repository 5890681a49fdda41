package app.codec;

public abstract class AbstractParticle extends Asn1Item
{
	protected QName qname;
	Object owner3;

	protected ContentNode particle;
	public QName getQname()
	{
		return qname;
	}

	public final ContentNode getParticle()
	{
		return particle;
	}

	/**
	 * The base particle never reports resolving. Subclasses may override this.
	 */
	public boolean isResolving()
	{
		return false;
	}
}
