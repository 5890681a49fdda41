package app.codec;

/**
 * Parser for the facet element.
 *
 */
public final class FacetParser extends LabeledOption {

    /**
     * Returns null if parsing fails or the stream ends before the element is closed.
     */
    static FacetParser parse(XmlStreamReader parser) {
        FacetParser facet = new FacetParser();
        try {
            // 1 means an annotation may still come first. 2 means one has been read, so a second
            // annotation ends the facet.
            int state = 1;
            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                String name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if ("id".equals(name)) {
                    facet.setName(value);
                } else if ("fixed".equals(name)) {
                    facet.setEnabled(Boolean.parseBoolean(value));
                } else if ("value".equals(name)) {
                    facet.setLabel2(value);
                } else {
                    // Attributes other than id, fixed and value go to putOnce.
                    facet.putOnce(name, value);
                }
            }
            while (parser.hasNext()) {
                parser.next();
                int depth = parser.getEventType();
                // Event 1 (a start element) is a child element. Only one leading annotation is consumed, and any
                // other child returns the facet as read so far.
                if (1 == depth) {
                    if (state <= 1 && "annotation".equals(parser.getLocalName())) {
                        facet.setHandler(AnnotationItem.parseAnnotation(parser));
                        state = 2;
                        continue;
                    }
                    //other elements end the facet
                    return facet;
                }
                // Event 2 (an end element) is taken as the facet's own end.
                if (2 == depth) {
                    //end
                    return facet;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception gives null. So does running out of input at the end of the method.
            return null;
        }
        return null;
    }

    @Override
    public int getDefaultWeight() {
        return 2;
    }
}
