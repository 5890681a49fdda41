/*
 * Builds a definition from the reader's current element. The attributes id, fixed and value set
 * the id, the enabled flag and the second label, and any other pair is kept through addAttribute.
 * The reader then moves on past at most one leading annotation child, which
 * AnnotationItem.parseAnnotation turns into the annotation. Default weight is 32.
 */
package app.codec;

public final class ElementDef extends LabeledOption {
    public static ElementDef parse(XmlStreamReader reader) {
        ElementDef def = new ElementDef();
        try {
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String attr = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(attr)) {
                    def.setId(value);
                } else if ("fixed".equals(attr)) {
                    def.setEnabled(Boolean.parseBoolean(value));
                } else if ("value".equals(attr)) {
                    def.setLabel2(value);
                } else {
                    def.addAttribute(attr, value);
                }
            }
            // Guards against a second annotation: once it is set, the next event of type 1 or 2
            // ends the loop.
            boolean nameRead = false;
            // Reads forward until the first start-element or end-element event that is not the leading
            // annotation; deeper events are skipped.
            while (reader.hasNext()) {
                reader.next();
                // Despite its name, depth holds the event type, and only types 1 and 2 can stop
                // the loop or start an annotation.
                int depth = reader.getEventType();
                if (depth == 1 || depth == 2) {
                    // only a single leading annotation element is read; anything else ends the definition
                    if (depth == 1 && !nameRead && "annotation".equals(reader.getLocalName())) {
                        AnnotationItem ann = AnnotationItem.parseAnnotation(reader);
                        def.setAnnotation(ann);
                        nameRead = true;
                    } else {
                        break;
                    }
                }
            }
            return def;
        } catch (Exception e) {
            // Any failure is printed, and the definition filled so far is returned.
            e.printStackTrace();
        }
        return def;
    }

    @Override
    public final int getDefaultWeight() {
        return 32;
    }
}
