/*
 * Writes page content as SVG through the inherited style sheet writer, with one visit method for
 * each kind of node. Consecutive plain text runs can share one open text element: groupOpen
 * records that it is open, and closeOpenGroup ends it before a path, image, group boundary or
 * flush. The SvgDefsWriter context supplies the options, paint ids and clip-path ids that
 * attributes refer to as url(#id). Positions and sizes arrive packed in a long: the low 32 bits,
 * read with Float.intBitsToFloat, give x or width, and PackedPoints.highFloat gives y or height.
 */
package app.codec;

import java.util.Iterator;

final class SvgWriter extends SvgDocumentWriter
{
	/**
	 * The same defs writer passed to the superclass, kept for its options, gradient ids and
	 * clip-path ids.
	 */
	private SvgDefsWriter context;
	/**
	 * True while a text element started in writeText has not yet been ended.
	 */
	private boolean groupOpen = false;
	/**
	 * Bits of the most recent page dimension, returned by getLastMark.
	 */
	private long lastMark = 0L;
	private PathRenderer pathDataBuilder = new PathRenderer();

	public SvgWriter(SvgDefsWriter documentWriter) throws Exception {
		super(documentWriter);
		this.context = documentWriter;
	}

	private void writeText(TextNode run, boolean newGroup, String clipId)
	{
		// In text mode 0, or when the options are strict, the run's text and font go to the
		// inherited overload first.
		if ((newGroup || context.getOptions().isStrict()) == true) {
			writeText(run.getText(), run.getFont(), false);
		}

		var customDecoder = (run.getTransform() != null);
		var hasClipArea = PdfUtils.hasText(clipId);

		// A run with bidi, its own transform or a clip gets a text element of its own, because
		// transform and clip-path apply to the whole element: any open element is ended here, and
		// the new one is ended at the close of this method.
		if ((run.isBidiEnabled() == true) || (customDecoder == true) || (hasClipArea == true)) {
			closeOpenGroup();
		}

		// Otherwise the run joins the open text element, so consecutive plain runs become tspans
		// of one text element.
		if (groupOpen == false) {
			getStyleSheet().writeStartElement("text");
			groupOpen = true;
		}

		if (customDecoder == true) {
			getStyleSheet().writeAttribute("transform", CssFormatter.toCssMatrix(run.getTransform(), 9));
		}
		if (hasClipArea == true) {
			getStyleSheet().writeAttribute("clip-path", StringUtils4.format("url(#{0})", clipId));
		}

		getStyleSheet().writeStartElement("tspan");
		// x is the low half of the packed position and y the high half.
		getStyleSheet().writeAttribute("x", FloatFormatter.formatFloat(Float.intBitsToFloat((int)run.getPosition())));
		getStyleSheet().writeAttribute("y", FloatFormatter.formatFloat(PackedPoints.highFloat(run.getPosition())));
		getStyleSheet().writeAttribute("font-family", run.getFont().getFontName());
		getStyleSheet().writeAttribute("font-weight", CssFormatter.fontWeight(run.getFont().getStyle()));
		getStyleSheet().writeAttribute("font-style", CssFormatter.fontStyle(run.getFont().getStyle()));
		getStyleSheet().writeAttribute("font-size", FloatFormatter.formatFloat(run.getFont().getSize()));
		getStyleSheet().writeAttribute("fill", CssFormatter.toHex(run.getColor()));
		getStyleSheet().writeString(run.getReorderedText());
		getStyleSheet().writeEndElement();

		if ((run.isBidiEnabled() == true) || (customDecoder == true) || (hasClipArea == true)) {
			closeOpenGroup();
		}
	}

	private void closeOpenGroup() {
		// In text mode 2 nothing is ended and groupOpen keeps its value.
		if ((groupOpen == true) && (context.getOptions().getTextMode() != 2) == true) {
			getStyleSheet().writeEndElement();
			groupOpen = false;
		}
	}

	@Override
	final void visitClip(ClipNode path) throws Exception
	{
		// An open text element is ended first, so the path is not written inside it.
		closeOpenGroup();
		var paintId = context.gradientId(path.getPaint());
		// Both ids are resolved before the element starts; "none" is never written, because stroke
		// attributes are written only when a stroke exists.
		var strokeId = (path.getStroke() != null) ? context.gradientId(path.getStroke().getBrush()) : "none";

		getStyleSheet().writeStartElement("path");
		getStyleSheet().writeAttribute("d", pathDataBuilder.render(path));

		if (path.getTransform() != null) {
			getStyleSheet().writeAttribute("transform", CssFormatter.toCssMatrix(path.getTransform(), 9));
		}

		var clipPath = context.clipPathFor(path.getClip());
		if (PdfUtils.hasText(clipPath) == true)
			getStyleSheet().writeAttribute("clip-path", StringUtils4.format("url(#{0})", clipPath));

		if (path.getStroke() != null)
		{
			// A zero stroke width writes no stroke-width attribute.
			if (MathUtils.isZero(path.getStroke().getWidth()) == false) {
				getStyleSheet().writeAttribute("stroke-width", FloatFormatter.formatFloat(path.getStroke().getWidth()));
			}

			var cap = "butt";

			// Codes 2 and 18 map to round caps and 1 and 17 to square; every other code keeps
			// butt.
			switch (path.getStroke().getLinePosition())
			{
				case 2:
				case 18: {
					cap = "round";
				} break;

				case 1:
				case 17: {
					cap = "square";
				} break;

				case 0:
				case 3:
				case 240:
				case 255: {
					cap = "butt";
				} break;
			}

			getStyleSheet().writeAttributeIfChanged("stroke-linecap", cap, "butt");

			var join = "miter";

			// Hint 1 gives bevel joins and 2 gives round; any other value keeps miter.
			switch (path.getStroke().getLineCapHint())
			{
				case 1: {
					join = "bevel";
				} break;

				case 2: {
					join = "round";
				} break;
			}

			getStyleSheet().writeAttributeIfChanged("stroke-linejoin", join, "miter");
			// The last argument is the SVG initial value of each attribute: butt, miter and a
			// miter limit of 4.
			getStyleSheet().writeAttributeIfChanged("stroke-miterlimit", FloatFormatter.formatFloat(path.getStroke().getMiterLimit()), "4");

			if (path.getStroke().getBrush() != null) {
				getStyleSheet().writeAttribute("stroke", strokeId);
				var strokeOpacity = PaintDefsWriter.opacityOf(path.getStroke().getBrush());
				getStyleSheet().writeAttributeIfChanged("stroke-opacity", FloatFormatter.formatFloat(strokeOpacity), "1");
			}

			// Dash style 0 writes no dash attributes.
			if (path.getStroke().getDashStyle() != 0)
			{
				getStyleSheet().writeAttribute("stroke-dashoffset", FloatFormatter.formatFloat(path.getStroke().getDashOffset()));

				var dashes = path.getStroke().getActiveDashes();
				var averageWidth = path.getStroke().getWidth();
				var splice = new StringBuilder();

				// dash lengths are relative to the stroke width
				for (int i = 0, count = dashes.length; i < count; ++i) {
					// Dash entries are multiples of the stroke width, e.g. dashes {3, 1} with
					// width 2 give "6 2".
					StringAppender.appendIfNotNull(splice, FloatFormatter.formatFloat(dashes[i] * averageWidth));
					// A space goes only between values, never after the last.
					if (i < (count - 1)) StringAppender.appendIfNotNull(splice, " ");
				}

				getStyleSheet().writeAttribute("stroke-dasharray", splice.toString());
			}
		}

		getStyleSheet().writeAttribute("fill", paintId);

		var paintOpacity = PaintDefsWriter.opacityOf(path.getPaint());
		getStyleSheet().writeAttributeIfChanged("fill-opacity", FloatFormatter.formatFloat(paintOpacity), "1");
		// Every path is filled with the even-odd rule.
		getStyleSheet().writeAttribute("fill-rule", "evenodd");
	}

	@Override
	final void visitStyledText(final StyledNode group) {
		// The g element is ended before its link is closed, the reverse of the order visitStyled
		// opens them, so the two stay nested.
		closeOpenGroup();
		getStyleSheet().writeEndElement();
		closeLink(group.getLink());
	}

	@Override
	final void visitEnd() {
		// Ends the current element without closing an open text element first.
		getStyleSheet().writeEndElement();
	}

	@Override
	final void visitStyled(StyledNode group) {
		closeOpenGroup();
		// The link is written before the g element, so the group sits inside it.
		writeLink(group.getLink(), true);
		getStyleSheet().writeStartElement("g");

		if (group.getTransform() != null) {
			getStyleSheet().writeAttribute("transform", CssFormatter.toCssMatrix(group.getTransform(), 9));
		}

		var clipPath = context.clipPathFor(group.getClip());
		if (PdfUtils.hasText(clipPath) == true)
			getStyleSheet().writeAttribute("clip-path", StringUtils4.format("url(#{0})", clipPath));
	}

	@Override
	final void visitText(TextNode run)
	{
		// The effect's link wraps everything written for this run and is closed after the switch.
		writeLink(run.getEffect(), true);
		var clipId = context.clipPathFor(run.getClip());
		var textMode = context.getOptions().getTextMode();

		switch (textMode)
		{
			case 0: {
				writeText(run, true, clipId);
			} break;

			case 1: {
				writeText(run, false, clipId);
			} break;

			// each glyph is drawn as a reference to its SVG font glyph
			case 2: {
				// The font size is divided by 20480, e.g. size 12 gives 0.0005859375 on both axes.
				var glyphScale = run.getFont().getSize() / 20480.0f;

				writeText(run.getText(), run.getFont(), false);

				getStyleSheet().writeStartElement("g");
				getStyleSheet().writeAttribute("fill", CssFormatter.toHex(run.getColor()));

				if (PdfUtils.hasText(clipId) == true) {
					getStyleSheet().writeAttribute("clip-path", StringUtils4.format("url(#{0})", clipId));
				}

				// The run's own transform is used when present; otherwise the glyphs start from a
				// new matrix.
				var matrix = (run.getTransform() != null) ? run.getTransform() : (new AffineMatrix());

				// Scaling comes first, then translation to the packed run position, then the
				// rotation for simulated italic.
				matrix.scale(glyphScale, glyphScale, 1);
				matrix.translate(Float.intBitsToFloat((int)run.getPosition()), PackedPoints.highFloat(run.getPosition()), 1);

				if (run.getFont().isSimulatedItalic() == true) {
					matrix.rotate(run.getTextSize());
				}

				getStyleSheet().writeAttribute("transform", CssFormatter.toCssMatrix(matrix, 9));

				// Simulated bold outlines the glyphs in the fill colour with a fixed stroke width.
				if (run.getFont().isSimulatedBold() == true) {
					getStyleSheet().writeAttribute("stroke", CssFormatter.toHex(run.getColor()));
					getStyleSheet().writeAttribute("stroke-width", FloatFormatter.formatFloat(819.19995F));
				}

				// The x offset starts at 0 for each run and grows by each glyph's advance, so it
				// is measured inside the group's transformed space.
				var positionX = 0.0f;
				var fontId = getDocument().resolveName(run.getFont().getFont());
				Iterator glyphIterator = new CodePointIterator(run.getText()).iterator();

				while (glyphIterator.hasNext() == true)
				{
					int charIndex = (Integer)glyphIterator.next();

					getStyleSheet().writeStartElement("use");
					getStyleSheet().writeAttribute("x", FloatFormatter.formatFloat(positionX));
					// Each glyph refers to id "<font id>c<code>", e.g. font id f1 and code 65 give
					// "#f1c65".
					getStyleSheet().writeAttribute("xlink:href", StringUtils4.format("#{0}c{1}", fontId, charIndex));
					getStyleSheet().writeEndElement();

					// The advance is taken from the font metrics for this code and converted with
					// SvgFontWriter.toFontUnits before the next glyph is placed.
					positionX += SvgFontWriter.toFontUnits(run.getFont().getFont().getMetrics().get(charIndex).getAdvance(), run.getFont().getFont());
				}

				getStyleSheet().writeEndElement();
			} break;

			// Any unlisted text mode is written as in mode 1.
			default: {
				writeText(run, false, clipId);
			} break;
		}

		closeLink(run.getEffect());
	}

	@Override
	final void visitDimension(PageDimension backgroundColor)
	{
		// The bits are stored whether or not a border is drawn.
		lastMark = backgroundColor.getBits();

		// With the page border setting on, a white rectangle with a 1-pixel black outline covers
		// the page size.
		if (getDocument().getSettings().isShowPageBorder() == true)
		{
			getStyleSheet().writeStartElement("rect");

			getStyleSheet().writeAttribute("x", "0");
			getStyleSheet().writeAttribute("y", "0");
			getStyleSheet().writeAttribute("width", FloatFormatter.formatFloat(backgroundColor.getWidthPixels()));
			getStyleSheet().writeAttribute("height", FloatFormatter.formatFloat(backgroundColor.getHeightPixels()));
			getStyleSheet().writeAttribute("style", "fill: #ffffff; stroke: #000000; stroke-width: 1");

			getStyleSheet().writeEndElement();
		}
	}

	@Override
	final void visitResource(ResourceNode image) throws Exception
	{
		// An open text element is ended so the image is not written inside it.
		closeOpenGroup();
		var transform = new AffineMatrix();
		var imageSize = ImageFormatUtils.readImageInfoAuto(image.getData());

		// Each axis scales by drawn size over image pixel size, e.g. a drawn width of 200 for a
		// 100-pixel-wide image gives 2.
		transform.scale(Float.intBitsToFloat((int)image.getLength()) / imageSize.getPixelWidth(), PackedPoints.highFloat(image.getLength()) / imageSize.getHeight(), 1);
		transform.translate(Float.intBitsToFloat((int)image.getStart()), PackedPoints.highFloat(image.getStart()), 1);

		getStyleSheet().writeStartElement("use");
		// The element refers to the id returned by encodeBytes for the image data and its parent.
		getStyleSheet().writeAttribute("xlink:href", StringUtils4.format("#{0}", getDocument().encodeBytes(image.getData(), image.getParent())));
		getStyleSheet().writeAttribute("width", FloatFormatter.formatFloat(Float.intBitsToFloat((int)image.getLength())));
		getStyleSheet().writeAttribute("height", FloatFormatter.formatFloat(PackedPoints.highFloat(image.getLength())));
		getStyleSheet().writeAttribute("transform", CssFormatter.toCssMatrix(transform, 9));
		getStyleSheet().writeEndElement();
	}

	@Override
	final void visitNamed(NamedObject node)
	{
		// Named nodes write no SVG and only report a message.
		getDocument().report("Bookmarks are not supported by SVG renderer yet.");
	}

	@Override
	final void visitLong(LongNode object) {
		// shadings are not written
	}

	@Override
	final void visitContent(ContentStream object) {
		// patterns are not written
	}

	public final long getLastMark() { return lastMark; }

	@Override
	final void visitStart() {
		// Any text element still open is ended before the style sheet writer is flushed.
		closeOpenGroup();
		getStyleSheet().flush();
	}
}
