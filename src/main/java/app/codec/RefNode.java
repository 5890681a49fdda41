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

		return errorCount;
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

		return errorCount;
	}


	/**
	 * Reads an xs:keyref: id, name, the key it refers to and other attributes, then annotation,
	 * selector and fields. Exceptions are printed and the partly filled result is returned.
	 */
	static RefNode parse(XmlStreamReader reader)
	{
		RefNode result = new RefNode();
		try
		{
			for (int i = 0; i < reader.getAttributeCount(); i++)
			{
				String name = reader.getAttributeName(i);
				if ("id".equals(name))
					result.setId(reader.getAttributeValue(i));
				else if ("name".equals(name))
					result.setLabel(reader.getAttributeValue(i));
				else if ("refer".equals(name))
					result.handle = SchemaUtil.readQName(reader, i);
				else
					result.addAttribute(name, reader.getAttributeValue(i));
			}
			while (reader.hasNext())
			{
				reader.next();
				if (reader.getEventType() == 2)
					return result;
				if (reader.getEventType() != 1)
					continue;
				if ("annotation".equals(reader.getLocalName()))
					result.setAnnotation(AnnotationItem.parseAnnotation(reader));
				else if ("selector".equals(reader.getLocalName()))
					result.setSelector(XPathParser.fromReader(reader));
				else if ("field".equals(reader.getLocalName()))
					result.getFields().add(XPathParser.fromReader(reader));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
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
