package app.codec;

public abstract class AbstractParticle extends PdfWriterBase
{
	protected PdfName qname;
	Object owner3;

	protected PdfWriterBase particle;
	public PdfName getQname()
	{
		return qname;
	}

	public final PdfWriterBase getParticle()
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

	/** Compiles the derivation in the schema's pass; the same as write. */
	public int computeSize(Schema schema)
	{
		return write(schema);
	}

	/** Validates the derivation in the schema's pass; the same as flush. */
	public int computeOffset(Schema schema) throws Exception
	{
		return flush(schema);
	}
}
