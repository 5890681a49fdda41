package app.codec;

import java.util.Iterator;

/**
 * Represents the extension of a complex content Schema type.
 * <p/>
 * The extension can include a group, all, choice or sequence particle,
 * as well as (optionally) additional Schema attribute declarations,
 * attribute group references and an attribute wildcard.
 * 
 */
public final class ComplexContentExtension extends AbstractParticle {

	final String derivation = "extension";
	private AnyAttributeDecl wildcard;
	@SuppressWarnings("rawtypes")
	private ComponentList attributes = new ComponentList();
	
	public ComplexContentExtension()
	{ 
		// qname starts as PdfName.EMPTY and is replaced only when a "base" attribute is present.
		qname = PdfName.EMPTY; 
	}

	/**
	 * Parses and returns a Schema Extension object at the given Reader's 
	 * current position.
	 * (The last event read is the extension element tag).
	 * 
	 * @param reader
	 * The reader to read from.
	 */
	@SuppressWarnings("unchecked")
	public static ComplexContentExtension parse(XmlStreamReader reader)
	{		
		ComplexContentExtension content = new ComplexContentExtension();
		try
		{
			// state tracks child order: 1 at start, 2 after annotation, 3 after a particle or any
			// attribute, 5 after anyAttribute. Each branch accepts a child only at or before its
			// place in that order.
			int state = 1;
			String attrName, attrVal;
			for (int i = 0; i < reader.getAttributeCount(); i++)
      {
        attrName = reader.getAttributeName(i);
        attrVal = reader.getAttributeValue(i);
        if ("base".equals(attrName))
          content.qname = SchemaUtil.readQName(reader, i);
        else if ("id".equals(attrName))
          content.setName(attrVal);
        else
        	// Other attributes are kept as additional attributes
          content.putOnce(attrName, attrVal);
      }

			// Walk Extension element contents
			while (reader.hasNext())
			{
				reader.next();
				// Event 1 (a start element) is a direct child of the extension element. An end element ends
				// parsing. Other depths keep reading.
				switch (reader.getEventType())
				{
				case 1:
				{
					// An annotation is accepted only as the first child.
					if (state <= 1 && "annotation".equals(reader.getLocalName()))
					{
						content.setHandler(AnnotationItem.parseAnnotation(reader));
						state = 2;
						break;
					}
					// Only one particle is accepted, and only before any attribute. A second
					// particle fails every check below and ends parsing.
					if (state<=2)
					{	  				  
						if ("group".equals(reader.getLocalName()))
						{
							content.particle = SchemaElement2.parse(reader);
							state = 3;
							break;
						}
            else if (("all").equals(reader.getLocalName()))
            {
              content.particle = SequenceParticle.parseSequence(reader);
              state = 3;
              break;
            }
            else if (("choice").equals(reader.getLocalName()))
            {
                content.particle = ParticleModel.parse(reader);
            		state = 3;
            		break;
            }
            else if (("sequence").equals(reader.getLocalName()))
            {
            	content.particle = ParticleSequence.parse(reader);
            	state = 3;
              break;
            }
          }

					// Attributes and attribute group references may repeat in any order. They keep
					// state at 3, so a particle can no longer follow.
					if (state <= 3)
					{

						if ("attribute".equals(reader.getLocalName()))
						{
							final SchemaAttribute attr = SchemaAttribute.parseAttribute(reader);
							content.attributes.add(attr);
							state = 3;
							break;
						}
						else if ("attributeGroup".equals(reader.getLocalName()))
						{
							final ReferenceItem attr = ReferenceItem.parse(reader);
							content.attributes.add(attr);
							state = 3;
							break;
						} 
					}

					// XmlAttribute wildcard declaration
					if (state <= 4 && "anyAttribute".equals(reader.getLocalName()))
					{
						// State 5 shuts every branch, so any child after anyAttribute ends
						// parsing.
						state = 5;
						content.wildcard = AnyAttributeDecl.parse(reader);
						break;
					}

					// An unknown or out-of-order child ends parsing with what has been read so
					// far.
					return content;
				}
				case 2:
					return content;
				}
			}


		} catch (Exception e)
		{
			// Errors are printed, and the partly filled object is still returned.
			e.printStackTrace();
		}
		return content;
	}

	@Override
	public final int write(Schema schema)
	{
		// Already written for this schema kind, so this returns 0 rather than adding its errors
		// twice.
		if (getKind() == schema.getKind()) return 0;
		
		// Apply compression recursively
	  if (compressed)
	  {
	  	// The compressed flag is pushed down to every child before they are written below.
	  	if (getHandler() != null)
  			getHandler().compressed = true;
  		if (wildcard != null)
    		wildcard.compressed = true;
  		for (PdfWriterBase item : attributes)
  			item.compressed = true;
  		if (getParticle() != null)
    		getParticle().compressed = true;  
	  }
	  
		if (getQname() != null)
		{
			getQname().isEmpty();
		}

		// Iterate schema components, and recursively resolve references on them
		if (wildcard != null)
		{
			errorCount += (wildcard.write(schema));
		}	
		Object child;
		Iterator<PdfWriterBase> iterator = attributes.iterator();
		while (iterator.hasNext())
		{
			child = iterator.next();
			if (child instanceof SchemaAttribute)
			{
				SchemaAttribute elem = (SchemaAttribute) child;
				errorCount += (elem.write(schema));
			}
			else if (child instanceof ReferenceItem)
			{
				ReferenceItem elem = (ReferenceItem) child;
				errorCount += (elem.write(schema));
			}
			else
			{
				String err = child.getClass() + " is not valid in this place::ComplexConetnetExtension" ;
			}
		}
		if (getParticle() != null)
		{
		  // Each particle class has its own sizing method. A particle of any other class adds
		  // nothing.
		  if (getParticle() instanceof SchemaElement2) 
  			errorCount += ((SchemaElement2)getParticle()).resolve(schema);
      else if (getParticle() instanceof SequenceParticle)
        errorCount += ((SequenceParticle)getParticle()).computeLength(schema);
      else if (getParticle() instanceof ParticleModel)
        errorCount += ((ParticleModel)getParticle()).countOccurrences(schema);
      else if (getParticle() instanceof ParticleSequence)
        errorCount += ((ParticleSequence)getParticle()).computeLength(schema);      		 
		}

		// Register this component under its id
		SchemaUtil.registerId(getName(), this, schema.getComponentMap()); 
		
		// Recording the kind makes a repeat call for the same kind return 0 at the top.
		setKind(schema.getKind());
		return errorCount;
	}

	public final ComponentList getAttributes()
	{
		return attributes;
	}
	
	@Override
	public final int flush(Schema c) throws Exception
	{
		// Already flushed for this target, so the error count is returned without flushing children
		// again.
		if (isFlushed(c.target)) return errorCount;

		if (this.wildcard != null)
			errorCount += this.wildcard.flush(c);
		
		for (Object b : attributes)
		{				
			errorCount +=((PdfWriterBase)b).flush(c);				
		}

		if (this.getParticle() != null)
			errorCount += this.getParticle().flush(c);
		
		// Recording the target makes the next flush for it return early.
		target = c.target; 
		return errorCount;
	}

	public final AnyAttributeDecl getWildcard()
	{
		return wildcard;
	}
	
  @Override
  public final boolean isResolving() { return true; }
}
