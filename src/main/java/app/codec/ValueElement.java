package app.codec;

/**
 * Parses an element carrying an id, a fixed flag, a value and an optional annotation.
 * attributeName is always "length".
 */
public final class ValueElement extends LabeledOption {

    public final String attributeName;

    public ValueElement() {
        this.attributeName = "length";
    }

    /**
     * Never throws. Exceptions are printed and the partly filled element is returned.
     */
    public static ValueElement parse(XmlStreamReader parser) {
        ValueElement element = new ValueElement();
        try {
            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                // namespace holds getAttributeName and localName holds getAttributeValue.
                // Names other than id, fixed and value go to setAttribute.
                String namespace = parser.getAttributeName(i);
                String localName = parser.getAttributeValue(i);
                if ("id".equals(namespace)) {
                    element.setId(localName);
                    continue;
                }
                if ("fixed".equals(namespace)) {
                    // parseBoolean gives true only for "true", ignoring case.
                    element.setEnabled(Boolean.parseBoolean(localName));
                    continue;
                }
                if ("value".equals(namespace)) {
                    element.setLabel2(localName);
                    continue;
                }
                element.setAttribute(namespace, localName);
            }
            boolean hasAnnotation = false;
            while (parser.hasNext()) {
                parser.next();
                int depth = parser.getEventType();
                // Event 1 (a start element) must be a single annotation, and any other child ends parsing, as does
                // event 2 (an end element). Other depths are skipped.
                switch (depth) {
                    case 1: {
                        // only a single leading annotation child is read
                        if (hasAnnotation || !"annotation".equals(parser.getLocalName())) {
                            return element;
                        }
                        element.setAnnotation(AnnotationItem.parseAnnotation(parser));
                        hasAnnotation = true;
                        continue;
                    }
                    case 2: {
                        return element;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return element;
    }

    @Override
    public final int getDefaultWeight() {
        return 1;
    }
}
