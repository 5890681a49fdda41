/*
 * Builds an XmlElementReader from the parser's current start element. The attributes id, fixed and
 * value go to dedicated setters and all others to setAttribute. The events after the element are
 * then scanned for a single annotation child. Reading stops at the first end element or at any
 * other start element, and an exception is printed while the partly filled element is still
 * returned.
 */
package app.codec;

public final class XmlElementReader extends LabeledOption {
    static XmlElementReader read(XmlStreamReader parser) {
        XmlElementReader element = new XmlElementReader();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if ("id".equals(name)) {
                    element.setId(value);
                } else if ("fixed".equals(name)) {
                    // Boolean.parseBoolean yields true only for "true" in any letter case;
                    // anything else, including null, gives false.
                    element.setEnabled(Boolean.parseBoolean(value));
                } else if ("value".equals(name)) {
                    element.setLabel2(value);
                } else {
                    element.setAttribute(name, value);
                }
            }
            // Acts as a flag: only the first start-element "annotation" element is parsed. A second one,
            // or any other start element, ends reading.
            int annotationCount = 1;
            while (parser.hasNext()) {
                // next() is called before the first type check, so the scan starts at the event
                // after the opening element.
                parser.next();
                switch (parser.getEventType()) {
                    case 1:
                        if (annotationCount > 1 || !"annotation".equals(parser.getLocalName())) {
                            return element;
                        }
                        element.setAnnotation(AnnotationItem.parseAnnotation(parser));
                        annotationCount = 2;
                        continue;
                    case 2:
                        // Reaching event 2 (an end element) stops reading.
                        return element;
                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return element;
    }

    @Override
    public final int getDefaultWeight() {
        return 64;
    }
}
