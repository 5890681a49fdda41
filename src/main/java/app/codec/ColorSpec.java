/*
 * Pairs a short name with a pattern delegate that writes the actual paint. Each factory computes a
 * pattern matrix from the current context and builds a stitching, tiled or bounded delegate with
 * it. matches recomputes the matrix for a candidate brush, so the delegate can compare both the
 * brush and its transform. apply writes the delegate to an appearance.
 */
package app.codec;

final class ColorSpec implements Labeled2
{
	private ColorSpec(String name, NamedRule delegate)
	{
		this.name = name;
		this.delegate = delegate;
	}

	private String name;
	private NamedRule delegate;

	public static ColorSpec ofFunction(FormContext context, String name, StitchingFunction function) throws Exception
	{
		AffineMatrix matrix = computeMatrix(function, context);
		return new ColorSpec(name, new StitchingRule(context, function, matrix));
	}

	public static ColorSpec ofTiled(FormContext context, String name, CompressedImage tiling, Bounds bbox) throws Exception
	{
		AffineMatrix matrix = computeMatrix(tiling, context);
		return new ColorSpec(name, new TiledBrush(context, tiling, bbox, matrix));
	}

	public static ColorSpec ofBounded(FormContext context, String name, BoundedPair path) throws Exception
	{
		AffineMatrix matrix = computeMatrix(null, context);
		return new ColorSpec(name, new TileLayer(context, path, matrix));
	}

	/**
	 * With an AbstractLevelNode, its matrix is taken and followed by the current transform, as
	 * pattern space is the page's default space. Otherwise the result is a uniform scale of one
	 * pixel in points.
	 */
	private static AffineMatrix computeMatrix(Brush brush, FormContext context)
	{
		AbstractLevelNode graphics = ClassCache.lookup(brush, AbstractLevelNode.class);
		AffineMatrix matrix;
		if (graphics != null)
		{
			matrix = graphics.getMatrix().copy();
			// The brush's matrix is combined with the graphics state's current matrix from the
			// context cache, so the result depends on that state at call time.
			matrix.multiply(context.getCache().getState().getMatrix(), 1);
		}
		else
		{
			float dd = (float) UnitConverter.pixelsToPoints(1.0);
			matrix = new AffineMatrix(dd, 0, 0, dd, 0, 0);
		}
		return matrix;
	}

	@Override
	public final String getShortName()
	{
		return name;
	}

	@Override
	public final String getLongName()
	{
		// Only the short name is stored here; the long name always comes from the delegate.
		return delegate.getLongName();
	}

	public final boolean matches(Brush brush, FormContext context)
	{
		return delegate.accepts(brush, computeMatrix(brush, context));
	}

	public final void apply(AppearanceContext appearance) throws Exception
	{
		delegate.write(appearance);
	}
}
