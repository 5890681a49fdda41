/*
 * Reads one schema element, with its attributes and an optional model group, and then takes part
 * in two schema passes. parse accepts at most one leading annotation and at most one all, choice
 * or sequence group. write stops at once for a schema whose kind the element already carries and
 * otherwise registers it under its id; flush completes the group once per target. setNext also
 * points the group back at this element.
 */
package app.codec;

import java.util.ArrayList;

public final class SchemaElement extends PdfWriterBase {
    private GroupNode modelGroup;
    private PdfName helper;
    private boolean mixed;

    /**
     * An "id" attribute becomes the name and "name" becomes the label; any other attribute goes to
     * putOnce.
     */
    static SchemaElement parse(XmlStreamReader reader) {
        SchemaElement schemaElement = new SchemaElement();
        // stage is 1 before any child, 2 after the annotation and 3 after the model group. A
        // second group, an annotation after a group, or any other child name ends parsing.
        int stage = 1;

        try {
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String localName = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(localName)) {
                    schemaElement.setName(value);
                }
                else if ("name".equals(localName)) {
                    schemaElement.setLabel(value);
                }
                else {
                    schemaElement.putOnce(localName, value);
                }
            }

            while (reader.hasNext()) {
                reader.next();
                switch (reader.getEventType()) {
                    case 1:
                        if (stage <= 1 && "annotation".equals(reader.getLocalName())) {
                            schemaElement.setHandler(AnnotationItem.parseAnnotation(reader));
                            stage = 2;
                        }
                        else {
                            if (stage > 2)
                                return schemaElement;

                            if ("all".equals(reader.getLocalName())) {
                                schemaElement.modelGroup = SequenceParticle.parseSequence(reader);
                            }
                            else if ("choice".equals(reader.getLocalName())) {
                                schemaElement.modelGroup = ParticleModel.parse(reader);
                            }
                            else {
                                if (!"sequence".equals(reader.getLocalName()))
                                    return schemaElement;

                                schemaElement.modelGroup = ParticleSequence.parse(reader);
                            }
                            stage = 3;
                        }
                        break;
                    // Event type 2 ends parsing at once and returns what has been read.
                    case 2:
                        return schemaElement;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception is printed, and the partly filled element is still returned.
            ex.printStackTrace();
        }

        return schemaElement;
    }

    public final boolean isMixed() {
        return mixed;
    }

    public final GroupNode getModelGroup() {
        return modelGroup;
    }

    @Override
    public final int write(Schema schema) {
        // kind is set to the schema's kind at the end, so a repeated write for the same schema
        // returns 0 at once.
        if (getKind() == schema.getKind())
            return 0;

        // The PdfName helper is made only for a label that XmlCharUtil accepts as a name.
        if (getLabel() != null && XmlCharUtil.isValidName(getLabel())) {
            helper = new PdfName(getLabel(), "");
        }

        if (modelGroup != null) {
            modelGroup.getLabel();
            modelGroup.getKind();
            modelGroup.write(schema);
        }

        SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        setKind(schema.getKind());
        return errorCount;
    }

    @Override
    public final void setNext(PdfWriterBase element) {
        super.setNext(element);
        if (modelGroup != null) {
            modelGroup.setNext(this);
        }
    }

    @Override
    public final int flush(Schema context) throws Exception {
        // The target recorded at the end of a flush lets isVisited skip a repeated flush, which
        // then returns the stored error count.
        if (isVisited(context.target))
            return errorCount;

        if (modelGroup != null) {
            // The group is marked required before it is flushed, and its errors add to this
            // element's count.
            modelGroup.required = true;
            errorCount += modelGroup.flush(context);
            new KeyedRegistry();
            new ArrayList<>();
            modelGroup.writeChildren(new KeyedRegistry(), context);
        }

        target = context.target;
        return errorCount;
    }
}
