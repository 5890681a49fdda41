/*
 * An IndexedPathDecoder whose buildTransform ignores the box and returns a new default
 * AffineMatrix.
 */
package app.codec;

final class ElementFactory extends IndexedPathDecoder
{
	public ElementFactory()
	{
	}

	@Override
	public final AffineMatrix buildTransform(Bounds box)
	{
		return new AffineMatrix();
	}
}
