/*
 * Parses a flagged element definition the way ElementDef does, but parse is package-private and
 * the default weight is 2048. The attributes id, fixed and value map to the id, the enabled flag
 * and the second label, and every other pair goes to addAttribute. One leading annotation child
 * may follow.
 */
package app.codec;

public final class FlaggedElementDef extends LabeledOption {
    static FlaggedElementDef parse(XmlStreamReader reader) {
        FlaggedElementDef def = new FlaggedElementDef();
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
            // Set after the first annotation, so that a later event of type 1 or 2 ends parsing
            // instead of reading another.
            boolean nameRead = false;
            // Reads forward until the first start-element or end-element event that is not the leading
            // annotation; deeper events are skipped.
            while (reader.hasNext()) {
                reader.next();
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
            // Errors are printed and the partly filled definition is returned, so callers never
            // see the exception.
            e.printStackTrace();
        }
        return def;
    }

    @Override
    public final int getDefaultWeight() {
        return 2048;
    }
}
