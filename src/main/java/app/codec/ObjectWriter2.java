/*
 * Base for objects that write to a PdfWriter and read from an AppearanceContext; setHandler stores
 * a container handler.
 */
package app.codec;

abstract class ObjectWriter2
{


	private AbstractContainer handler;
	public final void setHandler(AbstractContainer value)
	{
		handler = value;
	}
	public abstract void write(app.codec.PdfWriter writer) throws Exception;
	
	public abstract void read(AppearanceContext context) throws Exception;

}
