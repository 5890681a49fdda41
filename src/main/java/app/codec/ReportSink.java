/*
 * Receives parser callbacks: a char source, namespace lookup by prefix, declarations, and
 * qualified-name indexing, where the last two can throw ParseException2.
 */
package app.codec;

public interface ReportSink {

	public CharSource getCharSource();

	public String getNamespaceURI(String prefix);

	public void pushDeclaration(PdfTypedEntry e) throws ParseException2;

	int indexOfQName(String namespaceUri, String localName, String prefix,
			String qualifiedName) throws ParseException2;
}
