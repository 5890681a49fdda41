/*
 * Reads the attributes and leading annotation of the current element into a SchemaReader. Any
 * error is printed, and the partly filled result is still returned.
 */
package app.codec;

public final class SchemaReader extends NamedNode {
    static SchemaReader parseSchema(XmlStreamReader xmlr) {
        SchemaReader result = new SchemaReader();
        try {
            // id and schemaLocation go to dedicated setters, and every other attribute is kept by
            // name.
            for (int i = 0; i < xmlr.getAttributeCount(); i++) {
                String localName = xmlr.getAttributeName(i);
                String attrValue = xmlr.getAttributeValueAt(i);
                if ("id".equals(localName)) {
                    result.setId(attrValue);
                } else if ("schemaLocation".equals(localName)) {
                    result.setName2(attrValue);
                } else {
                    result.addAttribute(localName, attrValue);
                }
            }

            // i records whether an annotation has been read; only a first child named annotation
            // is accepted.
            int i = 1;
            loop:
            while (xmlr.hasNext()) {
                xmlr.next();
                switch (xmlr.getEventType()) {
                    // After an annotation the loop continues. Any other child element of type 1,
                    // or a second one after the annotation, ends the loop.
                    case 1:
                        if (i <= 1) {
                            String name = xmlr.getLocalName();
                            if ("annotation".equals(name)) {
                                AnnotationItem a = AnnotationItem.parseAnnotation(xmlr);
                                result.setAnnotation(a);
                                i = 2;
                                break;
                            }
                        }
                        break loop;
                    case 2:
                        // An event of type 2 also ends the loop; events of other types are
                        // skipped.
                        break loop;
                }
            }

        } catch (Exception exc) {
            // The exception is not rethrown, so callers cannot tell a failed parse from a complete
            // one.
            exc.printStackTrace();
        }

        return result;
    }
}
