package app.codec;

/**
 Particle that refers to another particle by its handle.

 <p>The referenced particle is bound when it has the same number of fields.</p>
 */
public final class RefNode extends ElementParticle
{
	@Override
	public final int write(Schema context)
	{
		super.write(context);

		if (handle != null)
		{
			handle.isEmpty();
		}

		return bufferSize;
	}

	@Override
	public final int flush(Schema context)
	throws Exception
	{
		// Binds only when the handle resolves to an ElementParticle that is not another RefNode
		// and has the same field count. Otherwise target keeps its previous value, which starts as
		// null.
		PdfWriterBase item = context.getIdConstraints().get(handle);
		ElementParticle tempTarget = item instanceof ElementParticle ? (ElementParticle) item : null;

		if (tempTarget != null && !(tempTarget instanceof RefNode) && tempTarget.getFields().getCount() == this.getFields().getCount())
		{
			this.target = tempTarget;
		}

		return bufferSize;
	}


	public final PdfName getHandle() {
		return handle;
	}

	public final void setHandle(PdfName handle) {
		this.handle = handle;
	}


	private ElementParticle target;
	private PdfName handle = PdfName.EMPTY;
}
