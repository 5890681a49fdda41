/*
 * Holds an IfdDirectory given at construction, but transformPoint throws
 * UnsupportedOperationException on every call.
 */
package app.codec;

public final class CurveSegmentAdapter extends PointTransform
{
	private final IfdDirectory source;

	public CurveSegmentAdapter(IfdDirectory source)
	{
		this.source = source;
	}

	@Override
	public final void transformPoint(float cx, float cy, float x, float[] result)
	{
		throw new UnsupportedOperationException();
	}
}
