/*
 * Builds an annotation item from a streaming XML reader positioned on its element, then acts as a
 * schema item whose write and flush do no encoding work. parseAnnotation takes the element's
 * attributes first. It then walks the following events and adds each appinfo and documentation
 * child, parsed by its own parser, to the item's cache in document order.
 */
package app.codec;

import javax.xml.stream.XMLStreamConstants;

/**
 * This type represents a list of annotation elements.
 * <p>
 * <xs:complexType name="annotation">
 * <xs:choice minOccurs="0" maxOccurs="unbounded">
 * <xs:element name="appinfo" type="appinfoType"/>
 * <xs:element name="documentation" type="xs:string"/>
 * </xs:choice>
 * <xs:attribute name="id" type="xs:ID"/>
 * <xs:anyAttribute namespace="##other" processContents="lax"/>
 * </xs:complexType>
 */
@SuppressWarnings("all")
public final class AnnotationItem
        extends PdfWriterBase
{
    static AnnotationItem parseAnnotation(XmlStreamReader reader)
    {
        AnnotationItem name = new AnnotationItem();

        try
        {
            for (int i = 0; i < reader.getAttributeCount(); i++)
            {
                // The attribute value comes from getAttributeValue. "id" becomes the item's
                // name, and every other attribute is kept through putOnce.
                String localName = reader.getAttributeName(i);
                String value     = reader.getAttributeValue(i);

                if ("id".equals(localName))
                {
                    name.setName(value);
                }
                else
                {
                    name.putOnce(localName, value);
                }
            }

            // Reading stops at the first END_ELEMENT or at any child element other than appinfo or
            // documentation; the item built so far is returned in each case.
            while (reader.hasNext())
            {
                reader.next();

                int event = reader.getEventType();

                switch (event)
                {
                    case XMLStreamConstants.START_ELEMENT:
                        if ("appinfo".equals(reader.getLocalName()))
                        {
                            XmlSectionParser
                                    appinfo =
                                    XmlSectionParser.parse(reader);

                            name.getCache().add(appinfo);
                        }
                        else if ("documentation".equals(reader.getLocalName()))
                        {
                            LocalizedSource
                                    documentation =
                                    LocalizedSource.parse(reader);

                            name.getCache().add(documentation);
                        }
                        else
                        {
                            return name;
                        }
                        break;

                    case XMLStreamConstants.END_ELEMENT:
                        return name;

                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception while reading is printed and swallowed, so callers get a partly filled
            // item instead of an error.
            e.printStackTrace();
        }

        return name;
    }


    @Override
    public final int write(Schema context)
    {
        // Only the kind is brought in line with the context; the result is 0 whether or not it
        // changed.
        if (this.getKind() == context.getKind())
        {
            return 0;
        }

        setKind(context.getKind());

        return 0;
    }


    @Override
    public final int flush(Schema context)
            throws Exception
    {
        // Flushing adds nothing to a caller's running total.
        return 0;
    }
}
