/*
 * Turns decoded metafile drawing calls into nodes of a styled drawing tree that the reader
 * collects. Each shape method has two paths. If the writer's path builder reports it is enabled,
 * the geometry is added to the path under construction. Otherwise a ClipNode is built and sent
 * through submitOperation or queueOperation to applyPaint, which attaches the pen, brush and fill
 * code and adds the node. strokePath, fillPath, strokeAndFillPath and selectClipPath consume the
 * builder's snapshot and then clear it. Text becomes one TextNode per code point under a
 * transformed layer, and raster images are composited pixel by pixel against the rendered drawing,
 * then re-encoded.
 */
package app.codec;

/**
 * All overrides share state only through getReader(): its writer (GraphicsState) holds the pen,
 * brush, position and path builder, and the reader receives every finished node.
 */
final class RasterCanvasHandler extends AbstractDecoder
{
	RasterCanvasHandler(MetafileInfo mHeader, boolean squareTipStart, RenderSettings r) { super(mHeader, squareTipStart, r); }
	
	@Override
	final void strokePath() throws Exception
	{
		// A null pen (binary raster op 11) means there is nothing to stroke, so the snapshot stays
		// in place and is not emitted.
		StrokeStyle rectPen = getRasterOpPaint();
		if (getReader().getWriter().getPathBuilder().getSnapshot() != null && rectPen != null)
		{
			getReader().getWriter().getPathBuilder().getSnapshot().setStroke( rectPen );
			refreshLayer();
		}
	}
	
	@Override
	final void strokeAndFillPath() throws Exception
	{
		Brush brush = getReader().getWriter().getSelectedBrush();
		StrokeStyle rectPen = getRasterOpPaint();
		// The snapshot is emitted if at least one of brush or pen exists; the other may still be
		// null and is set as null.
		if (getReader().getWriter().getPathBuilder().getSnapshot() != null && (brush != null || rectPen != null))
		{
			getReader().getWriter().getPathBuilder().commitPending();
			getReader().getWriter().getPathBuilder().getSnapshot().setPaint( brush );
			getReader().getWriter().getPathBuilder().getSnapshot().setStroke( rectPen );
			refreshLayer();
		}
	}
	
	@Override
	final void fillPath() throws Exception
	{
		Brush brush = getReader().getWriter().getSelectedBrush();
		if (getReader().getWriter().getPathBuilder().getSnapshot() != null && brush != null)
		{
			getReader().getWriter().getPathBuilder().commitPending();
			getReader().getWriter().getPathBuilder().getSnapshot().setPaint( brush );
			refreshLayer();
		}
	}
	
	@Override
	final void selectClipPath(int mode) throws Exception
	{
		// Without a recorded path there is nothing to clip with, so the clip state is left
		// unchanged.
		if (getReader().getWriter().getPathBuilder().getSnapshot() == null)
			return;
		getReader().getWriter().getPathBuilder().commitPending();
		getReader().getWriter().getPathBuilder().getSnapshot().setFlags( GdiFillModeConverter.toFillCode(getReader().getWriter().getAlpha()) );
		getReader().getWriter().applyClip( getReader().getWriter().getPathBuilder().getSnapshot(), mode );
		// The snapshot is cleared after it becomes the clip, so a later stroke or fill does not
		// paint the clip path again.
		getReader().getWriter().getPathBuilder().clearSnapshot();
	}
	
	@Override
	final void setPixel(long pt, RgbColor color) throws Exception
	{
		// A pixel is a zero-length path from pt to pt, stroked with a pen of the given colour; the
		// pen is never null here, so applyPaint always adds the node.
		ClipNode gp = ClipNode.fromLongs( pt, pt );
		StrokeStyle rectPen = new StrokeStyle( color );
		gp.setStroke( rectPen );
		applyPaint( gp, rectPen, null );
	}
	
	@Override
	final void fillPattern(Bounds rect) throws Exception
	{
		// A pattern fill uses only the brush, with no outline.
		submitOperation( ClipNode.fromRect( rect ), false, true );
	}
	
	@Override
	final void drawEllipse(Bounds rect) throws Exception
	{
		// Normalizing first lets a rectangle given with right before left still draw; a rectangle
		// that is empty after normalizing draws nothing.
		Bounds rct = MathUtils.normalizeRect( rect );
		if (rct.isEmpty())
			return;
		submitOperation( PathFactory.pathFromCurve( rct ), true, true );
	}
	
	@Override
	final void drawRectangle(Bounds rect) throws Exception
	{
		if (getReader().getWriter().getPathBuilder().isEnabled())    //record clip
		{
			// While a path is recorded, the rectangle is added as four corners in the order
			// top-left, top-right, bottom-right, bottom-left instead of being painted.
			long[] shape = { PointPacking.packFloats(rect.getLeft(), rect.getTop()), PointPacking.packFloats(rect.getRight(), rect.getTop()),
				PointPacking.packFloats(rect.getRight(), rect.getBottom()), PointPacking.packFloats(rect.getLeft(), rect.getBottom()) };
			getReader().getWriter().getPathBuilder().lineTo( shape );
		}
		else
			submitOperation( ClipNode.fromRect( rect ), true, true );
	}
	
	@Override
	final void fillBackground(Bounds rc) throws Exception
	{
		// The background flag makes queueOperation replace a selected brush with a solid brush of
		// the effective fill colour; without a selected brush nothing is filled.
		queueOperation( ClipNode.fromRect( rc ), false, true, true );
	}
	
	@Override
	final void drawRoundRect(Bounds rect, long col) throws Exception
	{
		submitOperation( PathFactory.createBorder( rect, col ), true, true );
	}
	
	@Override
	final void drawRegion(HandleReader reader, StrokeStyle rectPen, Brush brush) throws Exception
	{
		// Every rectangle of the handle's table becomes a subpath of one ClipNode, so the whole
		// region is painted as a single node with the given pen and brush.
		ClipNode mPath = new ClipNode();
		for (int i = 0; i < reader.getTable().size(); ++i)
			mPath.append( LongRangeList.fromRect(reader.getTable().get(i)) );
		applyPaint( mPath, rectPen, brush );
	}
	
	@Override
	final void fillGradient(StyledNode node) throws Exception
	{
		// The gradient node is added as given; no pen, brush or fill code from the current state
		// is applied.
		getReader().addNode( node );
	}
	
	/**
	 * The drawing built so far: the walker's chain of layers.
	 */
	final StyledNode getResult()
	{
		return getReader().getContext().getChain();
	}

	/**
	 * Returns the same chain as getResult.
	 */
	final StyledNode getCurrentLayer()
	{
		return getReader().getContext().getChain();
	}
	
	@Override
	final void drawText(long org, String str, LongArrayList dx, int flag, float scaleWidth, float scaleHeight, ClipNode dstRect) throws Exception
	{
		// Empty text adds no node and leaves the current position unchanged.
		if (!StringChecks.hasText( str ))
			return;
		
		// A zero scale factor is treated as 1 so that the glyph matrices do not collapse to
		// nothing.
		if (MathUtils.isZeroFloat( scaleWidth )) scaleWidth = 1.0f;
		if (MathUtils.isZeroFloat( scaleHeight )) scaleHeight = 1.0f;
		
		GraphicsState context = getReader().getWriter();
		// Bit 0x01 of the text alignment selects drawing at the current position and advancing it,
		// instead of drawing at org.
		boolean isDynamic = (context.getTextAlign() & 0x01) != 0;
		
		// control characters are replaced by spaces
		StringBuilder builder = new StringBuilder();
		for (int codePoint : new CodePointIterator(str))
		{
			// C0 (0–31) and C1 (128–159) code points each become one space, so the token keeps one
			// code point per original character.
			boolean isControl = codePoint >= 0 && codePoint <= 31 || codePoint >= 128 && codePoint <= 159;
			StringAppender.appendIfNotNull( builder, isControl ? " " : CodePoints.codePointToString(codePoint) );
		}
		String token = builder.toString();
		
		LongArrayList pointCoords;
		// Without explicit offsets, textToPath measures each code point's width as an x advance
		// with y 0.
		if (dx == null)
			pointCoords = textToPath( token );        //if dx is null use default char width
		else
			pointCoords = dx;
		
		// startOff is the total advance, e.g. advances (5,0), (7,0), (6,0) sum to (18,0).
		long startOff = sumGlyphOffsets( pointCoords );
		
		// dstHgt is the far corner of the text box: the total x advance, and the total y plus the
		// font ascent, e.g. (18,0) with ascent 10 gives (18,10).
		long dstHgt = PackedPoints.packFloats(Float.intBitsToFloat((int)startOff), PackedPoints.highFloat(startOff) + context.getFont().getAscent());
		
		long destOff = org;
		// In this mode drawing starts at the current position, which then moves by the total
		// advance: (100,50) plus (18,0) becomes (118,50).
		if (isDynamic)
		{
			destOff = context.getCurrentPosition();
			context.setCurrentPosition( PointPacking.addPoints(destOff, startOff) );
		}
		
		AffineMatrix matrix = context.buildTextGlyph( destOff, dstHgt, flag, scaleWidth, scaleHeight );

		// The clip rectangle is transformed by the current graphics matrix, while the glyphs get
		// their own matrix on the inner layer.
		if (dstRect != null)
			dstRect.applyTransform( context.getGraphics().createResult() );     //multiply clip rectangle
		
		// The parent node carries the clip. Its child layer carries the glyph matrix and holds an
		// optional background rectangle followed by the glyph nodes.
		StyledNode parent = new StyledNode();
		parent.setClip( dstRect );
		
		StyledNode layer = new StyledNode();
		layer.setTransform( matrix );
		parent.append( layer );
		
		// A rectangle is drawn behind the text only when the effective fill colour has non-zero
		// alpha; in glyph space it runs from (0, minus the descent) to dstHgt.
		if (getReader().getWriter().getEffectiveFillColor().alpha() != 0)        //has a background color
		{
			ClipNode node = ClipNode.fromRect( new Bounds(PointPacking.packFloats(0, PointPacking.highFloat(0) - context.getFont().getDescent()), dstHgt) );
			node.setPaint( new ColorSource(getReader().getWriter().getEffectiveFillColor()) );
			layer.append( node );
		}

		drawText( layer, token, pointCoords, flag, scaleWidth, scaleHeight );
		getReader().addLayer( parent );
	}
	
	@Override
	final void lineTo(long org) throws Exception
	{
		// While a path is recorded, this adds a two-point segment from the current position to
		// org; this method does not move the current position itself.
		if (getReader().getWriter().getPathBuilder().isEnabled())
		{
			long[] shape = { getReader().getWriter().getCurrentPosition(), org };
			getReader().getWriter().getPathBuilder().lineTo( shape );
		}
		else
			submitOperation( ClipNode.fromLongs(getReader().getWriter().getCurrentPosition(), org), true, false );
	}
	
	@Override
	final void drawImage(Bounds target, Bounds source, AffineMatrix matrix, byte[] tr) throws Exception
	{
		// The image header read from the bytes gives the bitmap's origin and pixel size for the
		// resource node.
		PageBox2 area = ImageFormatUtils.readImageInfoAuto( tr );
		ResourceNode bitmap = new ResourceNode( PointPacking.packFloats(area.getLeft(), area.getTop()), PointPacker.toCanonical(area.getPixelSize()), tr );
		
		// The inner node applies the record's matrix to the bitmap. The outer node clips to the
		// target and maps between the target and source rectangles.
		StyledNode parent = new StyledNode();
		parent.append( bitmap );
		parent.setTransform( matrix.copyMatrix() );
		
		StyledNode layer = new StyledNode();
		layer.append( parent );
		layer.setClip( ClipNode.fromRect(target) );
		layer.setTransform( AffineMatrix.between(target, source) );
		getReader().addNode( layer );
	}
	
	@Override
	final void drawChord(Bounds rect, long org, long org2) throws Exception
	{
		// An empty bounding rectangle draws no chord; drawPie below does not make this check.
		if (rect.isEmpty())
			return;
		submitOperation( PathFactory.createOffsetPath( rect, org, org2 ), true, true );
	}
	
	@Override
	final void drawPie(Bounds rect, long org, long org2) throws Exception
	{
		submitOperation( PathFactory.createLeftOffsetPath( rect, org, org2 ), true, true );
	}
	
	@Override
	final void drawArc(Bounds rect, long org, long org2) throws Exception
	{
		if (rect.isEmpty())
			return;
		// The writer's draw mode is passed to the segment builder, and arcs are stroked only,
		// never filled.
		submitOperation( PathFactory.createOffsetPathSegments( rect, org, org2, getReader().getWriter().getDrawMode()), true, false );
	}
	
	@Override
	final void drawPolygon(long[] pl) throws Exception
	{
		if (pl.length == 0) return;

		if (getReader().getWriter().getPathBuilder().isEnabled())            // add to path instance
		{
			// Each recorded polygon is followed by commitCurrent, while drawPolyline only appends
			// its points.
			getReader().getWriter().getPathBuilder().lineTo( pl );
			getReader().getWriter().getPathBuilder().commitCurrent();
		}
		else
			submitOperation( PathFactory.pathFromPoints(pl, true), true, true );
	}

	@Override
	final void drawBeziers(long[] pl) throws Exception
	{
		if (pl.length == 0) return;

		if (getReader().getWriter().getPathBuilder().isEnabled())            // add to path instance
			getReader().getWriter().getPathBuilder().moveTo( pl );
		else
			submitOperation( PathFactory.pathFromArray( pl ), true, false );
	}
	
	@Override
	final void handleBytesPair(Bounds targetRect, Bounds desRect, byte[] bytes) throws Exception
	{
		// With an identity matrix, only the target-to-source mapping in drawImage applies.
		drawImage( targetRect, desRect, new AffineMatrix(), bytes );
	}
	
	@Override
	final void drawRasterImage(Bounds targetRect, Bounds desRect, byte[] bytes, int rasterOp) throws Exception
	{
		// A flip is detected when the target and source widths differ in sign, e.g. target width
		// -40 with source width 40 sets invertX.
		boolean invertX = NumberMath.signum(targetRect.getWidth()) != NumberMath.signum(desRect.getWidth());      //if sign(sx) != sign(dx) invertX
		boolean invertY = NumberMath.signum(targetRect.getHeight()) != NumberMath.signum(desRect.getHeight());
		
		
		Bounds tet = normalizeRect( targetRect );
		Bounds tdet = normalizeRect( desRect );
		
		long orderPair = tdet.hashLong();
		// The low and high halves of tdet.hashLong() are read as floats and rounded, giving the
		// working bitmap width (low int) and height (high int).
		long maxSize = PointPacker.packInts( Math.round(Float.intBitsToFloat((int)orderPair)), Math.round(PackedPoints.highFloat(orderPair)) );
		boolean reject = true;
		
		// halve the bitmap size until both sides are at most 1000
		while (reject) {
		reject = false;
		if ((int)maxSize > 1000 || (int)(maxSize >>> 32) > 1000)
		{
			if ((int)maxSize > 50)
				maxSize = PointPacker.packInts( (int)maxSize / 2, (int)(maxSize >>> 32) );
			if ((int)(maxSize >>> 32) > 50)
				maxSize = PointPacker.packInts( (int)maxSize, (int)(maxSize >>> 32) / 2 );
			reject = true;
		}
		} // while statement

		// The mask is null when the op is not one of the five supported codes or the mask bytes
		// cannot be read; then nothing is drawn.
		BitmapImage otm = rasterizeMask( bytes, tet, maxSize, rasterOp, invertX, invertY );
		
		if (otm == null)
			return;
		
		try
		{
			// The rasterizer is created on first use and kept by the reader.
			if (getReader().getRasterizer() == null)
				getReader().initRasterizer();
			// Renders the drawing so far inside tdet at maxSize, which gives the destination
			// pixels that the mask is combined with.
			BitmapImage otretm = getReader().getRasterizer().renderTile(tdet, maxSize);      //bitmap to draw
			try
			{
				//apply raster operation
				for (int x = 0; x < otm.getWidth(); ++x)
					for (int y = 0; y < otm.getHeight(); ++y)
					{
						int output = otretm.getPixel(x, y);
						int texture = otm.getPixel(x, y);
						if ((output & 0xFF000000) == 0) output = 0x00FFFFFF;        //transparent destination counts as white

						// Each case combines the mask pixel (texture) with the destination pixel
						// (output) into texture, which is written back to the destination bitmap.
						switch (rasterOp)
						{
							case 4457256:
								// Keeps only the texture bits that are clear in the destination.
								texture &= ~output;
								break;
							case 6684742:
								// Opaque black texture takes the destination. Otherwise, unless
								// the destination is opaque black, RGB is XORed and alpha ORed:
								// texture 0xFF00FF00 over white 0x00FFFFFF (made opaque) gives
								// 0xFFFF00FF.
								if (texture == 0xFF000000)
									texture = output;
								else if (output != 0xFF000000)
								{
									if ((output & 0xFF000000) == 0) output |= 0xFF000000;
									texture = ((texture ^ output) & 0x00FFFFFF) | ((output | texture) & 0xFF000000);
								}
								break;
							case 8913094:
								// Opaque black on either side gives opaque black, and opaque white
								// texture takes the destination; otherwise, unless the destination
								// is opaque white, RGB is ANDed and alpha ORed.
								if (texture == 0xFF000000 || output == 0xFF000000)
									texture = 0xFF000000;
								else if (texture == 0xFFFFFFFF) texture = output;
								else if (output != 0xFFFFFFFF)
									texture = ((texture & output) & 0x00FFFFFF) | ((output | texture) & 0xFF000000);
								break;
							case 12255782:
							{
								// A pure white texture contributes no alpha. The RGB becomes
								// inverted texture OR destination, so texture 0xFFFFFFFF yields
								// the destination's RGB with the destination's alpha.
								int alpha = (texture & 0x00FFFFFF) == 0x00FFFFFF ? 0 : texture & 0xFF000000;
								texture = (~texture | output) & 0x00FFFFFF;
								output = (output | alpha) & 0xFF000000;
								texture |= output;
								break;
							}
							case 15597702:
								// Opaque black texture over a pixel with zero alpha takes that
								// pixel; any other pair is ORed.
								if ((texture & 0xFFFFFFFFL) == 0xFF000000L && (output & 0xFF000000) == 0)
									texture = output;
								else
									texture |= output;
								break;
							default:
								// Only reached for codes that rasterizeMask rejects, and those
								// already return before the loop because the mask is null.
								throw new IllegalArgumentException("Given raster operation is not supported by method: " + rasterOp + "\r\nParameter name: rasterOp");
						}
						
						otretm.setPixel(x, y, new RgbColor(texture));
					}

				//encode the result
				{
				ByteSink ms = new ByteSink();
				try
				{
					// The composited bitmap is encoded with format code 6, and the result replaces
					// the bytes parameter as the node's payload.
					otretm.saveInFormat( ms, 6 );
					bytes = ms.toByteArray();
				}
				finally
				{
					ms.close();
				}
				}

				// The result is placed at the normalized source rectangle, not the target.
				ResourceNode render = new ResourceNode( tdet.toLong(), tdet.hashLong(), bytes );
				getReader().addNode( render );
			}
			finally
			{
				// The destination bitmap is released first; the outer finally then releases the
				// mask, even if compositing throws.
				otretm.dispose();
			}
		}
		finally
		{
			otm.dispose();
		}
	}
	
	@Override
	final void drawPolyPolygon(long[][] grid) throws Exception
	{
		if (grid.length == 0) return;

		if (getReader().getWriter().getPathBuilder().isEnabled())            // add to path instance
		{
			for (long[] pl : grid)
			{
				getReader().getWriter().getPathBuilder().lineTo( pl );
				// Each ring is closed after its points are added, unlike drawPolyPolyline, which
				// commits each line open.
				getReader().getWriter().getPathBuilder().closeCurrent();
			}
		}
		else
			submitOperation( PathFactory.pathFromPolylines(grid, true), true, true );
	}
	
	@Override
	final void drawPolyPolyline(long[][] grid) throws Exception
	{
		if (grid.length == 0) return;

		if (getReader().getWriter().getPathBuilder().isEnabled())    // add to path instance
		{
			for (long[] pl : grid)
			{
				getReader().getWriter().getPathBuilder().lineTo( pl );
				getReader().getWriter().getPathBuilder().commitCurrent();
			}
		}
		else
			submitOperation( PathFactory.pathFromPolylines(grid, false), true, false );
	}
	
	@Override
	final void drawPolyline(long[] pl) throws Exception
	{
		if (pl.length == 0) return;

		if (getReader().getWriter().getPathBuilder().isEnabled())            // add to path instance
			getReader().getWriter().getPathBuilder().lineTo( pl );
		else
			submitOperation( PathFactory.pathFromPoints(pl, false), true, false );
	}

	/**
	 * Flips negative extents to positive ones while keeping the covered area, e.g. x 10 with width
	 * -4 becomes x 6 with width 4.
	 */
	private static Bounds normalizeRect(Bounds rect)
	{
		float x = rect.getX();
		float width = rect.getWidth();
		if (width < 0)
		{
			x += width;
			width = -width;
		}
		float y = rect.getY();
		float height = rect.getHeight();
		if (height < 0)
		{
			y += height;
			height = -height;
		}
		return new Bounds(x, y, width, height);
	}
	
	private StrokeStyle getRasterOpPaint()
	{
		// binary raster operation of the current state
		int rop = getReader().getWriter().getRenderFlags();
		// Maps the writer's binary raster op to a pen. Code 11 yields no pen. Codes 1 and 16 give
		// a black or white pen at the palette's stroke width, and 13 the cached style. Code 7 and
		// unlisted codes report the op and set strict mode.
		switch (rop)
		{
			case 1: return new StrokeStyle( RgbColor.BLACK, getReader().getWriter().getPalette().getStrokeWidth() );
			case 11: return null;
			case 13: return getReader().getWriter().getCachedStyle();
			case 7:
				StrokeStyle sty;
				if (getReader().getWriter().getCachedStyle() != null)
				{
					// The cached style is copied before markModified, so the writer's cached
					// instance is not changed.
					sty = getReader().getWriter().getCachedStyle().copy();
					sty.markModified();
				}
				else
					sty = new StrokeStyle( RgbColor.DEFAULT_COLOR );
				getSource().getColorSpace().report( 2, 3, "'{0}' binary raster operation is partly supported.",
						RasterOpNames.binaryRopName(getReader().getWriter().getRenderFlags()) );
				getSource().setStrict(true);
				return sty;
			case 16:
				return new StrokeStyle( RgbColor.WHITE, getReader().getWriter().getPalette().getStrokeWidth() );
			
			default:
				getSource().getColorSpace().report( 2, 3, "'{0}' binary raster operation is not supported.",
					RasterOpNames.binaryRopName(getReader().getWriter().getRenderFlags()) );
				getSource().setStrict(true);
				return getReader().getWriter().getCachedStyle();
		}
	}
	
	/// <summary>submit triple args</summary>
	private void submitOperation(ClipNode mPath, boolean isStroke, boolean isFill) throws Exception
	{
		queueOperation( mPath, isStroke, isFill, false );
	}
	
	private void queueOperation(ClipNode mPath, boolean isStroke, boolean isFill, boolean isBackground) throws Exception
	{
		GraphicsState context = getReader().getWriter();
		
		// The pen is looked up only for stroked shapes, so raster op reports and strict mode come
		// only from stroked operations.
		StrokeStyle rectPen = isStroke ? getRasterOpPaint() : null;
		Brush brush = isFill ? context.getSelectedBrush() : null;
		
		if (isBackground && brush != null)
			brush = new ColorSource( context.getEffectiveFillColor() );
		
		applyPaint( mPath, rectPen, brush );
	}
	
	/// <summary>set appareance to node</summary>
	private void applyPaint(ClipNode mPath, StrokeStyle rectPen, Brush brush) throws Exception
	{
		// With neither pen nor brush, the node is dropped rather than added unpainted.
		if (rectPen == null && brush == null)
			return;
		
		mPath.setStroke( rectPen );
		mPath.setPaint( brush );
		// The fill code comes from the writer's getAlpha() value, as in selectClipPath and
		// refreshLayer.
		mPath.setFlags( GdiFillModeConverter.toFillCode(getReader().getWriter().getAlpha()) );
		getReader().addNode( mPath );
	}
	
	/// <summary>add the current clip path as a node and reset it</summary>
	private void refreshLayer() throws Exception
	{
		// Callers must check that a snapshot exists. The snapshot is transformed by a copy of the
		// current graphics matrix, added, then cleared so the next path starts empty.
		getReader().getWriter().getPathBuilder().getSnapshot().setFlags( GdiFillModeConverter.toFillCode(getReader().getWriter().getAlpha()) );
		getReader().getWriter().getPathBuilder().getSnapshot().applyTransform( getReader().getWriter().getGraphics().createResult().copyMatrix() );     //multiply clip rectangle
		getReader().addNode( getReader().getWriter().getPathBuilder().getSnapshot() );
		getReader().getWriter().getPathBuilder().clearSnapshot();
	}
	
	/// <summary> draw string at specified pen position</summary>
	private void drawText(StyledNode layerer, String str, LongArrayList dx, int count, float scaleWidth, float scaleHeight) throws Exception
	{
		// Whitespace-only text adds no glyph nodes, though the caller still adds the parent layer
		// with any background.
		if (!StringChecks.hasText( StringUtils4.trimWhitespace(str) ))
			return;
		
		GraphicsState gstate = getReader().getWriter();
		long pos = 0;
		{
			int i = 0;
			// One dx entry is read per code point, in step with the iteration, so dx needs at
			// least as many entries as str has code points.
			for (int codePoint : new CodePointIterator(str))
			{
				//draw only one character a time
				TextNode text = new TextNode( gstate.getFont(), gstate.getStrokeColor(), RgbColor.TRANSPARENT, 0L, CodePoints.codePointToString(codePoint), 0.0f );
				text.setTransform( gstate.buildStrokeMatrix(pos, count, scaleWidth, scaleHeight) );
				layerer.append( text );
				long point = dx.get( i++ );
				// pos accumulates the advances, e.g. after (5,0) and (7,0) the third glyph sits at
				// (12,0).
				pos = PointPacking.packFloats(Float.intBitsToFloat((int)pos) + Float.intBitsToFloat((int)point), PointPacking.highFloat(pos) + PointPacking.highFloat(point));
			}
		}
	}
	
	/// <summary>sum dx</summary>
	private static long sumGlyphOffsets(LongArrayList dx)
	{
		// The low 32 bits of each packed offset are read as x and the high bits as y, and both are
		// summed in float.
		float sumX = 0;
		float sumY = 0;
		for (int i = 0; i < dx.size(); ++i)
		{
			long p = dx.get(i);
			sumX += Float.intBitsToFloat((int)p);
			sumY += PointPacking.highFloat(p);
		}
		return PackedPoints.packFloats(sumX, sumY);
	}
	
	/// <summary>measure the advance of each character</summary>
	private LongArrayList textToPath(String str) throws Exception
	{
		LongArrayList arr = new LongArrayList();
		for (int codePoint : new CodePointIterator(str))
			arr.add( PointPacking.packFloats(Float.intBitsToFloat((int) getReader().getWriter().getStringWidth(CodePoints.codePointToString(codePoint))), 0.0f) );
		return arr;
	}
	
	/// <summary>rasterize mask with raster op</summary>
	private static BitmapImage rasterizeMask(byte[] mask, Bounds mBox, long desSz, int rasterOp, boolean invertX, boolean invertY)
	{
		{
			// Accepts the same five op codes that drawRasterImage's compositing switch handles;
			// any other code yields null.
			switch (rasterOp)
			{
				case 4457256:
				case 6684742:
				case 8913094:
				case 12255782:
				case 15597702:
					break;
				
				default:
					return null;
			}
		}
		try
		{
			BitmapImage tm = new BitmapImage( mask );
			try
			{
				BitmapImage otm;
				// The target bitmap is desSz in size (low int width, high int height) at 72 dpi.
				otm = new BitmapImage( (int)desSz, (int)(desSz >>> 32), 72.0f, 72.0f );
				{
					// The mBox area of the mask is drawn into the whole target, mirrored on each
					// axis whose flag is set.
					tm.drawTransformed( mBox, otm, new Bounds(0L, PointPacker.toCanonical(desSz)), invertX, invertY );
				}
				return otm;
			}
			finally
			{
				tm.dispose();
			}
		}
		catch (Exception ePng)
		{
			return null;
		}
	}
	
}
