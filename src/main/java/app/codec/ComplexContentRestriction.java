/*
 * Reads a schema restriction element and later resolves it against a Schema. parse takes the
 * element's attributes, then walks child start events with a state counter that admits an
 * annotation, one content particle, attributes and attribute groups, and a final anyAttribute,
 * only in that order. write sums error counts from anyAttribute, the attributes and the particle
 * into the errorCount field, then registers the id and adopts the schema namespace. setNext links
 * every child back to this object, and flush passes through to the particle only.
 */
package app.codec;

public final class ComplexContentRestriction extends AbstractParticle {

    /**
     * Stays PdfName.EMPTY unless a base attribute is present.
     */
    private PdfName base = PdfName.EMPTY;
    private ComponentList attributes = new ComponentList();
    private AnyAttributeDecl anyAttribute;


    final String tagName = "restriction";

    public static ComplexContentRestriction parse(XmlStreamReader parser) {

        ComplexContentRestriction cr = new ComplexContentRestriction();

        try {

            // attributes
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String atn = parser.getAttributeName(i);
                String vlu = parser.getAttributeValue(i);

                if ("base".equals(atn)) {
                    // base is built by SchemaUtil.readQName from the attribute index rather than
                    // from the raw string vlu.
                    cr.base = SchemaUtil.readQName(parser, i);
                } else if ("id".equals(atn)) {
                    cr.setId(vlu);
                } else {
                    // Unrecognised attributes are kept through setAttribute, not rejected.
                    cr.setAttribute(atn, vlu);
                }

            }

            // Each branch below accepts its child only while state is at or below its limit:
            // annotation needs 1, particles 2, attributes and groups 3, anyAttribute 4. For
            // example, after a sequence (state 3) a later annotation fails every test and ends
            // parsing.
            int state = 1;
            while (parser.hasNext()) {

                parser.next();

                // Event 2 ends the restriction, event 1 is a child start, and every other event is
                // skipped.
                switch (parser.getEventType()) {
                    case 2:
                        return cr;
                    case 1:

                        if (state <= 1 && "annotation".equals(parser.getLocalName())) {
                            cr.setAnnotation(AnnotationItem.parseAnnotation(parser));
                            state = 2;
                        } else {

                            if (state <= 2 && "group".equals(parser.getLocalName())) {


                                PdfWriterBase p = SchemaElement2.parse(parser);
                                cr.particle = p;

                                state = 3;
                            } else if (state <= 2 && "all".equals(parser.getLocalName())) {

                                cr.particle = SequenceParticle.parseSequence(parser);
                                state = 3;
                            } else if (state <= 2 && "choice".equals(parser.getLocalName())) {

                                cr.particle = ParticleModel.parse(parser);
                                state = 3;
                            } else if (state <= 2 && "sequence".equals(parser.getLocalName())) {

                                cr.particle = ParticleSequence.parse(parser);
                                state = 3;
                            } else if (state <= 3 && "attribute".equals(parser.getLocalName())) {
                                SchemaAttribute a = SchemaAttribute.parseAttribute(parser);

                                cr.attributes.add(a);
                                state = 3;

                            } else if (state <= 3 && "attributeGroup".equals(parser.getLocalName())) {
                                ReferenceItem a = ReferenceItem.parse(parser);

                                cr.attributes.add(a);
                                state = 3;
                            } else if (state <= 4 && "anyAttribute".equals(parser.getLocalName())) {

                                // Setting state to 5 closes every branch, so any start element
                                // after anyAttribute ends parsing.
                                state = 5;
                                cr.anyAttribute = AnyAttributeDecl.parse(parser);

                            } else {
                                // A child out of order or with an unknown name stops parsing and
                                // returns what has been collected so far.
                                return cr;
                            }

                        }
                }

            }
        } catch (Exception ex) {
            // Any failure, including one from a child parser, is rethrown with the original as its
            // cause.
            throw new IllegalStateException("Failed to parse restriction element", ex);

        }
        return cr;

    }

    @Override
    public final int write(Schema schema) {

        // The namespaces are compared with ==, so only the same object skips the pass and returns
        // 0; an equal but distinct string does not.
        if (getTargetNamespace() == schema.getTargetNamespace()) {
            return 0;
        }

// 1. Add all compressed flags in a dfs

        if (compressed) {

            // The particle, anyAttribute and each attribute are flagged before any of them is
            // written.
            if (getParticle() != null) {
                getParticle().compressed = true;
            }
            if (anyAttribute != null) {
                anyAttribute.compressed = true;
            }
            for (PdfWriterBase w : attributes) {
                w.compressed = true;
            }

            if (getParticle() != null) {
                getParticle().compressed = true;
            }

        }


        // length compute in a dfs


        if (base != null) {
            base.isEmpty();
        }


        // errorCount is a field and is not reset here, so each call adds to its previous value.
        if (anyAttribute != null) {
            errorCount += anyAttribute.write(schema);
        }

        // Only SchemaAttribute and ReferenceItem entries add to errorCount; entries of any other
        // type add nothing.
        for (PdfWriterBase w : attributes) {

            if (w instanceof SchemaAttribute) {
                SchemaAttribute sa = (SchemaAttribute) w;
                errorCount += sa.write(schema);
            } else if (w instanceof ReferenceItem) {
                ReferenceItem sa = (ReferenceItem) w;
                errorCount += sa.write(schema);
            } else {
                String exm = w.getClass() + " is not valid in this place::ComplexContentRestriction";
            }
        }


        // A particle type outside these four adds nothing to errorCount.
        if (getParticle() != null) {
            if (getParticle() instanceof SchemaElement2) {
                errorCount += ((SchemaElement2) getParticle()).resolve(schema);
            } else if (getParticle() instanceof SequenceParticle) {
                errorCount += ((SequenceParticle) getParticle()).computeLength(schema);
            } else if (getParticle() instanceof ParticleModel) {
                errorCount += ((ParticleModel) getParticle()).countOccurrences(schema);
            } else if (getParticle() instanceof ParticleSequence) {
                errorCount += ((ParticleSequence) getParticle()).computeLength(schema);
            }
        }

        // Registration happens after all children have been processed, under this object's id in
        // the schema's component map.
        SchemaUtil.registerId(getId(), this, schema.getComponentMap());

        setNamespace(schema.getTargetNamespace());

        return errorCount;


    }

    @Override
    public final void setNext(PdfWriterBase next) {
        // Each child then gets this restriction, not next, as its own next link.
        super.setNext(next);

        if (getParticle() != null) {
            getParticle().setNext(this);
        }

        if (anyAttribute != null) {
            anyAttribute.setNext(this);
        }

        for (PdfWriterBase e : attributes) {
            e.setNext(this);
        }


    }


    /**
     * Returns the live list, so a caller's changes alter this restriction's attributes.
     */
    public final ComponentList getAttributes() {
        return attributes;
    }

    /**
     * Only the particle is flushed, and errorCount is returned as it stands.
     */
    @Override
    public final int flush(Schema schema) throws Exception {


        if (getParticle() != null) {
            getParticle().flush(schema);

        }


        return errorCount;

    }

    public final AnyAttributeDecl getAnyAttribute() {
        return anyAttribute;
    }


}
