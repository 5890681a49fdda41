package app.codec;

final class ElementFactory extends IndexedPathDecoder
{
	public ElementFactory()
	{
	}

	@Override
	public final AffineMatrix buildTransform(Rectangle box)
	{
		return new AffineMatrix();
	}
}
