/*
 * Builds an element from an XML start tag. The id and value attributes go to their own setters,
 * and every other attribute is stored by name. It then reads at most one nested annotation child
 * before the element ends. Read errors are caught, so the caller gets whatever was filled in
 * before the failure.
 */
package app.codec;

public final class AnnotationElement extends LabeledOption {

    public static AnnotationElement parse(XmlStreamReader in) {
        AnnotationElement self = new AnnotationElement();
        try {
            for (int i = 0; i < in.getAttributeCount(); i++) {
                String attrName = in.getAttributeName(i);
                String attrValue = in.getAttributeValue(i);
                if ("id".equals(attrName)) {
                    self.setId(attrValue);
                } else if ("value".equals(attrName)) {
                    self.setLabel2(attrValue);
                } else {
                    self.setAttribute(attrName, attrValue);
                }
            }
            // After the first annotation, tag becomes 2, so a second child start tag ends parsing
            // instead of being read.
            int tag = 1;
            while (in.hasNext()) {
                int eventType = in.next();
                switch (eventType) {
                case 1: // start element
                    if (tag > 1 || !"annotation".equals(in.getLocalName())) {
                        return self;
                    }
                    AnnotationItem annotation = AnnotationItem.parseAnnotation(in);
                    self.addAddAnnotation(annotation);
                    tag = 2;
                    break;
                case 2: // end element
                    return self;
                }
            }
        } catch (Exception e) {
            // malformed input: keep what was read so far
        }
        return self;
    }

}
