/*
 * Stores a curve and its parameters, and at construction puts a Wrapper2 of the curve's
 * fromBigInteger value for the parameters' prime in cursor.
 */
package app.codec;

public final class PathIterable implements PdfMarker
{
	protected final ECCurve shape;
	protected final CurveParams source;
	
	protected final PdfMarker cursor;
	
	public PathIterable(final ECCurve shape, final CurveParams source)
	{
		this.shape = shape;
		this.source = source;
		
		cursor = new Wrapper2(shape.fromBigInteger(source.getPrime()));
	}
}
