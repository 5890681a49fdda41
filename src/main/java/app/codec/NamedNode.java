/*
 * Holds a name and a parent Schema as plain settable fields on top of PdfWriterBase, with no
 * checks on either value.
 */
package app.codec;

public class NamedNode extends PdfWriterBase
{
	private Schema parent2;
	private String name2;

	public final String getName2()
	{
		return name2;
	}

	public final void setName2(String value)
	{
		name2 = value;
	}

	public final void setParent(Schema value)
	{
		parent2 = value;
	}

	public final Schema getParent2()
	{
		return parent2;
	}
}
