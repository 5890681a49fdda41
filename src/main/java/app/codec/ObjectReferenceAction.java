/*
 * Writes a PDF object-reference dictionary (/Type /OBJR) that names a page and the referenced
 * container's object; read does nothing.
 */
package app.codec;

final class ObjectReferenceAction extends ObjectWriter2
{
	private Container reference;
	private String pageName;
	
	@Override
	public final void write(final PdfWriter context) throws Exception
	{
		context.writeDictStart();
		context.writeEntryIfPresent("/Type", "/OBJR");
		context.writeEntryIfPresent("/Pg", this.pageName);
		// The /Obj entry calls getReference on the container, so a null container throws
		// NullPointerException.
		context.writeEntryIfPresent("/Obj", this.reference.getReference());
		context.writeDictEnd();
	}
	
	@Override
	public final void read(final AppearanceContext context)
	{
	}
	
	public ObjectReferenceAction(final Container nested, final String pageName)
	{
		this.reference = nested;
		this.pageName = pageName;
	}
}
