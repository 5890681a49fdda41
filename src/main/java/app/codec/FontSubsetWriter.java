/*
 * Writes text into an output stream through the context's owner. writeGlyphs selects the font and
 * size and maps each code point to a glyph id and a width. It then writes a fill pass and an
 * outline pass for each color that is not transparent. Under a non-identity transform each glyph
 * is written alone at a transformed point; otherwise one call writes the whole run. When the font
 * reference is invalid, a subset writer is created and resolves every code point.
 */
package app.codec;

import java.util.Iterator;

final class FontSubsetWriter
{
	private ComponentHolder context;

	FontSubsetWriter(ComponentHolder context)
	{
		this.context = context;
	}

	// Writes each glyph on its own, shifted by the widths of the glyphs before it.
	private void writeGlyphRanges(TextNode textState, short[] glyphIds, short[] widths, boolean isStroke, RgbColor color) throws Exception
	{
		Iterator codePointIter = (new CodePointIterator(textState.getText())).iterator();
		float offset = 0.0F;
		int index = 0;
		while (codePointIter.hasNext())
		{
			codePointIter.next();
			// The offset grows by the previous glyph's width, read as unsigned. With widths {500,
			// 600}, glyph 0 sits at +0, glyph 1 at +500 and glyph 2 at +1100.
			offset += index == 0 ? 0.0F : widths[index - 1] & 0xffff;
			// The low 32 bits of the packed position are read as x and the high float as y; only x
			// is shifted before the transform is applied.
			this.writeSingleGlyph(textState.getTransform().transformPoint(
					PointPacking.packFloats(Float.intBitsToFloat((int) textState.getPosition()) + offset,
							PointPacking.highFloat(textState.getPosition()))),
					new short[] { glyphIds[index] }, null, isStroke, color);
			++index;
		}

	}

	private void writeSingleGlyph(long coordinateBits, short[] glyphIds, short[] widths, boolean isStroke, RgbColor color) throws Exception
	{
		this.context.getStateHelper().writeColorPaint(color, isStroke);
		if (isStroke)
		{
			this.context.getStateHelper().writeNoPaint(false);
		}

		this.context.getOwner().writeRealPair(coordinateBits);
		this.context.getOwner().writeTaggedByte((byte) 76);
		this.context.getOwner().writeRawByte((byte) 107);
		this.context.getOwner().writeInt16Array(glyphIds);
		this.context.getOwner().writeTaggedByte((byte) -85);
		// Widths are optional, and the per-glyph calls pass null, so only the whole-run call
		// writes them.
		if (widths != null && widths.length > 0)
		{
			this.context.getOwner().writeInt16Array(widths);
			this.context.getOwner().writeTaggedByte((byte) -81);
		}

		if (!isStroke)
		{
			this.context.getOwner().writeRawByte((byte) -88);
		} else
		{
			this.context.getOwner().writeRawByte((byte) -87);
			this.context.getOwner().writeRawByte((byte) -124);
			this.context.getOwner().writeRawByte((byte) -122);
		}

	}

	final void writeGlyphs(TextNode textState) throws Exception
	{
		// Nothing is written when both the fill color and the outline color are transparent.
		if (!textState.getColor().isTransparent() || !textState.getOutlineColor().isTransparent())
		{
			Font font = textState.getFont();
			FontRef pdfFont = this.context.getCallbackHelper().getFont(font);
			String fontKey = pdfFont.getKey();
			this.context.getOwner().writeString(fontKey);
			this.context.getOwner().writeTaggedByte((byte) -88);
			this.context.getOwner().writeTaggedInt16((short) 590);
			this.context.getOwner().writeTaggedByte((byte) -86);
			this.context.getOwner().writeTaggedFloat(font.getSize());
			this.context.getOwner().writeTaggedByte((byte) -90);
			this.context.getOwner().writeRawByte((byte) 111);

			int charCount = textState.getText().length();
			short[] glyphIds = new short[charCount];
			short[] widths = new short[charCount];
			PdfSerializer fontWriter = null;
			if (!pdfFont.isValid())
			{
				fontWriter = pdfFont.getSource().createSubset(false);
			}

			int index = 0;
			Iterator codePointIter = (new CodePointIterator(textState.getText())).iterator();
			while (codePointIter.hasNext())
			{
				int codePoint = ((Integer) codePointIter.next()).intValue();
				if (!pdfFont.isValid())
				{
					fontWriter.resolve(codePoint);
				}

				int originalCodePoint = codePoint;
				// Code points above 0xFFFF do not fit in a short and become glyph 0, as negative
				// values do. The width is still looked up with the original code point.
				if (codePoint > '\uffff')
				{
					codePoint = -1;
				}

				if (codePoint < 0)
				{
					codePoint = 0;
				}

				glyphIds[index] = (short) codePoint;
				widths[index] = NumberConverter.floatToUnsignedShort(font.getCharWidth(originalCodePoint));
				++index;
			}

			boolean shouldUseMatrix = false;
			if (textState.getTransform() != null)
			{
				// A null transform counts as identity, so the whole run is written in one call.
				shouldUseMatrix = !textState.getTransform().isIdentity();
			}

			if (!textState.getColor().isTransparent())
			{
				if (shouldUseMatrix)
				{
					this.writeGlyphRanges(textState, glyphIds, widths, false, textState.getColor());
				} else
				{
					this.writeSingleGlyph(textState.getPosition(), glyphIds, widths, false, textState.getColor());
				}
			}

			if (!textState.getOutlineColor().isTransparent())
			{
				if (shouldUseMatrix)
				{
					this.writeGlyphRanges(textState, glyphIds, widths, true, textState.getOutlineColor());
				} else
				{
					this.writeSingleGlyph(textState.getPosition(), glyphIds, widths, true, textState.getOutlineColor());
				}
			}

		}
	}
}
