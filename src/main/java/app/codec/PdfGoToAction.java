/*
 * PDF GoTo action whose body is the /D key followed by the destination's own serialized form.
 */
package app.codec;

import java.util.Objects;

final class PdfGoToAction extends PdfAction
{
	private PdfDestination destination;
	
	@Override
	final void writeBody(final PdfWriter context) throws Exception
	{
		context.writeString("/D ");
		this.destination.write(context);
	}
	
	@Override
	final String getSubtype()
	{
		return "GoTo";
	}
	
	PdfGoToAction(final PdfDestination dest)
	{
		// Rejecting null here means writeBody can call the destination without a check.
		Objects.requireNonNull(dest, "destination");
		this.destination = dest;
	}
}
