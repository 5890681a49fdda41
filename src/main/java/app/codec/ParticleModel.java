/*
 * Represents a choice group of an XML schema as a list of child particles. parse builds it from a
 * streaming XML reader, recursing into nested choices and delegating other children to their own
 * parsers. countOccurrences and computeOccurrences walk the particles once per schema kind and add
 * the children's results to the shared errorCount field; write and flush simply forward to them.
 * simplify returns a memoized reduced form that drops empty children and splices in nested
 * single-occurrence choices, while serialize hands each particle to the destination in order.
 */
package app.codec;

import java.util.Iterator;

/**
 * Choice model group of an XML schema.
 */
public final class ParticleModel extends GroupNode
{
    public ParticleModel() {
    }

    /**
     * Reads the attributes of the current start element, then consumes child events until an end
     * element, an unrecognized child or an exception. On an exception the stack trace is printed
     * and the partly filled model is still returned.
     */
    public static ParticleModel parse(XmlStreamReader reader) {

        ParticleModel model = new ParticleModel();

        try {

            // id, maxOccurs and minOccurs go to their setters and any other attribute is kept
            // through putOnce, so minOccurs="0" foo="x" sets minOccurs to "0" and stores foo.
            for (int index = 0; index < reader.getAttributeCount(); ++index) {

                String s = reader.getAttributeName(index);
                String s1 = reader.getAttributeValue(index);

                if ("id".equals(s)) {
                    model.setId(s1);
                } else if ("maxOccurs".equals(s)) {
                    model.setMaxOccurs(s1);
                } else if ("minOccurs".equals(s)) {
                    model.setMinOccurs(s1);
                } else {
                    model.putOnce(s, s1);
                }
            }

            // Stage 1 means an annotation may still come; it becomes 2 after the first child
            // element of any kind, so a later annotation falls through to the particle branch and
            // ends the loop as an unknown child.
            int stage = 1; // Starting at "Annotation"

            while (reader.hasNext()) {

                reader.next();

                int eventType = reader.getEventType();

                if (eventType == 1) { // Start of a child element.

                    if (stage <= 1 && 
                        "annotation".equals(reader.getLocalName())) 
                    {

                        //=== Parse annotation. ===

                        model.setAnnotation(AnnotationItem.parseAnnotation(
                            reader));

                    } else {

                        if (stage > 2) {
                            break; // Not expecting more children.
                        }

                        //=== Parse particles. ===

                        if ("element".equals(reader.getLocalName())) {
                            // Each particle parser is handed the reader positioned on its start
                            // element, and particles are added in document order.
                            XsdElement element = XsdElement.parseElement(
                                reader);
                            model.getParticles().add(element);
                        } else if ("group".equals(reader.getLocalName())) {
                            SchemaElement2 group = SchemaElement2.parse(
                                reader);
                            model.getParticles().add(group);
                        } else if ("choice".equals(reader.getLocalName())) {
                            // Nested choices recurse here, so choice trees of any depth are built.
                            ParticleModel choice = ParticleModel.parse(
                                reader);
                            model.getParticles().add(choice);
                        } else if ("sequence".equals(reader.getLocalName())) {
                            ParticleSequence sequence = ParticleSequence.parse(
                                reader);
                            model.getParticles().add(sequence);
                        } else if ("any".equals(reader.getLocalName())) {
                            WildcardParticle wildcard = WildcardParticle.parse(
                                reader);
                            model.getParticles().add(wildcard);
                        } else {
                            // All children parsed.
                            break;
                        }
                    }
                    stage = 2;
                } else if (eventType == 2) { // End of this element.
                    break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace(); // Error parsing.
        }

        return model;
    }

    @Override
    public final int countOccurrences(Schema source) {
        // A matching kind means this group was already processed for the source's kind, so it
        // contributes 0 instead of counting again.
        if (getKind() == source.getKind()) {
            return 0;
        }

        // The group is registered in the source's component map under its name before its children
        // are visited.
        SchemaUtil.registerId(getName(), this, source.getComponentMap());
        resolveChildren();
        final int result;

        Iterator iterator = getParticles().iterator();
        while (iterator.hasNext()) 
        {
            PdfWriterBase ddl = (PdfWriterBase)iterator.next();
            // Only the five particle types are visited and other entries are skipped; results
            // accumulate in the errorCount field, so the returned value includes earlier calls.
            if (ddl instanceof XsdElement || ddl instanceof SchemaElement2
                  || ddl instanceof ParticleModel 
                  || ddl instanceof ParticleSequence
                  || ddl instanceof WildcardParticle)
            {
                errorCount += ddl.countOccurrences(source);
            }
        }

        // Recording the kind after the walk makes a repeated call with the same kind return 0 at
        // the early exit.
        setKind(source.getKind());
        result = errorCount;

        return result;
    }

    @Override
    public final PdfWriterBase simplify(boolean mustRewrite) throws Exception {
        // The simplified form is computed once and cached; later calls return it whatever
        // mustRewrite is.
        if (simplified != null) {
            return simplified;
        }

        // A group with no particles or with maxOccurs 0 can match nothing, so it collapses to the
        // shared empty particle.
        if (getParticles().getCount() == 0 || maxOccurs.intValue() == 0) {
            simplified = PdfWriterBase.EMPTY_PARTICLE;
        } else if (!mustRewrite && getParticles().getCount() == 1
                  && minOccurs.intValue() == 1 && maxOccurs.intValue() == 1)
        {
            // A 1..1 choice with a single particle is replaced by that particle's own simplified
            // form unless the caller demands a rewrite.
            simplified = getParticles().get(0).simplify(
                false);
        } else {
            // Otherwise a copy with the same fields collects the simplified children; mustRewrite
            // is not passed on, since children are always simplified with false.
            ParticleModel output = new ParticleModel();
            copyFields(output);

            for (int i = 0; i < getParticles().getCount(); ++i) {
                PdfWriterBase input = getParticles().get(i).simplify(false);

                // Children that simplify to empty are dropped. For example, choice(a, choice(b,
                // c)) whose inner choice is 1..1 becomes choice(a, b, c).
                if (input != PdfWriterBase.EMPTY_PARTICLE) {
                    // Nested single-occurrence choices are flattened.
                    if (input instanceof ParticleModel
                        && ((ParticleModel)input).minOccurs.intValue() == 1
                        && ((ParticleModel)input).maxOccurs.intValue() == 1)
                    {
                        ParticleModel inputGroup = (ParticleModel)input;
                        for (int i2 = 0; i2 < inputGroup.getParticles().getCount(); ++i2) {
                            // Spliced particles go into both the particle list and the children
                            // list, as in the unflattened case.
                            output.getParticles().add(inputGroup.getParticles().get(i2));
                            output.getChildren().add(inputGroup.getParticles().get(i2));
                        }
                    } else {
                        output.getParticles().add(input);
                        output.getChildren().add(input);
                    }
                }
            }

            // If every child was dropped, the whole group is empty too.
            if (output.getParticles().getCount() == 0) {
                simplified = PdfWriterBase.EMPTY_PARTICLE;
            } else {
                simplified = output;
            }
        }

        return simplified;
    }

    @Override
    public final void serialize(KeyedRegistry destination, Schema source)
    {
        // The group writes nothing of its own; each particle serializes itself in order.
        Iterator iterator = getParticles().iterator();
        while (iterator.hasNext()) 
        {
            PdfWriterBase ddl = (PdfWriterBase)iterator.next();
            ddl.serialize(destination, source);
        }
    }

    @Override
    public final int computeOccurrences(Schema source) throws Exception {
        final int result;

        // The pass runs only when isCurrent reports the source's kind as not current; otherwise
        // the stored errorCount is returned unchanged.
        if (!isCurrent(source.getKind()))
        {
            // The children list is rebuilt from scratch, so after this pass it mirrors the
            // particles in order.
            getChildren().clear();

            Iterator iterator = getParticles().iterator();
            while (iterator.hasNext()) 
            {
                PdfWriterBase particle = (PdfWriterBase)iterator.next();
                errorCount += particle.computeOccurrences(source);
                getChildren().add(particle);
            }

            // target is copied from the source only after all particles have been processed.
            target = source.target;            
        }

        result = errorCount;
        return result;
    }

    @Override
    public final int write(Schema schema) {
        // write and flush forward to the count pass and the compute pass respectively.
        return countOccurrences(schema);
    }

    @Override
    public final int flush(Schema schema) throws Exception {
        return computeOccurrences(schema);
    }
}
