/*
 * Turns brushes into PostScript pattern and color commands, written through the processing
 * context's font source writer. writeColor switches on the brush type. Solid colors emit an RGB
 * value and setrgbcolor. Hatches and compressed images become tiling patterns, and vector brushes
 * are first rendered to a compressed image. Gradients become an axial shading pattern backed by a
 * sampled-function stream. Each pattern takes a fresh id from nextId, is built with makepattern,
 * bound to a name and installed as the current color.
 */
package app.codec;

/**
 * Generates Pdf constructs defining patterns and colors.
 * 
 */
final class PatternWriter
{

	/**
	 * Shared context that supplies ids, image names and the output writer; every write goes
	 * through its getFontSource().
	 */
	private ProcessingContext resources;
	
	/**
	 * Constructor for the pattern writer.
	 * 
	 * @param resourcePainter the context we're writing through.
	 */
	PatternWriter(final ProcessingContext resourcePainter)
	{
		this.resources = resourcePainter;
	}	
	
	/**
	 * Writes a tiling pattern built from the given content.
	 * 
	 * @param contents the pattern content
	 * @param bounds the bounding rectangle for the pattern
	 * @param xform the matrix transformation for the tiling pattern
	 */
	private void writeTilingPattern(final byte[] contents, final Bounds bounds, final AffineMatrix xform) throws Exception 
	{
		// A fresh id per call keeps pattern names unique; id 7, for example, gives Pattern7, which
		// is later defined and selected under that name.
		final String key = StringUtils4.format("Pattern{0}", this.resources.nextId());
		final String source = this.resources.getImageName(contents, null);

		// Image dimensions read from the content set both the default bounding box and the tile
		// step.
		final PageBox2 pageBox = ImageFormatUtils.readImageInfoAuto(contents);
		this.resources.getFontSource().writeDictStart();
		this.resources.getFontSource().writeIntEntry("/PatternType", 1); // tiled
		this.resources.getFontSource().writeIntEntry("/PaintType", 1);   // coloured
		this.resources.getFontSource().writeIntEntry("/TilingType", 1);  // constant spacing
		// bounding box
		Bounds bBox;
		// An empty bounds, which is what the hatch path passes, falls back to a box at the origin
		// sized from the image.
		if (bounds.isEmpty())
		{
			bBox = new Bounds(0, 0, pageBox.getPixelWidth(), pageBox.getHeight());
		}
		else
		{
			bBox = bounds;
		}
		this.resources.getFontSource().writeRectEntry("/BBox", bBox);

		// x and y steps
		this.resources.getFontSource().writeIntEntry("/XStep", pageBox.getPixelWidth());
		this.resources.getFontSource().writeIntEntry("/YStep", pageBox.getHeight());

		// paint process
		this.resources.getFontSource().writeEntryIfPresent("/PaintProc", "{ " + source + " execform } bind");
		this.resources.getFontSource().writeDictEnd();
		// The matrix is wrapped in brackets before makepattern, and a null transform is replaced
		// by a default AffineMatrix.
		this.resources.getFontSource().writeString("[");
		this.resources.getFontSource().writeMatrix(xform == null ? new AffineMatrix() : xform);
		this.resources.getFontSource().writeKey("]");
		this.resources.getFontSource().writeLineText("makepattern");
		// makepattern leaves the pattern on the stack, and exch def stores it under key so
		// setcolor can then select it by name.
		this.resources.getFontSource().writeLineText(StringUtils4.format("/{0} exch def", key));
		this.resources.getFontSource().writeLineText("/Pattern setcolorspace");
		this.resources.getFontSource().writeLineText(StringUtils4.format("{0} setcolor", key));		
	}
	
	/**
	 * Writes a tiling pattern from compressed image data.
	 * 
	 * @param image the image data we're going to tile
	 */
	private void writePatternFrom(final CompressedImage image) throws Exception
	{
		final byte[] data = image.getData();
		final Bounds bounds = image.getMode();
		
		writeTilingPattern(data, bounds, image.getMatrix());
	}
	
	/**
	 * Serialises the function's samples through a PostScriptWriter into an in-memory sink and
	 * returns its bytes; the sink is closed in finally even if writing throws.
	 */
	private static byte[] renderFunction(final SampledFunction function) throws Exception
	{
		final ByteSink sink = new ByteSink();
		try
		{
			function.writeSamples(new PostScriptWriter(sink));
			
			return sink.toByteArray();
		}
		finally
		{
			sink.close();
		}
	}
	
	/* Write out a color depending on its type.
	 * 
	 * @param theBrush the brush to write
	 */
	final void writeColor(final Brush theBrush) throws Exception
	{
		// Types 0 to 4 each cast the brush to a matching class; a type outside that set matches no
		// case and writes nothing.
		int deviceType = theBrush.getType();

		switch (deviceType)
		{
		case 0: // solid color
			final String color = PdfWriter.formatColor(((ColorSource)theBrush).getValue());

			this.resources.getFontSource().writeKey(color);

			this.resources.getFontSource().writeLineText("setrgbcolor");
			break;
		case 1: // hatch
			final BoundedPair hatch = (BoundedPair)theBrush;

			writeTilingPattern(HatchPatternCache.getPattern(hatch), Bounds.EMPTY, null);
			break;
		case 2: // compressed image
			final CompressedImage compressedImage = (CompressedImage)theBrush;
			writePatternFrom(compressedImage);
			break;
		case 4: // vector graphics
			final TreeNode vectorBrush = (TreeNode)theBrush;
			// Vector brushes are rasterised with default settings so they can reuse the
			// compressed-image tiling path.
			final CompressedImage rendered = BrushPainter.renderWithDefaults(vectorBrush);

			writePatternFrom(rendered);
			break;
		case 3: // gradient
			final StitchingFunction stitchingFunction = (StitchingFunction)theBrush;
			// One id names both the sample stream and the pattern; id 3, for example, gives
			// Gradient3 and Pattern3.
			final int patternId = this.resources.nextId();
			final String name = StringUtils4.format("Gradient{0}", patternId);
			final String pName = StringUtils4.format("Pattern{0}", patternId);
			final SampledFunction function = SampledFunction.fromStitching(stitchingFunction);
			final byte[] samples = renderFunction(function);

			// The sample stream is written under name before the function dictionary refers to it
			// as /DataSource.
			this.resources.getFontSource().writeStream(samples, null, name);
			
			this.resources.getFontSource().writeDictStart();
			this.resources.getFontSource().writeIntEntry("/PatternType", 2); // shading
			this.resources.getFontSource().writeSpace();

			// shading dictionary
			this.resources.getFontSource().writeKey("/Shading");
			this.resources.getFontSource().writeDictStart();
			this.resources.getFontSource().writeIntEntry("/ShadingType", 2);   // axial
			
			// Each long packs one point, with the low 32 bits holding x and the high bits holding
			// y, both as float bits; the two points are the start and end of the axial axis.
			final long[] bounds = RectMath.computeBounds(stitchingFunction);
			final float x1 = Float.intBitsToFloat((int)bounds[0]);
			final float y1 = PointPacking.highFloat(bounds[0]);
			final float x2 = Float.intBitsToFloat((int)bounds[1]);
			final float y2 = PointPacking.highFloat(bounds[1]);
			this.resources.getFontSource().writeFloatArrayEntry("/Coords", new float[] { x1, y1, x2, y2 });
			this.resources.getFontSource().writeBooleanArrayEntry("/Extend", new boolean[] { true, true });
			this.resources.getFontSource().writeBooleanEntry("/AntiAlias", false);
			this.resources.getFontSource().writeEntryIfPresent("/ColorSpace", "/DeviceRGB");
			this.resources.getFontSource().writeLineText("/Function");
			this.resources.getFontSource().writeDictStart();
			this.resources.getFontSource().writeIntEntry("/FunctionType", 0);
			this.resources.getFontSource().writeFloatArrayEntry("/Domain", function.getDomain());
			this.resources.getFontSource().writeFloatArrayEntry("/Range", function.getRange());
			this.resources.getFontSource().writeIntArrayEntry("/Size", new int[] { function.getSampleCount() });
			this.resources.getFontSource().writeIntEntry("/BitsPerSample", function.getBitsPerSample());
			this.resources.getFontSource().writeEntryIfPresent("/DataSource", name);
			this.resources.getFontSource().writeDictEnd();
			// The three dictionary ends close the function, shading and pattern dictionaries, in
			// that order.
			this.resources.getFontSource().writeDictEnd();
			this.resources.getFontSource().writeDictEnd();             
			
			this.resources.getFontSource().writeString("[");
			this.resources.getFontSource().writeMatrix(stitchingFunction.getMatrix() == null ? new AffineMatrix() : stitchingFunction.getMatrix());
			
			this.resources.getFontSource().writeKey("]");
			this.resources.getFontSource().writeLineText("makepattern");
			this.resources.getFontSource().writeLine("/{0} exch def", pName);
			this.resources.getFontSource().writeLineText("/Pattern setcolorspace");
			this.resources.getFontSource().writeLine("{0} setcolor", pName);
			break;
		}	
	}
}
