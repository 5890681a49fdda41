/*
 * Schema item read from an XML element. The id and ref attributes become its name and reference,
 * other attributes are stored with putOnce, and a first nested annotation element is parsed as its
 * handler. write registers the item by name once per schema kind. flush reports the error count
 * left by write.
 */
package app.codec;

public final class ReferenceItem extends PdfWriterBase {
    public static ReferenceItem parse(XmlStreamReader reader) {
        ReferenceItem t = new ReferenceItem();
        try {
            for (int i = 0; i < reader.getAttributeCount(); ++i) {
                String n = reader.getAttributeName(i);
                String v = reader.getAttributeValue(i);
                if ("id".equals(n)) t.setName(v);
                else if ("ref".equals(n)) t.reference = SchemaUtil.readQName(reader, i);
                else t.putOnce(n, v);
            }
            // Set to 2 once an annotation has been read, so later start elements end the loop.
            int f = 1;
            while (reader.hasNext()) {
                reader.next();
                // Only the first start-element "annotation" element is parsed. The loop ends at any
                // other start element, at a second one, or at event 2 (an end element).
                switch (reader.getEventType()) {
                    case 1:
                        if (f > 1) break;
                        if (!"annotation".equals(reader.getLocalName())) break;
                        t.setHandler(AnnotationItem.parseAnnotation(reader));
                        f = 2;
                        continue;
                    case 2:
                        break;
                    default:
                        continue;
                }
                break;
            }
        } catch (Exception e) {
            // A parse error is only printed, and the partly filled item is still returned.
            e.printStackTrace();
        }
        return t;
    }

    public final PdfName getReference() {
        return reference;
    }

    @Override
    public final int write(Schema options) {
        if (getKind() == options.getKind()) return 0;
        errorCount = 0;
        if (reference != null) {
            reference.isEmpty();
        }
        SchemaUtil.registerId(getName(), this, options.getComponentMap());
        setKind(options.getKind());
        return errorCount;
    }

    @Override
    public final int flush(Schema options) throws Exception {
        // Returns the count from the most recent write.
        return errorCount;
    }

    private PdfName reference;

    public ReferenceItem() {
        super();
        reference = PdfName.EMPTY;
    }
}
