/*
 * Builds an element definition from the reader's current element: id, fixed and value set the id,
 * enabled flag and label, and every other attribute is stored with putOnce. It then reads forward
 * for one optional leading annotation child and returns at the first end element or at any other
 * start element. Any Exception is printed, and the instance filled so far is returned.
 */
package app.codec;

/**
 * Parser of element definition.
 * <p>
 * 元素定义解析器
 *
 */
public final class ElementDefinitionParser extends LabeledOption
{
    static ElementDefinitionParser parseElement(XmlStreamReader parser)
    {
        final ElementDefinitionParser instance = new ElementDefinitionParser();

        try
        {
            // read becomes 1 once the attributes are done and 2 after an annotation has been
            // added.
            int read = 0;
            int i = 0;

            for (i = 0; i < parser.getAttributeCount(); i++)
            {
                String attribute = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);

                if ("id".equals(attribute))
                {
                    instance.setId(value);
                }
                else if ("fixed".equals(attribute))
                {
                    // parseBoolean yields true only for "true", ignoring case; any other text
                    // gives false.
                    instance.setEnabled(Boolean.parseBoolean(value));
                }
                else if ("value".equals(attribute))
                {
                    instance.setLabel2(value);
                }
                else
                {
                    instance.putOnce(attribute, value);
                }
            }

            read = 1;

            // Events other than start and end elements are skipped.
            while (parser.hasNext())
            {
                parser.next();

                switch (parser.getEventType())
                {
                    // Only one leading annotation child is accepted. The next start-element event after
                    // it, or any other start element, ends parsing.
                    case 1:
                    {
                        if (read > 1)
                        {
                            return instance;
                        }

                        String qName = parser.getLocalName();

                        if ("annotation".equals(qName))
                        {
                            AnnotationItem model = AnnotationItem.parseAnnotation(parser);
                            instance.addAnnotation(model);
                            read = 2;
                        }
                        else
                        {
                            return instance;
                        }
                        break;
                    }
                    // Reaching event 2 (an end element) ends parsing without consuming that content.
                    case 2:
                    {
                        return instance;
                    }
                }
            }
        }
        catch (Exception x)
        {
            // Parsing stops at the failure; fields set before it are kept.
            x.printStackTrace();
        }
        // Also reached when the reader runs out of events.
        return instance;
    }

    @Override
    public final int getDefaultWeight()
    {
        return 384 + 128;
    }
}
