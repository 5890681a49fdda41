/*
 * newInstance loads, through reflection, the first available of two named factory classes and
 * casts it to this type.
 */
package app.codec;

import java.io.InputStream;

public abstract class XmlReaderFactory
{

	public abstract XmlStreamReader createReader(InputStream input) throws ParseException2;

	protected XmlReaderFactory()
	{
	}

	public static XmlReaderFactory newInstance() throws InitException
	{
		return (XmlReaderFactory) Reflection
				.loadFirstAvailable("com.aspose.javax.xml.stream.XMLInputFactory",
						"com.bea.xml.stream.MXParserFactory");
	}

}
