/*
 * Reads an element from an XML stream into an XmlDefinition. id and name attributes go to setId
 * and setLabel, and all other attributes go to addAttribute. Child annotation, selector and field
 * elements are handed to their own parsers, which read them from the same reader. write delegates
 * to the base class, and flush reports errorCount without further work.
 */
package app.codec;

public final class XmlDefinition extends ElementParticle {

    /**
     * Never returns null. After an exception the trace is printed and the partly filled definition
     * is returned.
     */
    public static XmlDefinition parse(XmlStreamReader xmlReader) {
        XmlDefinition definition = new XmlDefinition();
        try {
            for (int i = 0; i < xmlReader.getAttributeCount(); i++) {
                String name = xmlReader.getAttributeName(i);
                String value = xmlReader.getAttributeValue(i);
                if ("id".equals(name)) {
                    definition.setId(value);
                } else if ("name".equals(name)) {
                    definition.setLabel(value);
                } else {
                    definition.addAttribute(name, value);
                }
            }
            // Children are accepted in order: annotation, selector, then any number of fields
            int state = 1;
            while (xmlReader.hasNext()) {
                xmlReader.next();
                switch (xmlReader.getEventType()) {
                    case 1:
                        // A child that arrives out of order, or has an unknown name, is not
                        // parsed. For example, an annotation after a selector is ignored.
                        if (state <= 1 && "annotation".equals(xmlReader.getLocalName())) {
                            definition.setAnnotation(AnnotationItem.parseAnnotation(xmlReader));
                            state = 2;
                        } else if (state <= 2 && "selector".equals(xmlReader.getLocalName())) {
                            definition.setSelector(XPathParser.fromReader(xmlReader));
                            state = 3;
                        } else if (state <= 3 && "field".equals(xmlReader.getLocalName())) {
                            XPathParser field = XPathParser.fromReader(xmlReader);
                            definition.getFields().add(field);
                            // The state stays at 3, so any number of fields may follow, but no
                            // later annotation or selector.
                            state = 3;
                        }
                        break;
                    // The first event reported at event 2 (an end element) ends parsing.
                    case 2:
                        return definition;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return definition;
    }

    @Override
    public final int write(Schema xsdContext) {
        return super.write(xsdContext);
    }

    @Override
    public final int flush(Schema xsdContext) throws Exception {
        // Does no flushing; it returns the inherited error count unchanged.
        return errorCount;
    }
}
