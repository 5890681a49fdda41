/*
 * Serializes a PDF marked-content reference dictionary, /Type /MCR with the page reference and
 * marked-content id given at construction; read leaves the object unchanged.
 */
package app.codec;

final class MarkedContentTag extends ObjectWriter2
{
	private int mcid;
	private String pageRef;

	public MarkedContentTag(int mcid, String pageRef)
	{
		this.mcid = mcid;
		this.pageRef = pageRef;
	}

	@Override
	public final void write(PdfWriter writer) throws Exception
	{
		writer.writeDictStart();
		writer.writeEntryIfPresent("/Type", "/MCR");
		writer.writeEntryIfPresent("/Pg", this.pageRef);
		writer.writeIntEntry("/MCID", this.mcid);
		writer.writeDictEnd();
	}

	@Override
	public final void read(AppearanceContext context)
	{

	}
}
