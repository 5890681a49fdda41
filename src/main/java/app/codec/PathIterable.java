package app.codec;

public final class PathIterable implements PdfMarker
{
	protected final CurveModel shape;
	protected final CurveParams source;
	
	protected final PathCursor cursor;
	
	public PathIterable(final CurveModel shape, final CurveParams source)
	{
		this.shape = shape;
		this.source = source;
		
		// The cursor is created once, from shape's point for source.getPrime().
		cursor = new Wrapper2(shape.createPoint(source.getPrime()));
	}
}
