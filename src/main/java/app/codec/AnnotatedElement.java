/*
 * Builds an element from the reader's current position: the id, fixed and value attributes set the
 * name, the enabled flag and the second label, and every other attribute is stored through
 * putOnce. It then reads forward and attaches at most one leading "annotation" child as the
 * handler. Reading stops at an event of type 2 or at any other type 1 event. Any exception is
 * printed, and the partly filled element is returned.
 */
package app.codec;

public final class AnnotatedElement extends LabeledOption {
    static AnnotatedElement fromReader(XmlStreamReader reader) {
        AnnotatedElement annotatedElement = new AnnotatedElement();
        try {
            // 1 until an annotation child has been read, then 2
            int annotationState = 1;
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String attributeName = reader.getAttributeLocalName(i);
                String attributeValue = reader.getAttributeValue(i);
                if ("id".equals(attributeName)) {
                    annotatedElement.setName(attributeValue);
                } else if ("fixed".equals(attributeName)) {
                    annotatedElement.setEnabled(Boolean.parseBoolean(attributeValue));
                } else if ("value".equals(attributeName)) {
                    annotatedElement.setLabel2(attributeValue);
                } else {
                    annotatedElement.putOnce(attributeName, attributeValue);
                }
            }
            while (reader.hasNext()) {
                reader.next();
                int eventType = reader.getEventType();
                // Events of types other than 1 and 2 are skipped without effect.
                if (eventType != 1) {
                    if (eventType != 2) {
                        continue;
                    }
                    return annotatedElement;
                } else if (annotationState > 1 || !"annotation".equals(reader.getLocalName())) {
                    return annotatedElement;
                } else {
                    annotatedElement.setHandler(AnnotationItem.parseAnnotation(reader));
                    annotationState = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return annotatedElement;
    }

    @Override
    public final int getDefaultWeight() {
        return 128;
    }
}
