/*
 * Builds a content model component from a streamed XML element, then writes and flushes it against
 * a Schema. parse reads the element's attributes. It then reads an optional annotation followed by
 * one restriction or extension child, and that child becomes the particle. write and flush pass
 * the work on to the particle. Both use the schema's kind and target as markers so that a repeated
 * call in the same pass does no work twice. setNext passes the writer link on to the particle as
 * well.
 */
package app.codec;

public final class ComplexTypeDefinition2 extends AbstractComponent
{
    /**
     * Set to "simpleContent" by the constructor and not changed anywhere in this class. It is
     * package-visible, so other classes in app.codec can read or set it.
     */
    String contentKind;
    /**
     * Holds the SchemaRestriction or SchemaExtension read by parse. It stays null if neither child
     * appears or if the extension parser returns null.
     */
    private AbstractParticle particle;
    
    public ComplexTypeDefinition2()
    {
        this.contentKind = "simpleContent";
    }
    
    public static ComplexTypeDefinition2 parse(final XmlStreamReader reader)
    {
        final ComplexTypeDefinition2 definition = new ComplexTypeDefinition2();
        try
        {
            // Stage counter for the child elements: 1 before any child, 2 after an annotation, 3
            // after the restriction or extension. For an annotation followed by a restriction it
            // goes 1, 2, 3, and any start element after that returns.
            int n = 1;
            for (int i = 0; i < reader.getAttributeCount(); ++i)
            {
                final String attributeName = reader.getAttributeName(i);
                // Holds the value of attribute i, which becomes either the id or the value stored
                // under the attribute's name.
                final String attributeNamespace = reader.getAttributeValue(i);
                if ("id".equals(attributeName))
                {
                    // The id attribute sets the id from getAttributeValue(i). Every other
                    // attribute is stored by name.
                    definition.setId(attributeNamespace);
                }
                else
                {
                    definition.addAttribute(attributeName, attributeNamespace);
                }
            }
            while (reader.hasNext())
            {
                reader.next();
                // Start elements drive the state. Reaching event 2 (an end element) ends the parse, and other
                // depths are skipped.
                switch (reader.getEventType())
                {
                    case 1:
                    {
                        // An annotation is only taken as the first child. A later one falls to the
                        // next branch and, being neither restriction nor extension, ends the
                        // parse.
                        if (n <= 1 && "annotation".equals(reader.getLocalName()))
                        {
                            definition.setAnnotation(AnnotationItem.parseAnnotation(reader));
                            n = 2;
                            continue;
                        }
                        if (n <= 2)
                        {
                            if ("restriction".equals(reader.getLocalName()))
                            {
                                definition.particle = SchemaRestriction.parse(reader);
                            }
                            else
                            {
                                // Any other start element name ends the parse with particle left
                                // unset.
                                if (!"extension".equals(reader.getLocalName()))
                                {
                                    return definition;
                                }
                                // A null result leaves particle unchanged, but the stage still
                                // moves to 3 below.
                                final SchemaExtension parse = SchemaExtension.parse(reader);
                                if (parse != null)
                                {
                                    definition.particle = parse;
                                }
                            }
                        }
                        else
                        {
                            // A second start element after the content ends the parse.
                            return definition;
                        }
                        n = 3;
                        continue;
                    }
                    case 2:
                    {
                        // The first end element event seen in this loop ends the parse, so an
                        // element with no children returns right after its attributes.
                        return definition;
                    }
                    default:
                    {
                        continue;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Wraps failures from the reader and from the annotation, restriction and extension
            // parsers alike.
            throw new IllegalStateException("Failed to parse simpleContent element", ex);
        }
        // Reached only when the reader runs out of events before an end element.
        return definition;
    }
    
    /**
     * Adds the particle's write errors to errorCount, registers this component's id in the
     * schema's component map, then stamps the schema's kind on this component. That stamp is what
     * the check below compares on the next call.
     */
    @Override
    public final int write(final Schema schema)
    {
        // Already written in this pass: returns 0 so the errors are not counted twice.
        if (this.getKind() == schema.getKind())
        {
            return 0;
        }
        // Reset so that a write in a new pass counts only that pass's errors instead of adding to
        // earlier totals.
        super.errorCount = 0;
        if (this.particle != null)
        {
            if (this.particle instanceof SchemaRestriction)
            {
                super.errorCount += ((SchemaRestriction)this.particle).write(schema);
            }
            else if (this.particle instanceof SchemaExtension)
            {
                super.errorCount += ((SchemaExtension)this.particle).write(schema);
            }
        }
        SchemaUtil.registerId(this.getId(), this, schema.getComponentMap());
        this.setKind(schema.getKind());
        return super.errorCount;
    }
    
    /**
     * Hands the same writer to the particle, when there is one, so both share one next link.
     */
    @Override
    public final void setNext(final PdfWriterBase next)
    {
        super.setNext(next);
        if (this.particle != null)
        {
            this.particle.setNext(next);
        }
    }
    
    @Override
    public final AbstractParticle getParticle()
    {
        return this.particle;
    }
    
    /**
     * Adds the particle's flush errors to the count left by write. It then records schema.target,
     * which the isFlushedIn check above is given on later calls.
     */
    @Override
    public final int flush(final Schema schema) throws Exception
    {
        // Already flushed in this pass: returns the accumulated errorCount without flushing again.
        if (this.isFlushedIn(schema.target))
        {
            return super.errorCount;
        }
        super.errorCount += this.particle.flush(schema);
        this.target = schema.target;
        return super.errorCount;
    }
}
