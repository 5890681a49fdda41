/*
 * Represents an XML Schema sequence group. parse builds it from a stream reader, reading its
 * attributes first and then its annotation and particle children in order. computeLength and
 * computeMinLength add their particles' results into the shared errorCount field, and each returns
 * early on a repeat pass for the same schema kind; write and flush delegate to them. simplify
 * builds a reduced, cached copy that drops empty particles and flattens nested sequences that
 * occur exactly once. setParent and writeChildren pass the call on to every particle.
 */
package app.codec;

public final class ParticleSequence extends GroupNode
{
    @Override
    public final int computeLength(Schema schema)
    {
        // The stored kind marks this node as already processed for the current schema kind, so a
        // second visit adds 0 instead of counting the particles again.
        if (this.getKind() == schema.getKind())
            return 0;
        // The node's id is registered in the schema's component map before any particle is
        // processed.
        SchemaUtil.registerId(this.getName(), this, schema.getComponentMap());
        this.prepareChildren();
        for (PdfWriterBase child : this.getParticles())
        {
            // Only particle nodes add to the error count. Any other child node in the list adds
            // nothing.
            if (child instanceof XsdElement || child instanceof SchemaElement2 || child instanceof ParticleModel || child instanceof ParticleSequence || child instanceof WildcardParticle)
                this.errorCount += child.computeLength(schema);
        }
        // The kind is stored only after every particle has been counted. errorCount is added to
        // and never reset, so totals from earlier schema kinds stay in the returned value.
        this.setKind(schema.getKind());
        return this.errorCount;
    }

    @Override
    public final PdfWriterBase simplify(boolean allowUnwrap) throws Exception
    {
        // A previous result, including EMPTY_PARTICLE, is returned as it is, so later changes to
        // the particles are not picked up.
        PdfWriterBase cached = this.simplified;
        if (cached != null)
            return cached;
        // A sequence with no particles, or one whose maxOccurs is 0, reduces to the shared
        // EMPTY_PARTICLE.
        if (this.getParticles().getCount() == 0 || this.maxOccurs.intValue() == 0)
        {
            this.simplified = PdfWriterBase.EMPTY_PARTICLE;
            return this.simplified;
        }
        // When allowUnwrap is false and the sequence is a single particle that occurs exactly
        // once, that particle's simplified form replaces the sequence. This result is not cached.
        if (!allowUnwrap && this.minOccurs.intValue() == 1 && this.maxOccurs.intValue() == 1 && this.getParticles().getCount() == 1)
            return this.getParticles().get(0).simplify(false);
        // The copy takes this node's fields through copyFields. It then receives each simplified
        // particle in both its particle list and its child list.
        ParticleSequence seq = new ParticleSequence();
        copyFields(seq);
        for (int i = 0; i < this.getParticles().getCount(); i++)
        {
            // Each particle is simplified with false. Particles that simplify to EMPTY_PARTICLE
            // are dropped, so a sequence of a and an empty particle yields a copy holding only a.
            PdfWriterBase p1 = this.getParticles().get(i).simplify(false);
            if (p1 != PdfWriterBase.EMPTY_PARTICLE)
            {
                // A nested sequence occurring exactly once is flattened into this one.
                if (p1 instanceof ParticleSequence && p1.minOccurs.intValue() == 1 && p1.maxOccurs.intValue() == 1)
                {
                    PdfWriterBase entry = (ParticleSequence)p1;
                    for (int j = 0; j < entry.getParticles().getCount(); j++)
                    {
                        seq.getParticles().add(entry.getParticles().get(j));
                        seq.getChildren().add(entry.getParticles().get(j));
                    }
                }
                else
                {
                    seq.getParticles().add(p1);
                    seq.getChildren().add(p1);
                }
            }
        }
        // If every particle was dropped, the result is EMPTY_PARTICLE rather than an empty copy.
        if (seq.getParticles().getCount() == 0)
            this.simplified = PdfWriterBase.EMPTY_PARTICLE;
        else
        {
            this.simplified = seq;
        }
        return this.simplified;
    }

    /**
     * Only direct child elements are read. The first end-element node or any unrecognised element
     * name ends the loop.
     */
    static ParticleSequence parse(XmlStreamReader reader)
    {
        ParticleSequence s = new ParticleSequence();
        try
        {
            // Attributes other than id, maxOccurs and minOccurs are stored through putOnce.
            for (int n1 = 0; n1 < reader.getAttributeCount(); n1++)
            {
                String name = reader.getAttributeName(n1);
                String value = reader.getAttributeValue(n1);
                if ("id".equals(name))
                    s.setName(value);
                else if ("maxOccurs".equals(name))
                    s.setMaxOccurs(value);
                else if ("minOccurs".equals(name))
                    s.setMinOccurs(value);
                else
                    s.putOnce(name, value);
            }
            // state 1 means nothing has been read yet. An annotation is accepted only in that
            // state, and any child read afterwards sets state 2. A later annotation matches none
            // of the particle names, so it ends the loop.
            int state = 1;
            readLoop:
            while (reader.hasNext())
            {
                reader.next();
                // Event 1 starts a child element and event 2 ends the loop. Other event types fall
                // through the switch and are passed over.
                switch (reader.getEventType())
                {
                    case 1:
                    {
                        if (state <= 1 && "annotation".equals(reader.getLocalName()))
                        {
                            state = 2;
                            s.addAnnotation(AnnotationItem.parseAnnotation(reader));
                            continue readLoop;
                        }
                        if (state > 2)
                            break readLoop;
                        if ("element".equals(reader.getLocalName()))
                        {
                            XsdElement e = XsdElement.parseElement(reader);
                            s.getParticles().add(e);
                            state = 2;
                            continue readLoop;
                        }
                        if ("group".equals(reader.getLocalName()))
                        {
                            SchemaElement2 group = SchemaElement2.parse(reader);
                            s.getParticles().add(group);
                            state = 2;
                            continue readLoop;
                        }
                        if ("choice".equals(reader.getLocalName()))
                        {
                            ParticleModel cs = ParticleModel.parse(reader);
                            s.getParticles().add(cs);
                            state = 2;
                            continue readLoop;
                        }
                        if ("sequence".equals(reader.getLocalName()))
                        {
                            ParticleSequence ss = ParticleSequence.parse(reader);
                            s.getParticles().add(ss);
                            state = 2;
                            continue readLoop;
                        }
                        if ("any".equals(reader.getLocalName()))
                        {
                            WildcardParticle any = WildcardParticle.parse(reader);
                            s.getParticles().add(any);
                            state = 2;
                            continue readLoop;
                        }
                        break readLoop;
                    }
                    case 2:
                        break readLoop;
                }
            }
        }
        catch (Exception e)
        {
            // A parse failure is printed, and the particles read so far are still returned in a
            // partial sequence.
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public final int computeMinLength(Schema schema) throws Exception
    {
        // If the result is cached for this schema kind, the stored error count is reused and the child
        // list is left as it is.
        if (this.isCachedFor(schema.getKind()))
            return this.errorCount;
        // On each uncached pass the child list is rebuilt from the particles, so it ends up
        // matching the particle list in order.
        this.getChildren().clear();
        for (PdfWriterBase child : this.getParticles())
        {
            // As in computeLength, errorCount accumulates across passes instead of restarting at
            // zero.
            this.errorCount += child.computeMinLength(schema);
            this.getChildren().add(child);
        }
        // The schema's target is copied onto this node after the children have been counted.
        this.target = schema.target;
        return this.errorCount;
    }

    @Override
    public final void setParent(PdfWriterBase parent)
    {
        // Each particle gets this sequence as its parent, not the parent passed in.
        super.setParent(parent);
        for (PdfWriterBase child : this.getParticles())
        {
            child.setParent(this);
        }
    }

    @Override
    public final void writeChildren(KeyedRegistry map, Schema schema)
    {
        for (PdfWriterBase child : this.getParticles())
        {
            child.writeChildren(map, schema);
        }
    }

    @Override
    public final int write(Schema schema) {
        // write is an alias for computeLength, just as flush is an alias for computeMinLength.
        return computeLength(schema);
    }

    @Override
    public final int flush(Schema schema) throws Exception {
        return computeMinLength(schema);
    }
}
