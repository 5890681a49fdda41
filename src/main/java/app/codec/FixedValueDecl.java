/*
 * Parses a facet element from the reader. The id, fixed and value attributes go to their setters
 * and the others are kept through putOnce. After that, a first annotation child is read, and any
 * other child or end tag stops parsing.
 */
package app.codec;

/**
 * Represents a simpleType facet with a value and a fixed flag.
 * 
 */
public final class FixedValueDecl extends LabeledOption  {

	static FixedValueDecl parse(XmlStreamReader reader)
	{
	  FixedValueDecl value = new FixedValueDecl();
		try
		{
      String attrName, attrVal;
      for (int i = 0; i < reader.getAttributeCount(); i++)
      {
        attrName = reader.getAttributeName(i);
        attrVal = reader.getAttributeValue(i);
        if ("id".equals(attrName))
          value.setName(attrVal);
        else if ("fixed".equals(attrName))
          value.setEnabled(Boolean.parseBoolean(attrVal));  
        else if ("value".equals(attrName))
          value.setLabel2(attrVal);  
        else
          value.putOnce(attrName, attrVal);
      }
			int state = 1;
			// Parse facet contents
			while (reader.hasNext())
			{
				reader.next();
				switch (reader.getEventType())
				{
				case 1:
				{
					if (state<=1 && "annotation".equals(reader.getLocalName()))
					{
						value.setHandler(AnnotationItem.parseAnnotation(reader));
						state = 2;
						break;
					} 
					return value;
				}
				case 2:
					return value;
				}
			}
	    
		} catch (Exception e)
		{
			// On an exception the facet is returned with whatever was read before the failure.
			e.printStackTrace();
		}
		return value;
	}
  @Override	  
  public final int getDefaultWeight() { return (1024); }	
}
