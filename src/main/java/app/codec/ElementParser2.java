package app.codec;

/**
 * Element read from a reader, with an optional fixed flag, value and annotation.
 */
public final class ElementParser2 extends LabeledOption {

    private boolean fixed;
    private String value;

    public static ElementParser2 parse(XmlStreamReader reader) throws ParseException2 {

        ElementParser2 элемент = new ElementParser2();
        try {
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String name = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(name)) {
                    элемент.setId(value);
                } else if ("fixed".equals(name)) {
                    элемент.fixed = Boolean.parseBoolean(value);
                } else if ("value".equals(name)) {
                    элемент.value = value;
                } else {
                    элемент.putAttribute(name, value);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so parsing goes on with whatever attributes
            // were set.
            e.printStackTrace();
        }
        // Only the first annotation at event 1 (a start element) is taken; state 2 blocks any later one.
        int state = 1;
        while (reader.hasNext()) {
            reader.next();
            switch (reader.getEventType()) {
                case 1:
                    if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                        AnnotationItem annotation = AnnotationItem.parseAnnotation(reader);
                        элемент.setAnnotation(annotation);
                        state = 2;
                    }
                    break;
                // Parsing stops as soon as the reader reaches event 2 (an end element).
                case 2:
                    return элемент;
            }
        }
        return элемент;
    }
}
