package app.codec;

/**
 * Writes brushes, pens and images to a content stream.
 */
final class PaintWriter {
	private FormContext context;
	private PdfResources resources;
	private PdfStreamWriter content;

	PaintWriter(FormContext context, PdfResources resources, PdfStreamWriter content) {
		this.context = context;
		this.resources = resources;
		this.content = content;
	}

	private void writeSolidBrush(ColorSource brush, boolean stroking) throws Exception {
		RgbColor color = brush.getValue();
		// Only colors with alpha below 0xFF are changed; 0xFF is fully opaque.
		if (this.context.isPdfA() && brush.getValue().alpha() < 0xFF) {
			// PDF/A allows no transparency, so the color is made opaque.
			color = ColorMath.blendOver(color, RgbColor.WHITE);
			this.context.log("Transparency does not conforms with PDF/A standard. Transparent brush has been made opaque.");
		}

		this.context.getCache().setColor(color, stroking, this.content, this.resources);
	}

	/**
	 * Writes the specified brush to the pdf stream.
	 *
	 * @param brush    the brush to write.
	 * @param stroking true-write stroking color, false-write nonstroking color.
	 * @param bounds        the object bounds.
	 */

	final void writeBrush(Brush brush, boolean stroking, Bounds bounds) throws Exception {

		// Type 0 is written as a solid color held in an ColorSource.
		if (brush.getType() != 0) {
			// Use the color space prepared for the brush, or fall back to a solid brush.
			ColorSpec colorBrush = this.resources.createPattern(brush, bounds);
			if (colorBrush != null) {
				this.context.getCache().setColorSpace(colorBrush.getShortName(), stroking, this.content, this.resources);
			} else {
				RgbColor color = RgbColor.BLACK;
				// For type 4 the fallback color is the first gradient stop; with no stops it stays
				// black.
				if (brush.getType() == 4) {
					StrokeStyle2 gradient = (StrokeStyle2) brush;

					if (gradient.getStops() != null && gradient.getStops().length > 0) {
						color = gradient.getStops()[0].getColorSpace();
					}
				}
				ColorSource solidBrush = new ColorSource(color);
				this.context.log("Can't use specified brush. Using solid brush instead.");
				this.writeSolidBrush(solidBrush, stroking);
			}
		} else {
			ColorSource solidBrush = (ColorSource)brush;
			this.writeSolidBrush(solidBrush, stroking);
		}
	}

	/**
	 * Writes the specified style to the pdf stream.
	 *
	 * @param style the style to write.
	 * @param bounds     the object bounds.
	 */

	final void writeLine(StrokeStyle style, Bounds bounds) throws Exception {
		/*
		 Write the stroking color to the pdf stream.
		*/
		this.writeBrush(style.getBrush(), true, bounds);

		/*
		 Write the scale to the pdf stream.
		*/
		this.context.getCache().setLineWidth(style.getWidth(), this.content);

		/*
		 Write the cap to the pdf stream.
		*/
		int cap = DashPatterns.mapLineCap(style);
		this.context.getCache().setLineCap(cap, this.content);

		/*
		 Warn when the line start, end or dash caps don't fit the written cap.
		*/
		boolean nic = !DashPatterns.isCompatibleJoin(style.getLinePosition(), cap) ||
			!DashPatterns.isCompatibleJoin(style.getLineJoin(), cap);
		// The dash cap is checked only for dashed lines.
		if(style.getDashStyle() != 0)
			nic = nic || !DashPatterns.isCompatibleCap(style.getDashPhase(), cap);
		if(nic) {
			this.context.log("Styles of line start, end or dash caps are unsupported and have been changed.");
		}

		/*
		 Write the join to the pdf stream, and for join hint 3
		 also the miter limit.
		 */
		int join = DashPatterns.mapLineJoin(style);
		this.context.getCache().setLineJoin(join, this.content);
		// The miter limit is written only for hint 3.
		if(style.getLineCapHint() == 3) {
			this.context.getCache().setMiterLimit(style.getMiterLimit(), this.content);
		}

		/*
		 Write the dash pattern to the pdf stream if the line is dashed.
		*/
		if (style.getDashStyle() != 0) {
			// The dash offset is written as the phase operand of the d operator.
			float[] dashes = DashPatterns.dashPattern(style, cap != 0);
			float phase = style.getDashOffset();
			this.content.writeFloats(dashes);
			this.content.writeString(" ");
			this.content.writeString(PdfWriter.formatFloat(phase));
			this.content.writeString(" d ");
		}

		/*
		 Compound lines can't be written and are reported.
		*/
		if (ShapeMath.isIdentityMatrix(style.getDashArray())) {
			this.context.log("Compound lines are not supported. Using solid line instead.");
		}
	}

	final void drawImage(byte[] source, AffineMatrix matrix, BoundingBox src, AffineMatrix transform) throws Exception {
		// A copy is used so the owner's matrix is left unchanged.
		AffineMatrix mirror = transform.copy();
		mirror.concat(matrix, 0);

		// The save and restore pair keeps the cm written below from affecting later content.
		this.context.getCache().saveState(this.content);
		this.context.getCache().concatMatrix(matrix, this.content);
		this.context.getCache().resetAlpha(this.content, this.resources);
		ImageObject image = this.resources.createImage(source, src);
		image.addElement(mirror);
		this.content.writeNameValue("/{0} Do", image.getShortName());
		this.context.getCache().restoreState(this.content);
	}

	final void drawImageAt(byte[] data, Bounds objectBounds, BoundingBox imageBounds) throws Exception {
		// Maps the unit square onto the bounds with y flipped; x=10, y=20, w=100, h=50 gives [100
		// 0 0 -50 10 70], so (0,0) goes to (10,70) and (1,1) to (110,20).
		AffineMatrix transform = new AffineMatrix(
				objectBounds.getWidth(), 0.0f, 0.0f,
				-objectBounds.getHeight(), objectBounds.getX(), objectBounds.getY() + objectBounds.getHeight());
		this.drawImage(data, transform, imageBounds, this.context.getCache().getState().getMatrix());
	}
}
