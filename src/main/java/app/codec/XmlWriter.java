/*
 * Declares a streaming XML output contract covering document start and end, elements with or
 * without namespaces, attributes, text, whitespace, comments, CDATA, doctype, entities and
 * declarations, plus flush and close; each writing method reports failure with ParseException2,
 * and getProperty may throw IllegalArgumentException.
 */
package app.codec;

public interface XmlWriter {
	public void writeAttribute(String name, String value) throws ParseException2;

	public void startTag(String pdfDefList) throws ParseException2;

	public Object getProperty(String string) throws IllegalArgumentException;

	public void writeQualifiedAttribute(String clsId2, String namespace, String localName, String value)
			throws ParseException2;

	public void endTag(String pdfDefList) throws ParseException2;

	public void writeText(String value) throws ParseException2;

	public void endDocument() throws ParseException2;

	public void writeComment(String comment) throws ParseException2;

	public void writeCdata(String data) throws ParseException2;

	public void writeDoctype(String rootName, String systemId) throws ParseException2;

	public void writeEntity(String name) throws ParseException2;

	/**
	 * The abstract modifier adds nothing here: interface methods are implicitly public and
	 * abstract, so these eight are as public as the rest.
	 */
	abstract void writePrefix(String prefix, String namespace) throws ParseException2;

	abstract void writeChars(char chs[], int start, int len) throws ParseException2;

	abstract void writeIgnorableWhitespace(String whitespace) throws ParseException2;

	abstract void startElementNs(String namespace, String name, String prefix) throws ParseException2;

	abstract void startDocument() throws ParseException2;

	abstract void writeDeclaration(String override) throws ParseException2;

	abstract void close() throws ParseException2;

	abstract void flush() throws ParseException2;
}
