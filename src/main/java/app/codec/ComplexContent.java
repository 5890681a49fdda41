/*
 * Reads a complexContent element from a streaming XML reader: its attributes first, then an
 * optional annotation, then one restriction or extension as content. Later schema passes call
 * computeSize, which runs once per schema kind, pushes the compressed flag down and adds the
 * content's count, and computeOffset, which adds the content's offset.
 */
package app.codec;

public final class ComplexContent extends AbstractComponent {
    private AbstractParticle content;

    private boolean mixed;

    final String elementName;

    public ComplexContent() {
        elementName = "complexContent";
    }

    public static ComplexContent parse(XmlStreamReader reader) {
        ComplexContent complexContent = new ComplexContent();

        try {
            // The id attribute becomes the name and mixed becomes the boolean flag; every other
            // attribute goes through putOnce.
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String attrName = reader.getAttributeName(i);
                String attrText = reader.getAttributeValue(i);

                if ("id".equals(attrName))
                    complexContent.setName(attrText);
                else if ("mixed".equals(attrName))
                    complexContent.setMixed(attrText);
                else {
                    complexContent.putOnce(attrName, attrText);
                }
            }

            // 1: nothing read yet, 2: annotation read, 3: restriction or extension read
            int state = 1;
            while (reader.hasNext()) {
                reader.next();
                int childType = reader.getEventType();

                switch (childType) {
                    // Event type 1 carries a child element, and its local name together with the
                    // current state decides whether it is accepted.
                    case 1:
                        if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                            complexContent.setAnnotation(AnnotationItem.parseAnnotation(reader));
                            state = 2;
                            continue;
                        }

                        if (state <= 2) {
                            if ("restriction".equals(reader.getLocalName())) {
                                complexContent.content = ComplexContentRestriction.parse(reader);
                                state = 3;
                                continue;
                            }

                            if ("extension".equals(reader.getLocalName())) {
                                complexContent.content = ComplexContentExtension.parse(reader);
                                state = 3;
                                continue;
                            }
                            // Any other element name while content is still allowed, including a
                            // second annotation, stops parsing here.
                            return complexContent;
                        }

                        // Once state is 3, any further element, even another restriction, ends
                        // parsing without replacing the content.
                        return complexContent;

                        // Event type 2 returns at once, and other event types are skipped by the
                        // loop.
                        case 2:
                            return complexContent;
                }
            }

        } catch (Exception ex) {
            // A failure partway through is only printed, and the partly filled object is still
            // returned.
            ex.printStackTrace();
        }
        return complexContent;
    }

    public final void setMixed(String value) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so "1" or a missing
        // value gives false.
        this.mixed = Boolean.parseBoolean(value);
    }

    public final boolean isMixed() {
        return this.mixed;
    }

    @Override
    public final int computeSize(Schema schema) {
        // Equal kinds mean this pass has already handled the node, so 0 is returned; setKind below
        // makes a second call in the same pass take this branch.
        if (getKind() == schema.getKind())
            return 0;

        if (this.compressed) {
            if (getDefinition() != null) {
                getDefinition().compressed = true;
            }
            if (this.content != null) {
                ((PdfWriterBase) this.content).compressed = true;
            }
        }

        // The error count accumulates onto any earlier value rather than being reset.
        if (this.content != null) {
            if (this.content instanceof ComplexContentRestriction) {
                ComplexContentRestriction restriction = (ComplexContentRestriction) this.content;
                this.errorCount += restriction.computeSize(schema);
            } else if (this.content instanceof ComplexContentExtension) {
                ComplexContentExtension extension = (ComplexContentExtension) this.content;
                this.errorCount += extension.computeSize(schema);
            }
        }

        // The id is registered in the schema's component map before the node is marked with the
        // kind.
        SchemaUtil.registerId(getName(), this, schema.getComponentMap());

        setKind(schema.getKind());
        return this.errorCount;
    }

    @Override
    public final AbstractParticle getContent() {
        return this.content;
    }

    /**
     * Already marked for this marker returns the stored error count. Otherwise content must be non-null,
     * and its offset is added.
     */
    @Override
    public final int computeOffset(Schema schema) throws Exception {
        if (isMarked(schema.target))
            return this.errorCount;

        this.errorCount += this.content.computeOffset(schema);
        this.target = schema.target;
        return this.errorCount;
    }
}
