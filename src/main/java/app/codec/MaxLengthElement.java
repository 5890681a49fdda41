/*
 * Parses a maxLength facet from a streaming XML reader positioned on its start element. The
 * attributes are mapped onto the LabeledOption fields. The reader is then advanced, past at most
 * one annotation, until another element or an end event is met.
 */
package app.codec;

/**
 * The maxLength facet of a simple type restriction: the most characters (or list items) a value
 * may have.
 */
public final class MaxLengthElement extends LabeledOption {

    /**
     * Reads the facet's id, value and fixed attributes and one leading annotation. Returns null
     * when the input ends before the facet does.
     */
    static MaxLengthElement parse(XmlStreamReader reader) {
        MaxLengthElement facet = new MaxLengthElement();
        try {
            // id, value and fixed fill their own fields, and any other attribute goes to putOnce.
            // Boolean.parseBoolean turns any fixed value other than "true" (in any case) into
            // false.
            for (int i = 0; i < reader.getAttributeCount(); ++i) {
                String name = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(name)) {
                    facet.setId(value);
                } else if ("value".equals(name)) {
                    facet.setLabel2(value);
                } else if ("fixed".equals(name)) {
                    facet.setEnabled(Boolean.parseBoolean(value));
                } else {
                    facet.putOnce(name, value);
                }
            }
            boolean annotated = false;
            while (reader.hasNext()) {
                reader.next();
                int event = reader.getEventType();
                // An event-1 element named annotation is parsed only the first time. A second
                // annotation, or any other event-1 element, ends the facet and stays as the
                // reader's current event for the caller.
                if (event == 1) {
                    if (!annotated && "annotation".equals(reader.getLocalName())) {
                        facet.setAnnotation(AnnotationItem.parseAnnotation(reader));
                        annotated = true;
                        continue;
                    }
                    return facet;
                }
                // Event 2 ends the facet.
                if (event == 2) {
                    return facet;
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and turns into a null result, the same as input that ends
            // early.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public int getDefaultWeight() {
        return 4;
    }
}
