/*
 * Models a schema group of element particles. parseSequence builds the group from a reader, write
 * and flush walk its particles against a Schema, and simplify produces a reduced copy. write and
 * flush return early when the group already matches the schema's kind, and otherwise add each
 * child's error count to a running total. simplify caches its result in the simplified field.
 * updateEmptiable recomputes allowsEmpty from the particles' minOccurs values.
 */
package app.codec;

import java.util.Iterator;

public final class SequenceParticle extends GroupNode {
    private Schema enclosingType;
    private boolean allowsEmpty;
    final String compositor = "all";

    public SequenceParticle() {
    }

    public static SequenceParticle parseSequence(XmlStreamReader reader) {
        SequenceParticle sequence = new SequenceParticle();
        try {
            // Only id, maxOccurs and minOccurs have their own setters, and any other attribute is
            // stored under its name.
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String localName = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(localName)) {
                    sequence.setId(value);
                } else if ("maxOccurs".equals(localName)) {
                    sequence.setMaxOccurs(value);
                } else if ("minOccurs".equals(localName)) {
                    sequence.setMinOccurs(value);
                } else {
                    sequence.setAttribute(localName, value);
                }
            }
            // 1 while an annotation may still come, 2 once element content has started
            int state = 1;
            while (reader.hasNext()) {
                reader.next();
                // Event type 1 is handled as an element start and 2 as an element end, and the
                // first end event closes the group.
                int depth = reader.getEventType();
                if (depth == 1) {
                    // An annotation is accepted only before any element, and any child other than
                    // an element ends parsing and returns what was built so far.
                    if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                        sequence.setAnnotation(AnnotationItem.parseAnnotation(reader));
                    } else if (state > 2 || !"element".equals(reader.getLocalName())) {
                        return sequence;
                    } else {
                        XsdElement element = XsdElement.parseElement(reader);
                        sequence.getParticles().add(element);
                    }
                    state = 2;
                } else if (depth == 2) {
                    return sequence;
                }
            }
        } catch (Exception e) {
            // Errors are printed, and the partly built sequence is still returned.
            e.printStackTrace();
        }
        return sequence;
    }

    /**
     * Empty is allowed unless some item has a minOccurs above 0. With no items it stays true.
     */
    private void updateEmptiable() {
        this.allowsEmpty = true;
        for (int i = 0; i < getParticles().getCount(); i++) {
            if (getParticles().get(i).minOccurs.intValue() > 0) {
                this.allowsEmpty = false;
                return;
            }
        }
    }

    @Override
    public final int write(Schema schema) {
        XsdElement particle;
        // If this group was already written for the schema's kind, the call adds no errors.
        if (getKind() == schema.getKind()) {
            return 0;
        }
        // The schema is kept so that simplify can write its single-particle wrapper against the
        // same schema.
        this.enclosingType = schema;
        this.minOccurs.intValue();
        if (this.maxOccurs.intValue() != 1) {
            this.maxOccurs.intValue();
        }
        // The group's name is registered in the schema's component map before any particle is
        // written.
        SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        prepareChildren();
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            PdfWriterBase item = (PdfWriterBase) it.next();
            // Only XsdElement particles are written, and particles of any other type are skipped.
            if (item instanceof XsdElement) {
                particle = (XsdElement) item;
            } else {
                particle = null;
            }
            if (particle != null) {
                if (particle.maxOccurs.intValue() != 1) {
                    particle.maxOccurs.intValue();
                }
                this.errorCount += particle.write(schema);
            }
        }
        // The kind is set last, so a second call with the same schema returns 0 at the top.
        setKind(schema.getKind());
        return this.errorCount;
    }

    @Override
    public final PdfWriterBase simplify(boolean z) throws Exception {
        // The result is cached, so later calls ignore z and return the same object.
        if (this.simplified != null) {
            return this.simplified;
        }
        // A group with no particles or a maxOccurs of 0 collapses to the shared empty particle.
        if (getParticles().getCount() == 0 || this.maxOccurs.intValue() == 0) {
            this.simplified = PdfWriterBase.EMPTY_PARTICLE;
            return this.simplified;
        }
        // A single particle with minOccurs and maxOccurs both 1 becomes a ParticleSequence around
        // its simplified child, or the empty particle if the child simplifies to empty.
        if (getParticles().getCount() == 1 && this.minOccurs.intValue() == 1 && this.maxOccurs.intValue() == 1) {
            ParticleSequence single = new ParticleSequence();
            copySettingsTo(single);
            PdfWriterBase child = getParticles().get(0).simplify(false);
            if (child == PdfWriterBase.EMPTY_PARTICLE) {
                this.simplified = child;
            } else {
                single.getParticles().add(child);
                single.getChildren().add(child);
                // This uses the schema saved by write, so write must run before simplify reaches
                // this path.
                single.write(this.enclosingType);
                this.simplified = single;
            }
            return this.simplified;
        }
        SequenceParticle particle = new SequenceParticle();
        copySettingsTo(particle);
        // Each particle is simplified and empty results are dropped; for example, three particles
        // with one collapsing to empty leave a copy with two.
        for (int i = 0; i < getParticles().getCount(); i++) {
            PdfWriterBase child = getParticles().get(i).simplify(false);
            if (child != PdfWriterBase.EMPTY_PARTICLE) {
                particle.getParticles().add(child);
                particle.getChildren().add(child);
            }
        }
        this.simplified = particle;
        // This is recomputed on the copy because its particle list can differ from this group's
        // list.
        particle.updateEmptiable();
        return this.simplified;
    }

    @Override
    public final void setNext(PdfWriterBase next) {
        super.setNext(next);
        Iterator it = getParticles().iterator();
        // Each particle's successor is set to this group, while the group itself takes the given
        // next.
        while (it.hasNext()) {
            ((PdfWriterBase) it.next()).setNext(this);
        }
    }

    @Override
    public final int flush(Schema schema) throws Exception {
        // If this kind was already flushed, the existing total is returned without walking the
        // particles again.
        if (matchesKind(schema.getKind())) {
            return this.errorCount;
        }
        if (!this.required) {
            this.maxOccurs.intValue();
        }
        // The children are rebuilt from the particles on every flush, which keeps both lists in
        // the same order.
        getChildren().clear();
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            PdfWriterBase item = (PdfWriterBase) it.next();
            this.errorCount += item.flush(schema);
            PdfWriterBase particle = item;
            if (particle.maxOccurs.intValue() != 0) {
                particle.maxOccurs.intValue();
            }
            getChildren().add(item);
        }
        updateEmptiable();
        // target is copied from the schema only after all particles are flushed.
        this.target = schema.target;
        return this.errorCount;
    }
}
