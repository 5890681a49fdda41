/*
 * Represents a schema reference to a named group. parse reads its attributes and at most one
 * leading annotation from an XmlStreamReader. resolve registers its id once per schema pass and
 * keeps the schema. validate looks ref up in the schema's groups and validates the found group.
 * effectiveTerm turns the reference into the term of the referenced group's model group. write and
 * flush forward to resolve and validate.
 */
package app.codec;

public final class SchemaElement2 extends PdfWriterBase
{
	private SchemaElement group;
	private PdfName ref = PdfName.EMPTY;
	private Schema context;
	/**
	 * Set while effectiveTerm runs, so a cycle of group references gets RESOLVING back instead of
	 * recursing.
	 */
	boolean resolving;

	public static SchemaElement2 parse(XmlStreamReader reader)
	{
		SchemaElement2 element = new SchemaElement2();
		try
		{
			for (int ad = 0; ad < reader.getAttributeCount(); ++ad)
			{
				String name = reader.getAttributeName(ad);
				String value = reader.getAttributeValue(ad);
				if ("id".equals(name))
				{
					element.setId(value);
				}
				else if ("ref".equals(name))
				{
					element.ref = SchemaUtil.readQName(reader, ad);
				}
				else if ("maxOccurs".equals(name))
				{
					try
					{
						element.setMaxOccurs(value);
					}
					catch (Exception ex)
					{
						String msg = value + " is an invalid value for maxOccurs";
					}
				}
				else if ("minOccurs".equals(name))
				{
					try
					{
						element.setMinOccurs(value);
					}
					catch (Exception ex2)
					{
						String msg2 = value + " is an invalid value for minOccurs";
					}
				}
				else
				{
					element.setAttribute(name, value);
				}
			}
			// Becomes 2 once an annotation is read, so any start element after it ends the loop.
			int count = 1;
			boolean end = false;
			// Reads at most one leading annotation; any other element or an end tag stops parsing
			while (reader.hasNext() && !end)
			{
				reader.next();
				int depth = reader.getEventType();
				switch (depth)
				{
					case 1:
					{
						if (count > 1 || !"annotation".equals(reader.getLocalName()))
						{
							end = true;
							break;
						}
						element.setAnnotation(AnnotationItem.parseAnnotation(reader));
						count = 2;
						break;
					}
					// A node at event 2 (an end element) ends reading. Other depths are skipped.
					case 2:
						end = true;
						break;
					default:
						break;
				}
			}
		}
		catch (Exception ex3)
		{
			// A failure is printed, and the element is returned with whatever attributes were set
			// before it.
			ex3.printStackTrace();
		}
		return element;
	}
	
	public final SchemaElement getGroup()
	{
		SchemaElement group = this.group;
		// A mixed group is reported as no group, so validate does not descend into it.
		if (group != null && group.isMixed())
		{
			return null;

		}
		return this.group;
	}
	
	public final PdfName getRef()
	{
		return ref;
	}

	@Override
	public final int resolve(Schema context)
	{
		// Returns 0 without work when this element already carries the pass's kind, so each pass
		// handles it once.
		if (getKind() == context.getKind())
		{
			return 0;
		}
		// effectiveTerm later uses this stored schema to look up ref when group is unset.
		this.context = context;
		SchemaUtil.registerId(getId(), this, context.getComponentMap());
		reset();
		PdfName e = ref;
		if (e != null)
		{
			e.isEmpty();
		}
		setKind(context.getKind());
		return errorCount;
	}
	
	@Override
	public final PdfWriterBase effectiveTerm(boolean acceptResolving) throws Exception
	{
		if (resolving)
		{
			return RESOLVING;
		}
		// A cached result is returned without repeating the lookup, and that includes a cached
		// RESOLVING.
		PdfWriterBase result = cachedTerm;
		if (result != null)
		{
			return result;
		}
		resolving = true;
		SchemaElement t = group;
		if (t == null)
		{
			if (context.getGroups().get(ref) instanceof SchemaElement)
			{
				t = (SchemaElement)context.getGroups().get(ref);
			}
			else
			{
				t = null;
			}
		}
		// A missing group, or one without a model group, caches RESOLVING.
		if (t == null || t.getModelGroup() == null)
		{
			cachedTerm = RESOLVING;
		}
		else
		{
			cachedTerm = t.getModelGroup().effectiveTerm(acceptResolving);
			// When the occurrences are not exactly one, for example minOccurs 0, a copy of the
			// group's term is made. The copy, not the group's own term, gets this reference's
			// owner and particle and a cleared cache.
			if (cachedTerm != RESOLVING && (minOccurs.intValue() != 1 || maxOccurs.intValue() != 1))
			{
				cachedTerm = cachedTerm.copyNode(true);
				cachedTerm.cachedTerm = null;
				cachedTerm.setOwner(owner);
				cachedTerm.setParticle(particle);
				cachedTerm.reset();
			}
		}
		resolving = false;
		return cachedTerm;
	}
	
	@Override
	public final int validate(Schema context) throws Exception
	{
		if (isCircular(context.target))
		{
			return errorCount;
		}
		SchemaElement t = null;
		if (context.getGroups().get(ref) instanceof SchemaElement)
		{
			t = (SchemaElement)context.getGroups().get(ref);
		}
		else
		{
			t = null;
		}
		// The lookup result is stored even when null, so effectiveTerm falls back to its own
		// lookup through ref.
		group = t;
		if (t == null)
		{
			if (!context.isMissingSchema(ref.getFallback()))
			{
				String msg = "Referenced group " + ref + " was not found in the corresponding schema.";
			}
		}
		else if (t.getModelGroup() instanceof SequenceParticle)
		{
			maxOccurs.intValue();
		}
		if (getGroup() != null)
		{
			getGroup().validate(context);
		}
		target = context.target;
		return errorCount;
	}

	@Override
	public final int write(Schema context)
	{
		return resolve(context);
	}

	@Override
	public final int flush(Schema context) throws Exception
	{
		return validate(context);
	}
}
