/*
 * Decodes the records of an Enhanced Metafile one at a time and turns each into drawing calls on a
 * RasterCanvasHandler or into changes to its graphics state. processRecord dispatches on the
 * record type. Geometry, text, bitmap and gradient records are read from the PenReader and handed
 * to the renderer. State records update the GraphicsState and the GDI object table reached through
 * renderer.getReader(). Text records use offsets counted from the record start. Records that can't
 * be drawn are reported through the source's colour-space reporter, and some of those also set
 * strict mode. Every record must go through processRecord before execute runs, because execute
 * releases the renderer.
 */
package app.codec;

import java.util.Arrays;
import java.util.Iterator;

final class EmfRecordParser implements ThrowingTask
{
	/**
	 * Shared cursor over the record stream. Each read advances it, so the order of reads in every
	 * handler must match the field order of the record exactly.
	 */
	private PenReader reader;
	/**
	 * Built in the constructor and set to null by execute. All drawing, state and object-table
	 * access goes through it.
	 */
	private AbstractDecoder renderer;
	/**
	 * Decides whether the four image-combining raster operations in performRasterOp are passed on
	 * with their code, or drawn as a plain copy and reported.
	 */
	private boolean useRasterOp;
	/**
	 * True only while an EmfExtTextOutA or EmfPolyTextOutA record is being read. processRecord
	 * sets it and resets it in a finally block. While set, decodeText reads 8-bit characters
	 * whatever the option bits say.
	 */
	private boolean ansiText;

	/**
	 * The renderer is created here from the metafile and settings, always with the flag true, and
	 * this parser holds the only reference to it.
	 */
	public EmfRecordParser(MetafileInfo metafile, PenReader reader, boolean useRasterOp, RenderSettings renderSettings)
	{
		this.reader = reader;
		renderer = new RasterCanvasHandler(metafile, true, renderSettings);
		this.useRasterOp = useRasterOp;
	}

	/**
	 * Reads the shared body of EmfBitBlt and EmfStretchBlt up to the bitmap sizes. The bounds,
	 * background colour and the offset fields are read only to move the cursor past them. advanced
	 * tells whether two more ints, the source width and height, follow.
	 */
	private void readBlt(boolean advanced) throws Exception
	{
		reader.readRectangle();
		int xDest = reader.readInt();
		int yDest = reader.readInt();
		int widthDest = reader.readInt();
		int heightDest = reader.readInt();
		int rasterOp = reader.readInt();
		int xSrc = reader.readInt();
		int ySrc = reader.readInt();
		AffineMatrix xForm = reader.readMatrix();
		reader.readColor();
		reader.readInt();
		reader.readInt();
		// The image is read later in performRasterOp by ImageFormatUtils.readDibAsBmp, from
		// wherever the cursor stands after these fields. Only the two sizes are kept; the offsets
		// before them are skipped.
		int bitmapInfoSize = reader.readInt();
		reader.readInt();
		int bitsSize = reader.readInt();
		int widthSrc;
		int heightSrc;

		// stretched records carry their own source size
		if (advanced)
		{
			widthSrc = reader.readInt();
			heightSrc = reader.readInt();
		}
		else
		{
			widthSrc = widthDest;
			heightSrc = heightDest;
		}

		// For a plain BitBlt the source rectangle takes the destination size. For example, a 50 by
		// 20 destination at (10, 10) with source origin (0, 0) gives a source of (0, 0, 50, 20).
		this.performRasterOp(new Bounds(xSrc, ySrc, widthSrc, heightSrc),
			new Bounds(xDest, yDest, widthDest, heightDest),
			rasterOp, xForm, bitmapInfoSize, bitsSize);
	}

	/**
	 * Chooses how a bitmap transfer is drawn from its raster-operation code. A case that returns
	 * has handled the record. A case that breaks, and any unknown code, falls through to the
	 * report at the end, which also puts the source into strict mode.
	 */
	private void performRasterOp(Bounds srcRect, Bounds destRect, int rasterOp, AffineMatrix xForm,
		int bitmapInfoSize, int bitsSize) throws Exception
	{
		// A record with a zero or negative bits size has no image to read. The image cases then
		// draw nothing and leave the cursor at the end of the fixed fields.
		boolean hasBits = bitsSize > 0;

		switch (rasterOp)
		{
			case 4457256:
			case 6684742:
			case 8913094:
			case 15597702:
				// With useRasterOp on, the image and the operation code are both passed to
				// drawRasterImage and nothing is reported. Without image bits the record is
				// dropped quietly.
				if (hasBits)
				{
					if (this.useRasterOp)
					{
						this.renderer.drawRasterImage(srcRect, destRect, ImageFormatUtils.readDibAsBmp(reader, bitmapInfoSize, bitsSize), rasterOp);
						return;
					}

					// drawn as a plain copy, then reported as unsupported
					this.renderer.drawImage(srcRect, destRect, xForm, ImageFormatUtils.readDibAsBmp(reader, bitmapInfoSize, bitsSize));
					break;
				}
				return;
			// These two codes fill the destination with the current pattern and then break, so the
			// fill is drawn and the operation is still reported as unsupported.
			case 5898313:
			case 10485961:
				this.renderer.fillPattern(destRect);
				break;
			// This code draws nothing and is not reported.
			case 11141161:
				return;
			// The only code that draws the image through drawImage with the record's transform and
			// is never reported.
			case 13369376:
				if (hasBits)
				{
					this.renderer.drawImage(srcRect, destRect, xForm, ImageFormatUtils.readDibAsBmp(reader, bitmapInfoSize, bitsSize));
					return;
				}
				return;
			// Fills the destination with the pattern like the two codes above, but returns, so it
			// is not reported.
			case 15728673:
				this.renderer.fillPattern(destRect);
				return;
			default:
				break;
		}

		// Reports the operation by its ternary name, then marks the source strict. This happens
		// only for the paths that reach here by break or through the default case.
		this.renderer.getSource().getColorSpace().report(2, 3, "{0} raster operation is not supported.", RasterOpNames.ternaryRopName(rasterOp));
		this.renderer.getSource().setStrict(true);
	}

	/**
	 * Reads EmfPolyTextOutA and EmfPolyTextOutW. These are one header, with graphics mode and
	 * scale factors, followed by a list of text descriptors that all share it. Each descriptor is
	 * drawn in turn through drawText.
	 */
	private void readDrawFlags() throws Exception
	{
		// Offsets inside the text descriptors are counted from the start of the record. The start
		// is taken as 8 bytes before the current position, that is before the type and size fields
		// already consumed.
		long startIndex = this.reader.getStream().getPosition() - 8L;

		this.reader.readRectangle();
		int graphicsMode = this.reader.readInt();
		float scaleX = this.reader.readFloat();
		float scaleY = this.reader.readFloat();

		int textCount = this.reader.readInt();
		// Position of the first 40-byte descriptor. It is kept because drawText moves the cursor
		// to the text and spacing data elsewhere in the record.
		long firstText = this.reader.getStream().getPosition();

		// Seeking to firstText + i * 40 before each descriptor undoes the seeks drawText made for
		// the previous one. Without it the second descriptor would be read from the middle of the
		// spacing data. For example, descriptor 2 starts at firstText + 80.
		for (int i = 0; i < textCount; i++)
		{
			// each text descriptor: point (8), length, offset, options (12), rectangle (16), spacing offset (4)
			this.reader.getStream().seek(firstText + i * 40L);
			this.drawText(startIndex, graphicsMode, scaleX, scaleY);
		}
	}

	/**
	 * Object table that selectObject, getBrush and the create and delete records share.
	 */
	private GdiObjectTable getObjectTable()
	{
		return renderer.getReader().getReader();
	}

	/**
	 * mode bit 1 chooses 16-bit point coordinates. Mode bit 2 makes the curve start at the current
	 * position and moves the current position to its last point.
	 */
	private void drawPolyBezier(int mode) throws Exception
	{
		this.reader.readRectangle();

		long[] vector = hasDrawFlag(mode) ? this.reader.readPoints16() : this.reader.readPoints();

		// An empty point list draws nothing and, in the "To" form, leaves the current position as
		// it was.
		if (vector.length <= 0)
		{
			return;
		}

		// For example, three control points c1, c2, end become [current, c1, c2, end], and the
		// current position then becomes end.
		if (hasLastPointFlag(mode))
		{
			long[] points = this.prependCurrentPoint(vector);
			this.renderer.drawBeziers(points);
			this.renderer.getReader().getWriter().setCurrentPosition(points[points.length - 1]);
			return;
		}

		this.renderer.drawBeziers(vector);
	}

	/**
	 * The GraphicsState that holds the current position, pen, brush, font, text and fill settings
	 * shared by all handlers.
	 */
	private GraphicsState getDrawingState()
	{
		return this.renderer.getReader().getWriter();
	}

	/**
	 * Reads a region from the current cursor position. Callers must first read past every fixed
	 * field before the region data.
	 */
	private HandleReader createHandleReader() throws Exception
	{
		HandleReader region = new HandleReader();
		region.read(this.reader);
		return region;
	}

	/**
	 * Reads EmfExtTextOutA and EmfExtTextOutW, which carry a single text descriptor after the
	 * shared header.
	 */
	private void readExtTextOut() throws Exception
	{
		long startIndex = this.reader.getStream().getPosition() - 8L;

		this.reader.readRectangle();

		// Java evaluates arguments from left to right, so the graphics mode, then scale X, then
		// scale Y are read in record order before drawText reads the descriptor that follows.
		this.drawText(startIndex, this.reader.readInt(), this.reader.readFloat(), this.reader.readFloat());
	}

	/**
	 * Returns a new array one longer than points, with the current position in slot 0 and points
	 * copied after it. The input array is left unchanged.
	 */
	private long[] prependCurrentPoint(long[] points)
	{
		long[] a = new long[points.length + 1];
		a[0] = this.renderer.getReader().getWriter().getCurrentPosition();
		System.arraycopy(points, 0, a, 1, points.length);
		return a;
	}

	/**
	 * Same mode bits as drawPolyBezier. In the "To" form the line starts at the current position
	 * and the current position moves to the last point.
	 */
	private void drawPolyline(int mode) throws Exception
	{
		this.reader.readRectangle();

		long[] vector = hasDrawFlag(mode) ? this.reader.readPoints16() : this.reader.readPoints();

		if (vector.length <= 0)
		{
			return;
		}

		if (hasLastPointFlag(mode))
		{
			long[] points = this.prependCurrentPoint(vector);
			this.renderer.drawPolyline(points);
			this.renderer.getReader().getWriter().setCurrentPosition(points[points.length - 1]);
			return;
		}

		this.renderer.drawPolyline(vector);
	}

	/**
	 * Unlike the polyline and bezier forms, there is no empty-list check and no current-position
	 * update. The point list is passed on as read.
	 */
	private void drawPolygon(int mode) throws Exception
	{
		this.reader.readRectangle();

		long[] points = hasDrawFlag(mode) ? this.reader.readPoints16() : this.reader.readPoints();

		this.renderer.drawPolygon(points);
	}

	/**
	 * Reads a set of polygons, either all 16-bit or all 32-bit according to mode bit 1, and passes
	 * them on as one call.
	 */
	private void drawPolyPolygon(int mode) throws Exception
	{
		this.reader.readRectangle();

		this.renderer.drawPolyPolygon(hasDrawFlag(mode) ? this.reader.readPolyPoints16() : this.reader.readPolyPoints());
	}

	/**
	 * Reads one 40-byte text descriptor at the cursor: reference point, length, text offset,
	 * options, bounds and spacing offset. It then seeks to the text and to the spacing array, both
	 * counted from startIndex. The cursor is left at the end of the spacing data, not after the
	 * descriptor.
	 */
	private void drawText(long startIndex, int graphicsMode, float scaleX, float scaleY) throws Exception
	{
		long referencePoint = this.reader.readPoint();
		int textLength = this.reader.readInt();
		int textOffset = this.reader.readInt();
		int options = this.reader.readInt();

		Bounds bounds = this.reader.readRectangle();
		int spacingOffset = this.reader.readInt();

		// Text is read from textOffset bytes past the record start. For example, a record starting
		// at 1000 with textOffset 76 reads its characters from 1076.
		this.reader.getStream().seek(textOffset + startIndex);

		String drawingContent = this.decodeText(textLength, options);

		// The spacing array lies after the text at its own offset. The seek is needed because
		// decodeText may leave the cursor anywhere, or may not move it for empty text.
		this.reader.getStream().seek(spacingOffset + startIndex);

		LongArrayList vector = new LongArrayList();

		// One spacing entry is read for each code point in the decoded text, not for each char.
		// This keeps the spacing aligned with characters that take a surrogate pair.
		Iterator iterator = new CodePointIterator(drawingContent).iterator();

		while (iterator.hasNext())
		{
			int codepoint = (Integer) iterator.next();
			// Each entry is packed by readPointValue into one long. How many ints it consumes
			// depends on the options bit checked there.
			long point = this.readPointValue(options);

			// a code point outside the BMP has two spacing entries, which are summed
			if (CodePoints.isSupplementary(codepoint))
			{
				long point2 = this.readPointValue(options);

				// Both halves of the two entries are added. The result is one spacing value for
				// the whole code point, so the vector stays one entry per code point.
				point = PointPacking.packFloats(Float.intBitsToFloat((int) point) + Float.intBitsToFloat((int) point2),
					PointPacking.highFloat(point) + PointPacking.highFloat(point2));
			}

			vector.add(point);
		}

		this.drawTextRun(drawingContent, options, referencePoint, bounds, graphicsMode, scaleX, scaleY, vector);
	}

	/**
	 * Reads the horizontal spacing. When option bit 0x2000 is set, a second int follows and is
	 * stored negated as the vertical part; otherwise the vertical part is 0 and only one int is
	 * read.
	 */
	private long readPointValue(int options) throws Exception
	{
		return PointPacking.packFloats(this.reader.readInt(), (options & 0x2000) != 0 ? -this.reader.readInt() : 0);
	}

	/**
	 * Reads a count, the points, then one type byte per point, and replays them as move, line and
	 * bezier steps against the current position. mode bit 1 selects 16-bit points.
	 */
	private void drawPolyDraw(int mode) throws Exception
	{
		this.reader.readRectangle();
		int count = this.reader.readInt();

		long[] vector = hasDrawFlag(mode) ? this.reader.readCountedPoints16(count) : this.reader.readCountedPoints(count);
		// flags has the same length as the point array, and the loop below indexes both with i.
		int[] flags = this.reader.readPointTypes(count);

		for (int i = 0; i < count; i++)
		{
			// The value 6 has both the 2 and 4 bits set, so it must be tested first. Otherwise a
			// move would be taken as a line.
			if ((flags[i] & 6) == 6)
			{
				// move to
				this.renderer.getReader().getWriter().setCurrentPosition(vector[i]);
			}
			else if ((flags[i] & 2) == 2)
			{
				// line to
				this.renderer.lineTo(vector[i]);
				this.renderer.getReader().getWriter().setCurrentPosition(vector[i]);

				if ((flags[i] & 1) == 1)
				{
					this.renderer.getReader().getWriter().getPathBuilder().closeCurrent();
				}
			}
			else if ((flags[i] & 4) == 4)
			{
				// bezier to, three points
				long[] points = new long[4];

				// A bezier step uses three entries of the record. It starts at the current
				// position, and i is advanced twice here so that the loop's own increment moves
				// past the third point.
				points[0] = this.renderer.getReader().getWriter().getCurrentPosition();
				points[1] = vector[i++];
				points[2] = vector[i++];
				points[3] = vector[i];

				this.renderer.drawBeziers(points);
				this.renderer.getReader().getWriter().setCurrentPosition(vector[i]);

				// The close-figure bit is checked on the third point of the bezier, the one that
				// ends the segment.
				if ((flags[i] & 1) == 1)
				{
					this.renderer.getReader().getWriter().getPathBuilder().closeCurrent();
				}
			}
		}
	}

	/**
	 * Turns textLength units at the cursor into a string. It reads glyph indices when option bit
	 * 0x10 is set, 8-bit characters for option bit 0x200 or an ANSI record, and UTF-16 otherwise.
	 */
	private String decodeText(int textLength, int options) throws Exception
	{
		// Zero-length text returns at once without reading, so the cursor stays where the caller
		// seeked it.
		if (textLength == 0)
		{
			return "";
		}

		// glyph indices
		if ((options & 0x10) != 0)
		{
			// Glyph indices are read as unsigned 16-bit values and mapped back to characters
			// through the selected font's metrics.
			int[] indices = this.reader.readUInt16Array(textLength);

			// If the selected font or its metrics are missing, the indices are still consumed but
			// the text is empty, so nothing visible is drawn for the record.
			if (this.getDrawingState().getFont() != null && this.getDrawingState().getFont().getFont() != null
				&& this.getDrawingState().getFont().getFont().getMetrics() != null)
			{
				ConverterRegistry unicodeMap = this.getDrawingState().getFont().getFont().getMetrics();
				StringBuilder sb = new StringBuilder(indices.length);

				for (int index : indices)
				{
					CodePoints.appendCodePoint(sb, CodePoints.normalize(unicodeMap.findById(index).getIndex()));
				}

				return sb.toString();
			}

			return "";
		}

		// 8-bit characters
		if ((options & 0x200) != 0 || this.ansiText)
		{
			// textLength counts bytes here but UTF-16 units on the next line.
			return this.reader.readAnsiString(textLength);
		}

		return this.reader.readUnicodeString(textLength);
	}

	/**
	 * Draws an arc within rect between the rays to the two points. mode bit 2, used by EmfArcTo,
	 * moves the current position to endPoint afterwards.
	 */
	private void readArc(int mode) throws Exception
	{
		Bounds rect = this.reader.readRectangle();
		long startPoint = this.reader.readPoint();
		long endPoint = this.reader.readPoint();

		this.renderer.drawArc(rect, startPoint, endPoint);

		if ((mode & 2) == 2)
		{
			this.renderer.getReader().getWriter().setCurrentPosition(endPoint);
		}
	}

	/**
	 * Reads a set of polylines and passes them on in one call. Unlike drawPolyline, there is no
	 * empty check and no current-position update.
	 */
	private void drawPolyPolyline(int mode) throws Exception
	{
		this.reader.readRectangle();

		long[][] points = hasDrawFlag(mode) ? this.reader.readPolyPoints16() : this.reader.readPolyPoints();

		this.renderer.drawPolyPolyline(points);
	}

	/**
	 * Applies the text options shared by every text record and draws the run. vector may be null,
	 * as it is for EmfSmallTextOut, which carries no spacing.
	 */
	private void drawTextRun(String text, int options, long referencePoint, Bounds bounds, int graphicsMode, float scaleX, float scaleY, LongArrayList vector) throws Exception
	{
		String content;

		// right-to-left reading: reverse the code points and their spacing
		if ((options & 0x80) != 0)
		{
			// The code points are collected first so that the reversal keeps surrogate pairs
			// whole. Reversing the chars directly would split them.
			IntList charCodes = new IntList();
			Iterator iterator = new CodePointIterator(text).iterator();

			while (iterator.hasNext())
			{
				charCodes.add((Integer) iterator.next());
			}

			StringBuilder sb = new StringBuilder(text.length());

			for (int i = charCodes.size() - 1; i >= 0; i--)
			{
				CodePoints.appendCodePoint(sb, CodePoints.normalize(charCodes.get(i)));
			}

			content = sb.toString();

			// The spacing is reversed together with the text, so entry i still belongs to code
			// point i of the reversed string.
			if (vector != null)
			{
				vector.reverse();
			}
		}
		else
		{
			content = text;
		}

		// opaque: clear background
		if ((options & 2) != 0)
		{
			this.renderer.fillBackground(bounds);
		}

		// With option bit 4 the text is clipped to the record's bounds. Otherwise no extra clip is
		// passed. Opaque filling happens above, before drawing.
		ClipNode node = (options & 4) != 0 ? ClipNode.fromRect(bounds) : null;

		this.renderer.drawText(referencePoint, content, vector, graphicsMode, scaleX, scaleY, node);
	}

	/**
	 * Handles one record whose type and size fields are already consumed, with the cursor at the
	 * start of its body. Every case must read its fields in record order, because later reads and
	 * any seeks depend on the cursor position.
	 */
	public final void processRecord(int recordType) throws Exception
	{
		switch (recordType)
		{
			case 2: // EmfPolyBezier
				this.drawPolyBezier(0);
				break;
			case 3: // EmfPolygon
				this.drawPolygon(0);
				break;
			case 4: // EmfPolyline
				this.drawPolyline(0);
				break;
			case 5: // EmfPolyBezierTo
				this.drawPolyBezier(2);
				break;
			case 6: // EmfPolylineTo
				this.drawPolyline(2);
				break;
			case 7: // EmfPolyPolyline
				this.drawPolyPolyline(0);
				break;
			case 8: // EmfPolyPolygon
				this.drawPolyPolygon(0);
				break;
			case 9: // EmfSetWindowExtEx
				this.getDrawingState().getGraphics().setHeight(this.reader.readSize());
				break;
			case 10: // EmfSetWindowOrgEx
				this.getDrawingState().getGraphics().setOriginX(this.reader.readPoint());
				break;
			case 11: // EmfSetViewportExtEx
				this.getDrawingState().getGraphics().setWidth(this.reader.readSize());
				break;
			case 12: // EmfSetViewportOrgEx
				this.getDrawingState().getGraphics().setOriginY(this.reader.readPoint());
				break;
			// records that are ignored
			case 13:
			case 21:
			case 48:
			case 50:
			case 51:
			case 52:
			case 58:
			case 65:
			case 66:
			case 70:
			case 98:
			case 99:
			case 100:
			case 104:
			case 109:
			case 115:
			case 120:
			case 121:
			case 122:
				break;
			case 15: // EmfSetPixelV
				{
					long position = this.reader.readPoint();
					RgbColor color = this.reader.readColor();
					this.renderer.setPixel(position, color);
				}
				break;
			case 17: // EmfSetMapMode
				this.getDrawingState().getGraphics().setMapMode(this.reader.readInt());
				break;
			case 18: // EmfSetBkMode
				this.getDrawingState().setBackgroundMode(this.reader.readInt());
				break;
			case 19: // EmfSetPolyFillMode
				this.getDrawingState().setPolyFillMode(this.reader.readInt());
				break;
			case 20: // EmfSetROP2
				// The unsigned value is masked to 32 bits and narrowed to int, so codes above
				// Integer.MAX_VALUE keep their bit pattern as a negative int.
				this.getDrawingState().setRop2((int) (0xffffffffL & this.reader.readUnsignedInt()));
				break;
			case 22: // EmfSetTextAlign
				this.getDrawingState().setTextAlign(this.reader.readInt());
				break;
			case 24: // EmfSetTextColor
				this.getDrawingState().setTextColor(this.reader.readColor());
				break;
			case 25: // EmfSetBkColor
				{
					RgbColor color = this.reader.readColor();
					this.getDrawingState().setBackgroundColor(color);
				}
				break;
			case 26: // EmfOffsetClipRgn
				this.renderer.getReader().getWriter().offsetClipRegion(this.reader.readSize());
				break;
			case 27: // EmfMoveToEx
				this.getDrawingState().setCurrentPosition(this.reader.readPoint());
				break;
			case 28: // EmfSetMetaRgn
				this.renderer.getReader().getWriter().setMetaRegion();
				break;
			case 29: // EmfExcludeClipRect
				this.renderer.getReader().getWriter().clipPath(this.reader.readRectangle());
				break;
			case 30: // EmfIntersectClipRect
				this.renderer.getReader().getWriter().fillPath(this.reader.readRectangle());
				break;
			case 31: // EmfScaleViewportExtEx
				this.getDrawingState().getGraphics().setWidthWithUnit(this.reader.readScaleFactors());
				break;
			case 32: // EmfScaleWindowExtEx
				this.getDrawingState().getGraphics().setHeightWithUnit(this.reader.readScaleFactors());
				break;
			case 33: // EmfSaveDC
				this.renderer.getReader().pushMark();
				break;
			case 34: // EmfRestoreDC
				this.renderer.getReader().popMark();
				break;
			case 35: // EmfSetWorldTransform
				{
					AffineMatrix xform = this.reader.readMatrix();
					// Setting the world transform goes through the same method as the modify
					// record. It passes the fixed operation 4 instead of reading an operation from
					// the record.
					this.getDrawingState().getGraphics().modifyWorldTransform(xform, 4);
				}
				break;
			case 36: // EmfModifyWorldTransform
				{
					AffineMatrix xform = this.reader.readMatrix();
					int operation = this.reader.readInt();
					this.getDrawingState().getGraphics().modifyWorldTransform(xform, operation);
				}
				break;
			case 37: // EmfSelectObject
				{
					int handleIndex = this.reader.readInt();
					this.getDrawingState().selectObject(handleIndex);
				}
				break;
			case 38: // EmfCreatePen
				{
					StrokeStyle3 pen = new StrokeStyle3();
					pen.readPen(this.reader);
					// The pen reads its own handle index and fields from the cursor, then takes
					// its slot in the object table.
					this.getObjectTable().add(pen);
				}
				break;
			case 39: // EmfCreateBrushIndirect
				{
					PenReader reader = this.reader;

					int handleIndex = reader.readInt();
					// The style is read unsigned and narrowed like the ROP2 value. Any value other
					// than 0, 1 or 2 gives a solid brush of RgbColor.DEFAULT_COLOR through
					// createBrush.
					int style = (int) (0xffffffffL & reader.readUnsignedInt());
					RgbColor color = reader.readColor();
					int hatch = reader.readInt();
					BaseHandle brush = createBrush(style, color, hatch, RgbColor.DEFAULT_COLOR);

					brush.setHandle(handleIndex);
					this.getObjectTable().add(brush);
				}
				break;
			case 40: // EmfDeleteObject
				{
					int handleIndex = this.reader.readInt();
					this.getObjectTable().delete(handleIndex);
				}
				break;
			case 41:
			case 53:
			case 78:
			case 79:
			case 80:
			case 116:
				{
					// Only the six outer case labels reach this lookup. For those, the type is
					// turned into its record name for the report.
					String recordName;
					switch (recordType)
					{
						case 0:
							recordName = "None";
							break;
						case 1:
							recordName = "EmfHeader";
							break;
						case 2:
							recordName = "EmfPolyBezier";
							break;
						case 3:
							recordName = "EmfPolygon";
							break;
						case 4:
							recordName = "EmfPolyline";
							break;
						case 5:
							recordName = "EmfPolyBezierTo";
							break;
						case 6:
							recordName = "EmfPolylineTo";
							break;
						case 7:
							recordName = "EmfPolyPolyline";
							break;
						case 8:
							recordName = "EmfPolyPolygon";
							break;
						case 9:
							recordName = "EmfSetWindowExtEx";
							break;
						case 10:
							recordName = "EmfSetWindowOrgEx";
							break;
						case 11:
							recordName = "EmfSetViewportExtEx";
							break;
						case 12:
							recordName = "EmfSetViewportOrgEx";
							break;
						case 13:
							recordName = "EmfSetBrushOrgEx";
							break;
						case 14:
							recordName = "EmfEOF";
							break;
						case 15:
							recordName = "EmfSetPixelV";
							break;
						case 16:
							recordName = "EmfSetMapperFlags";
							break;
						case 17:
							recordName = "EmfSetMapMode";
							break;
						case 18:
							recordName = "EmfSetBkMode";
							break;
						case 19:
							recordName = "EmfSetPolyFillMode";
							break;
						case 20:
							recordName = "EmfSetROP2";
							break;
						case 21:
							recordName = "EmfSetStretchBltMode";
							break;
						case 22:
							recordName = "EmfSetTextAlign";
							break;
						case 23:
							recordName = "EmfSetColorAdjustment";
							break;
						case 24:
							recordName = "EmfSetTextColor";
							break;
						case 25:
							recordName = "EmfSetBkColor";
							break;
						case 26:
							recordName = "EmfOffsetClipRgn";
							break;
						case 27:
							recordName = "EmfMoveToEx";
							break;
						case 28:
							recordName = "EmfSetMetaRgn";
							break;
						case 29:
							recordName = "EmfExcludeClipRect";
							break;
						case 30:
							recordName = "EmfIntersectClipRect";
							break;
						case 31:
							recordName = "EmfScaleViewportExtEx";
							break;
						case 32:
							recordName = "EmfScaleWindowExtEx";
							break;
						case 33:
							recordName = "EmfSaveDC";
							break;
						case 34:
							recordName = "EmfRestoreDC";
							break;
						case 35:
							recordName = "EmfSetWorldTransform";
							break;
						case 36:
							recordName = "EmfModifyWorldTransform";
							break;
						case 37:
							recordName = "EmfSelectObject";
							break;
						case 38:
							recordName = "EmfCreatePen";
							break;
						case 39:
							recordName = "EmfCreateBrushIndirect";
							break;
						case 40:
							recordName = "EmfDeleteObject";
							break;
						case 41:
							recordName = "EmfAngleArc";
							break;
						case 42:
							recordName = "EmfEllipse";
							break;
						case 43:
							recordName = "EmfRectangle";
							break;
						case 44:
							recordName = "EmfRoundRect";
							break;
						case 45:
							recordName = "EmfArc";
							break;
						case 46:
							recordName = "EmfChord";
							break;
						case 47:
							recordName = "EmfPie";
							break;
						case 48:
							recordName = "EmfSelectPalette";
							break;
						case 49:
							recordName = "EmfCreatePalette";
							break;
						case 50:
							recordName = "EmfSetPaletteEntries";
							break;
						case 51:
							recordName = "EmfResizePalette";
							break;
						case 52:
							recordName = "EmfRealizePalette";
							break;
						case 53:
							recordName = "EmfExtFloodFill";
							break;
						case 54:
							recordName = "EmfLineTo";
							break;
						case 55:
							recordName = "EmfArcTo";
							break;
						case 56:
							recordName = "EmfPolyDraw";
							break;
						case 57:
							recordName = "EmfSetArcDirection";
							break;
						case 58:
							recordName = "EmfSetMiterLimit";
							break;
						case 59:
							recordName = "EmfBeginPath";
							break;
						case 60:
							recordName = "EmfEndPath";
							break;
						case 61:
							recordName = "EmfCloseFigure";
							break;
						case 62:
							recordName = "EmfFillPath";
							break;
						case 63:
							recordName = "EmfStrokeAndFillPath";
							break;
						case 64:
							recordName = "EmfStrokePath";
							break;
						case 65:
							recordName = "EmfFlattenPath";
							break;
						case 66:
							recordName = "EmfWidenPath";
							break;
						case 67:
							recordName = "EmfSelectClipPath";
							break;
						case 68:
							recordName = "EmfAbortPath";
							break;
						case 69:
							recordName = "EmfReserved_069";
							break;
						case 70:
							recordName = "EmfGdiComment";
							break;
						case 71:
							recordName = "EmfFillRgn";
							break;
						case 72:
							recordName = "EmfFrameRgn";
							break;
						case 73:
							recordName = "EmfInvertRgn";
							break;
						case 74:
							recordName = "EmfPaintRgn";
							break;
						case 75:
							recordName = "EmfExtSelectClipRgn";
							break;
						case 76:
							recordName = "EmfBitBlt";
							break;
						case 77:
							recordName = "EmfStretchBlt";
							break;
						case 78:
							recordName = "EmfMaskBlt";
							break;
						case 79:
							recordName = "EmfPlgBlt";
							break;
						case 80:
							recordName = "EmfSetDIBitsToDevice";
							break;
						case 81:
							recordName = "EmfStretchDIBits";
							break;
						case 82:
							recordName = "EmfExtCreateFontIndirect";
							break;
						case 83:
							recordName = "EmfExtTextOutA";
							break;
						case 84:
							recordName = "EmfExtTextOutW";
							break;
						case 85:
							recordName = "EmfPolyBezier16";
							break;
						case 86:
							recordName = "EmfPolygon16";
							break;
						case 87:
							recordName = "EmfPolyline16";
							break;
						case 88:
							recordName = "EmfPolyBezierTo16";
							break;
						case 89:
							recordName = "EmfPolylineTo16";
							break;
						case 90:
							recordName = "EmfPolyPolyline16";
							break;
						case 91:
							recordName = "EmfPolyPolygon16";
							break;
						case 92:
							recordName = "EmfPolyDraw16";
							break;
						case 93:
							recordName = "EmfCreateMonoBrush";
							break;
						case 94:
							recordName = "EmfCreateDIBPatternBrushPt";
							break;
						case 95:
							recordName = "EmfExtCreatePen";
							break;
						case 96:
							recordName = "EmfPolyTextOutA";
							break;
						case 97:
							recordName = "EmfPolyTextOutW";
							break;
						case 98:
							recordName = "EmfSetICMMode";
							break;
						case 99:
							recordName = "EmfCreateColorSpace";
							break;
						case 100:
							recordName = "EmfSetColorSpace";
							break;
						case 101:
							recordName = "EmfDeleteColorSpace";
							break;
						case 102:
							recordName = "EmfGLSRecord";
							break;
						case 103:
							recordName = "EmfGLSBoundedRecord";
							break;
						case 104:
							recordName = "EmfPixelFormat";
							break;
						case 105:
							recordName = "EmfDrawEscape";
							break;
						case 106:
							recordName = "EmfExtEscape";
							break;
						case 107:
							recordName = "EmfStartDoc";
							break;
						case 108:
							recordName = "EmfSmallTextOut";
							break;
						case 109:
							recordName = "EmfForceUFIMapping";
							break;
						case 110:
							recordName = "EmfNamedEscape";
							break;
						case 111:
							recordName = "EmfColorCorrectPalette";
							break;
						case 112:
							recordName = "EmfSetICMProfileA";
							break;
						case 113:
							recordName = "EmfSetICMProfileW";
							break;
						case 114:
							recordName = "EmfAlphaBlend";
							break;
						case 115:
							recordName = "EmfSetLayout";
							break;
						case 116:
							recordName = "EmfTransparentBlt";
							break;
						case 117:
							recordName = "EmfReserved_117";
							break;
						case 118:
							recordName = "EmfGradientFill";
							break;
						case 119:
							recordName = "EmfSetLinkedUFIs";
							break;
						case 120:
							recordName = "EmfSetTextJustification";
							break;
						case 121:
							recordName = "EmfColorMatchToTargetW";
							break;
						case 122:
							recordName = "EmfCreateColorSpaceW";
							break;
						default:
							recordName = "";
							break;
					}

					// Unlike an unknown type in the default case, a named unsupported record also
					// puts the source into strict mode. The record body is not read here.
					this.renderer.getSource().getColorSpace().report(2, 3, "'{0}' record is not supported.", recordName);
					this.renderer.getSource().setStrict(true);
				}
				break;
			case 42: // EmfEllipse
				{
					Bounds rect0 = reader.readRectangle();
					// The ellipse is drawn from a new Bounds built from the fields of the one that
					// was read.
					Bounds rect = new Bounds(rect0.getX(), rect0.getY(), rect0.getWidth(), rect0.getHeight());
					renderer.drawEllipse(rect);
				}
				break;
			case 43: // EmfRectangle
				this.renderer.drawRectangle(this.reader.readRectangle());
				break;
			case 44: // EmfRoundRect
				{
					Bounds rect = this.reader.readRectangle();
					long corner = this.reader.readSize();
					this.renderer.drawRoundRect(rect, corner);
				}
				break;
			case 45: // EmfArc
				this.readArc(0);
				break;
			case 46: // EmfChord
				{
					Bounds rect = reader.readRectangle();
					long startPoint = reader.readPoint();
					long endPoint = reader.readPoint();
					renderer.drawChord(rect, startPoint, endPoint);
				}
				break;
			case 47: // EmfPie
				{
					Bounds rect = reader.readRectangle();
					long startPoint = reader.readPoint();
					long endPoint = reader.readPoint();
					renderer.drawPie(rect, startPoint, endPoint);
				}
				break;
			case 49: // EmfCreatePalette
				{
					TableRecord record = new TableRecord();
					record.readRecords(this.reader);
					this.getObjectTable().add(record);
				}
				break;
			case 54: // EmfLineTo
				{
					long point = this.reader.readPoint();

					this.renderer.lineTo(point);
					// The line is drawn from the old current position first, and only then does
					// the position move to the end point. Swapping the two would draw a
					// zero-length line.
					this.getDrawingState().setCurrentPosition(point);
				}
				break;
			case 55: // EmfArcTo
				this.readArc(2);
				break;
			case 56: // EmfPolyDraw
				this.drawPolyDraw(0);
				break;
			case 57: // EmfSetArcDirection
				this.getDrawingState().setArcDirection(this.reader.readInt());
				break;
			case 59: // EmfBeginPath
				// Beginning a path resets the shared path builder. EmfEndPath, EmfCloseFigure and
				// EmfAbortPath act on the same builder below.
				renderer.getReader().getWriter().getPathBuilder().reset();
				break;
			case 60: // EmfEndPath
				renderer.getReader().getWriter().getPathBuilder().restoreSnapshot();
				break;
			case 61: // EmfCloseFigure
				renderer.getReader().getWriter().getPathBuilder().closeCurrent();
				break;
			case 62: // EmfFillPath
				this.renderer.fillPath();
				break;
			case 63: // EmfStrokeAndFillPath
				this.renderer.strokeAndFillPath();
				break;
			case 64: // EmfStrokePath
				this.renderer.strokePath();
				break;
			case 67: // EmfSelectClipPath
				{
					int mode = this.reader.readInt();
					this.renderer.selectClipPath(mode);
				}
				break;
			case 68: // EmfAbortPath
				renderer.getReader().getWriter().getPathBuilder().disable();
				break;
			case 71: // EmfFillRgn
				{
					this.reader.readRectangle();
					this.reader.readInt();
					// The bounds and the region data size are read only to move the cursor. The
					// region itself follows the brush index.
					int brushIndex = this.reader.readInt();

					HandleReader region = this.createHandleReader();
					this.renderer.drawRegion(region, null, this.getDrawingState().getBrush(brushIndex));
				}
				break;
			case 72: // EmfFrameRgn
				{
					this.reader.readRectangle();
					this.reader.readInt();
					int brushIndex = this.reader.readInt();
					// The frame width becomes the pen width. The int after it is read and ignored.
					int width = this.reader.readInt();
					this.reader.readInt();

					StrokeStyle pen = new StrokeStyle(this.getDrawingState().getBrush(brushIndex), width);

					HandleReader region = this.createHandleReader();
					this.renderer.drawRegion(region, pen, null);
				}
				break;
			case 73: // EmfInvertRgn
				{
					this.reader.readRectangle();
					this.reader.readInt();

					HandleReader region = this.createHandleReader();
					// An inverted region is drawn as an outline with a pen of the default colour
					// and no fill.
					this.renderer.drawRegion(region, new StrokeStyle(RgbColor.DEFAULT_COLOR), null);
				}
				break;
			case 74: // EmfPaintRgn
				{
					this.reader.readRectangle();
					this.reader.readInt();

					HandleReader region = this.createHandleReader();
					// The region is filled with the currently selected brush, not with a brush
					// index from the record.
					this.renderer.drawRegion(region, null, this.getDrawingState().getSelectedBrush());
				}
				break;
			case 75: // EmfExtSelectClipRgn
				{
					int regionDataSize = this.reader.readInt();
					int mode = this.reader.readInt();

					// With no region data, only mode 5 has an effect: it resets the clip. Any
					// other mode without data leaves the clip unchanged.
					if (regionDataSize == 0)
					{
						if (mode == 5)
						{
							// reset clip
							renderer.getReader().getWriter().resetClip();
						}
					}
					else
					{
						ClipRegion clipRegion = ClipUtil.readRegion(reader);

						// The region is disposed in finally, so it is released even when
						// renderPath throws.
						try
						{
							renderer.getReader().getWriter().renderPath(clipRegion, mode);
						}
						finally
						{
							clipRegion.dispose();
						}
					}
				}
				break;
			case 76: // EmfBitBlt
				this.readBlt(false);
				break;
			case 77: // EmfStretchBlt
				this.readBlt(true);
				break;
			case 81: // EmfStretchDIBits
				{
					// StretchDIBits lays out its fields in a different order from BitBlt: the
					// source size comes before the bitmap sizes and the destination size comes
					// last. So it is read here and not through readBlt. It passes an identity
					// transform to performRasterOp.
					reader.readRectangle();
					int xDest = reader.readInt();
					int yDest = reader.readInt();
					int xSrc = reader.readInt();
					int ySrc = reader.readInt();
					int widthSrc = reader.readInt();
					int heightSrc = reader.readInt();
					reader.readInt();
					int bitmapInfoSize = reader.readInt();
					reader.readInt();
					int bitsSize = reader.readInt();
					reader.readInt();
					int rasterOp = reader.readInt();
					int widthDest = reader.readInt();
					int heightDest = reader.readInt();

					// When the operation decides to draw, the image is read from the cursor left
					// after the last field.
					this.performRasterOp(new Bounds(xSrc, ySrc, widthSrc, heightSrc),
						new Bounds(xDest, yDest, widthDest, heightDest),
						rasterOp, new AffineMatrix(), bitmapInfoSize, bitsSize);
				}
				break;
			case 82: // EmfExtCreateFontIndirect
				{
					FontRecord font = new FontRecord(this.renderer.getReader().getErrorHandler());
					font.readFromPen(reader);
					this.getObjectTable().add(font);
				}
				break;
			case 83: // EmfExtTextOutA
				// Setting the flag before the call and clearing it in finally keeps ANSI decoding
				// limited to this one record, even if reading fails.
				this.ansiText = true;
				try
				{
					this.readExtTextOut();
				}
				finally
				{
					this.ansiText = false;
				}
				break;
			case 84: // EmfExtTextOutW
				this.readExtTextOut();
				break;
			case 85: // EmfPolyBezier16
				this.drawPolyBezier(1);
				break;
			case 86: // EmfPolygon16
				this.drawPolygon(1);
				break;
			case 87: // EmfPolyline16
				this.drawPolyline(1);
				break;
			case 88: // EmfPolyBezierTo16
				this.drawPolyBezier(3);
				break;
			case 89: // EmfPolylineTo16
				this.drawPolyline(3);
				break;
			case 90: // EmfPolyPolyline16
				this.drawPolyPolyline(1);
				break;
			case 91: // EmfPolyPolygon16
				this.drawPolyPolygon(1);
				break;
			case 92: // EmfPolyDraw16
				this.drawPolyDraw(1);
				break;
			case 93: // EmfCreateMonoBrush
				{
					DataReader reader = this.reader;

					// Record start, 8 bytes before the body. Both offsets below are counted from
					// here.
					int startPos = (int) reader.getStream().getPosition() - 8;
					int handleIndex = reader.readInt();
					reader.readInt();
					int bitmapInfoOffset = reader.readInt();
					reader.readInt();
					int bitsOffset = reader.readInt();
					int bitsSize = reader.readInt();

					reader.getStream().seek(bitmapInfoOffset + startPos);

					BitmapInfoHeader header = RecordReader2.readRecord(reader);
					BaseHandle brush;

					// Only 1-bit bitmaps become a two-colour pattern. Any other depth gives a
					// solid brush of RgbColor.SUBSTITUTE_COLOR without reading the bits.
					if (header.getBitCount() != 1)
					{
						brush = new ValueHolder2(RgbColor.SUBSTITUTE_COLOR);
						brush.setHandle(handleIndex);
					}
					else
					{
						// The two placeholder colours stand for the set and clear bits. The
						// pattern can then take the foreground and background at draw time.
						RgbColor[] colors = { ColorPairPainter.FOREGROUND, ColorPairPainter.BACKGROUND };

						// The bits are read from their own offset after the header, not from the
						// cursor left by the header read.
						reader.getStream().seek(startPos + bitsOffset);

						byte[] data = ImageFormatUtils.readMonochromeBits(header, colors, reader, bitsSize);

						brush = new ColorPairPainter(data);
						brush.setHandle(handleIndex);
					}

					this.getObjectTable().add(brush);
				}
				break;
			case 94: // EmfCreateDIBPatternBrushPt
				{
					DataReader reader = this.reader;

					// Same record-start base as for EmfCreateMonoBrush. The whole
					// device-independent bitmap, header and bits, is read from bitmapInfoOffset.
					int startIndex = (int) reader.getStream().getPosition() - 8;
					int handleIndex = reader.readInt();
					reader.readInt();
					int bitmapInfoOffset = reader.readInt();
					int bitmapInfoSize = reader.readInt();
					reader.readInt();
					int bitsSize = reader.readInt();

					// readDibAsBmp reads the header at this position, and the bits after it, for
					// as many bytes as the two sizes give.
					reader.getStream().seek(startIndex + bitmapInfoOffset);

					byte[] data = ImageFormatUtils.readDibAsBmp(reader, bitmapInfoSize, bitsSize);

					BaseHandle brush = new ByteArraySource(data);

					brush.setHandle(handleIndex);
					this.getObjectTable().add(brush);
				}
				break;
			case 95: // EmfExtCreatePen
				{
					StrokeStyle3 pen = new StrokeStyle3();
					pen.readExtPen(this.reader);
					this.getObjectTable().add(pen);
				}
				break;
			case 96: // EmfPolyTextOutA
				this.ansiText = true;
				try
				{
					this.readDrawFlags();
				}
				finally
				{
					this.ansiText = false;
				}
				break;
			case 97: // EmfPolyTextOutW
				this.readDrawFlags();
				break;
			case 108: // EmfSmallTextOut
				{
					long point = this.reader.readPoint();
					int textLength = this.reader.readInt();
					// A zero length ends the record here. The options, mode, scales and bounds are
					// then not read, and nothing is drawn.
					if (textLength != 0)
					{
						int options = this.reader.readInt();
						int graphicsMode = this.reader.readInt();
						float scaleX = this.reader.readFloat();
						float scaleY = this.reader.readFloat();

						Bounds empty = new Bounds();
						// Option bit 0x100 means the record has no bounds rectangle. An empty
						// Bounds is used instead, and the text follows at once.
						Bounds bounds = (options & 0x100) == 0 ? this.reader.readRectangle() : empty;

						this.drawTextRun(this.decodeText(textLength, options), options, point, bounds, graphicsMode, scaleX, scaleY, null);
					}
				}
				break;
			case 114: // EmfAlphaBlend
				{
					this.reader.readRectangle();
					int xDest = this.reader.readInt();
					int yDest = this.reader.readInt();
					int widthDest = this.reader.readInt();
					int heightDest = this.reader.readInt();

					// The first two bytes of the blend function are skipped. The third is the
					// constant alpha and the fourth the alpha format.
					this.reader.readByte();
					this.reader.readByte();
					byte constantAlpha = this.reader.readByte();
					// Masked so the comparison with 1 below treats the byte as unsigned.
					int alphaFormat = this.reader.readByte() & 0xff;

					int xSrc = this.reader.readInt();
					int ySrc = this.reader.readInt();
					AffineMatrix xForm = this.reader.readMatrix();
					this.reader.readColor();
					this.reader.readInt();
					this.reader.readInt();
					int bitmapInfoSize = this.reader.readInt();
					this.reader.readInt();
					int bitsSize = this.reader.readInt();
					int widthSrc = this.reader.readInt();
					int heightSrc = this.reader.readInt();

					Bounds srcRect = new Bounds(xSrc, ySrc, widthSrc, heightSrc);
					Bounds destRect = new Bounds(xDest, yDest, widthDest, heightDest);

					DataReader a = this.reader;
					BitmapImage bitmap;

					// per-pixel alpha
					if (alphaFormat == 1)
					{
						// Kept so the pixel data can be found at imageStart + bitmapInfoSize once
						// the header has been read.
						int imageStart = (int) a.getStream().getPosition();
						BitmapInfoHeader header = RecordReader2.readRecord(a);

						// Per-pixel alpha is decoded here only for 32-bit bitmaps with compression
						// 3 and an exact size. For example, width 10 and height -5 need bitsSize
						// 10 * 5 * 4 = 200. Any mismatch leaves bitmap null and the record draws
						// nothing.
						if (header.getBitCount() != 32 || header.getCompression() != 3
							|| bitsSize != header.getWidth() * Math.abs(header.getHeight()) * 4)
						{
							bitmap = null;
						}
						else
						{
							// Skips any colour masks or other data between the header and the
							// pixels.
							a.getStream().seek(imageStart + bitmapInfoSize);

							if (header.getHeight() > 0)
							{
								// bottom-up rows
								bitmap = new BitmapImage(header.getWidth(), header.getHeight());
								BitmapPixels pixels = bitmap.createGraphics();

								// A positive height means rows are stored bottom-up. The first row
								// read is written to the last image row: with height 4 the rows go
								// to 3, 2, 1, 0.
								for (int i = header.getHeight() - 1; i >= 0; i--)
								{
									for (int j = 0; j < header.getWidth(); j++)
									{
										byte b = a.readByte();
										byte g = a.readByte();
										byte r = a.readByte();
										byte alpha = a.readByte();
										// Each stored pixel is in blue, green, red, alpha byte
										// order. It is written at row i, column j of the image.
										pixels.setArgb(header.getWidth() * i + j, alpha, r, g, b);
									}
								}

								pixels.writeBack();
							}
							else
							{
								// A negative height means rows are already top-down. The bytes are
								// used as they are, with the height made positive.
								byte[] data = a.readBytes(bitsSize);
								bitmap = new BitmapImage(header.getWidth(), -header.getHeight(), 2498570, data, null);
							}
						}
					}
					else
					{
						bitmap = new BitmapImage(ImageFormatUtils.readDibAsBmp(a, bitmapInfoSize, bitsSize));
					}

					if (bitmap != null)
					{
						// Read as unsigned: 255 leaves the image alone, and lower values scale its
						// alpha.
						int alphaValue = constantAlpha & 0xff;

						try
						{
							// The colour matrix scales the alpha channel. For example, a constant
							// alpha of 128 multiplies every pixel's alpha by 128 / 255, about
							// 0.50.
							if (alphaValue != 255)
							{
								ColorMatrix2 colorMatrix = new ColorMatrix2();
								colorMatrix.set(3, 3, alphaValue / 255.0F);

								ColorFilterSettings effect = new ColorFilterSettings();
								effect.concatColorMatrix(colorMatrix);

								bitmap.applyEffect(effect);
							}

							// The bitmap is re-encoded as PNG so drawImage gets encoded bytes like
							// the other image paths. The stream is closed in finally.
							MemoryStream sink = new MemoryStream();

							try
							{
								bitmap.savePng(sink);
								this.renderer.drawImage(srcRect, destRect, xForm, sink.toByteArray());
							}
							finally
							{
								sink.close();
							}
						}
						finally
						{
							// Disposed in finally, so the bitmap is released even if the effect,
							// the encoding or the draw throws.
							bitmap.dispose();
						}
					}
				}
				break;
			case 118: // EmfGradientFill
				{
					this.reader.readRectangle();

					int vertexCount = this.reader.readInt();
					int meshCount = this.reader.readInt();
					int fillMode = this.reader.readInt();

					// A negative count from the record is rejected before any array is made.
					if (vertexCount < 0)
					{
						throw new IllegalStateException("Unexpected gradient vertex count.");
					}

					// arrays grow with the vertices actually read from the record
					long[] vertices = new long[Math.min(vertexCount, 16)];
					RgbColor[] colors = new RgbColor[vertices.length];

					// The arrays start at no more than 16 entries and double as vertices are read.
					// A large declared count then fails on the reads instead of allocating memory
					// for all of it at once.
					for (int i = 0; i < vertexCount; i++)
					{
						if (i == vertices.length)
						{
							// Growth is capped at the declared count. For example, with 40
							// vertices the capacity goes 16, 32, then min(40, 64) = 40.
							int capacity = (int) Math.min((long) vertexCount, vertices.length * 2L);
							vertices = Arrays.copyOf(vertices, capacity);
							colors = Arrays.copyOf(colors, capacity);
						}

						vertices[i] = this.reader.readPoint();

						// Each channel is a 16-bit value. The fourth value is read and dropped.
						int red = this.reader.readShort() & 0xffff;
						int green = this.reader.readShort() & 0xffff;
						int blue = 0xffff & this.reader.readShort();
						this.reader.readShort();

						// Only the high byte of each channel is kept. For example, 0xFF00 becomes
						// 0xFF and 0x80FF becomes 0x80.
						colors[i] = RgbColor.rgb(red >> 8, green >> 8, blue >> 8);
					}

					StreamFunction gradient;

					// Fill modes 0, 1 and 2 each pick their own gradient builder. Any other mode
					// throws after the vertices have been read.
					switch (fillMode)
					{
						case 0:
							gradient = new HorizontalRectGradient();
							break;
						case 1:
							gradient = new RotatedTransform();
							break;
						case 2:
							gradient = new IndexedTripleReader();
							break;
						default:
							throw new IllegalStateException("Unexpected gradient fill mode.");
					}

					// The builder reads meshCount mesh entries from the cursor, which stands right
					// after the last vertex.
					gradient.writeTo(this.reader, meshCount);

					this.renderer.fillGradient(gradient.build(vertices, colors));
				}
				break;
			default:
				// An unknown record type is reported without setting strict mode, and its body is
				// left unread.
				this.renderer.getSource().getColorSpace().report(2, 3, "Record with '{0}' type is not supported.", Integer.valueOf(recordType));
				break;
		}
	}

	public final StyledNode getOutputNode()
	{
		// Returns the handler's result. It needs the renderer, so it must be called before execute
		// clears it.
		return ((RasterCanvasHandler) this.renderer).getResult();
	}

	/**
	 * Tells the handler's reader that no more records follow. It also needs the renderer still
	 * set.
	 */
	public final void flushDecoder()
	{
		((RasterCanvasHandler) this.renderer).getReader().notifyFinish();
	}

	@Override
	public final void execute() throws Exception
	{
		// Runs the renderer once and then drops it. A second call does nothing, and any later
		// processRecord, getOutputNode or flushDecoder call would find no renderer.
		AbstractDecoder r = this.renderer;

		if (r != null)
		{
			r.execute();
			this.renderer = null;
		}
	}

	/**
	 * The brush of a LogBrush (EMF and WMF): style 0 solid, 1 hollow, 2 hatched; other styles take
	 * the fallback colour as a solid brush.
	 */
	static BaseHandle createBrush(int style, RgbColor color, int hatch, RgbColor fallback)
	{
		switch (style)
		{
			case 0:
				return new ValueHolder2(color);
			case 1:
				return new NullResourceFactory();
			case 2:
				return new PaintStateFactory(hatch, color);
			// The EMF brush record passes RgbColor.DEFAULT_COLOR as the fallback, so a style of 3
			// or more there gives a solid brush of that colour.
			default:
				return new ValueHolder2(fallback);
		}
	}

	/**
	 * Set in the "To" forms of the bezier and polyline records: the points start at the current
	 * position, which then moves to the last point.
	 */
	private static boolean hasLastPointFlag(int mode)
	{
		return (mode & 2) == 2;
	}

	// 16-bit point coordinates
	private static boolean hasDrawFlag(int mode)
	{
		return (mode & 1) == 1;
	}
}
