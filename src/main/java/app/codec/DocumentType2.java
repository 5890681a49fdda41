/*
 * Reads a declaration from an XML stream into a PdfWriterBase component, then registers it in a
 * schema. parse maps the id, name, public and system attributes to the name, the label and two
 * identifier fields. It passes any other attribute to putOnce, then takes at most one annotation
 * child. write runs against a Schema: it derives internalSubset from the label and registers the
 * component in the schema's component map under getName().
 */
package app.codec;

public final class DocumentType2 extends PdfWriterBase {
    private PdfName internalSubset;
    private String publicId;
    private String systemId;

    static DocumentType2 parse(XmlStreamReader reader) {
        DocumentType2 doc = new DocumentType2();
        try {
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String attrName = reader.getAttributeName(i);
                String attrValue = reader.getAttributeValue(i);
                if ("id".equals(attrName)) {
                    doc.setName(attrValue);
                } else if ("name".equals(attrName)) {
                    doc.setLabel(attrValue);
                } else if ("public".equals(attrName)) {
                    doc.publicId = attrValue;
                } else if ("system".equals(attrName)) {
                    doc.systemId = attrValue;
                } else {
                    doc.putOnce(attrName, attrValue);
                }
            }

            // State 1 means no annotation has been taken yet. A second start element, or one not
            // named annotation, ends the scan. An end element also ends it, and other depths
            // are skipped.
            int state = 1;
            while (reader.hasNext()) {
                reader.next();
                int depth = reader.getEventType();
                if (depth != 1) {
                    if (depth != 2) {
                        continue;
                    }
                } else {
                    if (state > 1 || !"annotation".equals(reader.getLocalName())) {
                        break;
                    }

                    AnnotationItem annotation = AnnotationItem.parseAnnotation(reader);
                    doc.setHandler(annotation);
                    state = 2;
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            // Any exception is only printed, so the caller still gets the object, filled up to the
            // point of failure.
            e.printStackTrace();
        }
        return doc;
    }

    @Override
    public final int write(Schema schema) {
        // A component whose kind already equals the schema's kind returns 0 without registering
        // again.
        if (getKind() == schema.getKind()) return 0;
        // internalSubset is set only when the label passes XmlCharUtil.isXmlName; otherwise it
        // keeps its earlier value.
        if (getLabel() != null && XmlCharUtil.isXmlName(getLabel())) {
            internalSubset = new PdfName(getLabel(), "");
        }
        String publicId = this.publicId;
        if (publicId != null) SchemaUtil.isNotReservedWildcard(publicId);
        String systemId = this.systemId;
        if (systemId != null) SchemaUtil.isNotReservedWildcard(systemId);
        SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        return this.errorCount;
    }

    @Override
    public final int flush(Schema schema) throws Exception {
        return this.errorCount;
    }
}
