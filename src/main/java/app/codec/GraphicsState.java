/*
 * Holds the mutable drawing state used while playing back metafile records: the selected objects,
 * colours, text alignment, current position, world transform and clip. Selecting an object by
 * index from GdiObjectTable replaces the current line style, palette or font record and clears the
 * matching cached pen or font, which the getters rebuild lazily. Clip operations turn rectangles
 * or recorded paths into a ClipRegion, transform it to device space where needed, and combine it
 * into the PathRecorder. snapshot and restore save and reapply every field as a pair. execute
 * finishes the recorder and sets it to null, so it must be the last call.
 */
package app.codec;

import android.graphics.Matrix;

final class GraphicsState implements ThrowingTask
{
	private FontRecord imageState;
	private GdiObjectTable document;
	private BaseHandle lineStyle;
	private MetafileInfo pageInfo;
	private PathRecorder recorder;
	private PathStateTracker pathBuilder;
	private GraphicsStateBase graphics;

	private int stage = 1;
	private int textMode;
	private int alpha;
	private int renderFlags;
	private int charSpacing;
	private int fontFlags;

	private StrokeStyle3 palette;
	private StrokeStyle cachedStyle;
	private Font cachedFont;

	private RgbColor fillColor;
	private RgbColor strokeColor;
	private long flags = 0L;

	private ResourceProvider callback;
	private boolean clipEnabled;



	/**
	 * Sets the initial state: white fill, black stroke, text mode 2, alpha 1 and render flags 13,
	 * plus a default pen whose line settings are all 2.
	 */
	GraphicsState(GdiObjectTable segment, MetafileInfo info, boolean clipEnabled, ResourceProvider callback)
	{
		document = segment;
		pageInfo = info;
		this.clipEnabled = clipEnabled;
		this.callback = callback;
		recorder = new PathRecorder(Bounds.fromIntRect(info.getBounds()));
		graphics = info.getMetafileInfo();
		pathBuilder = new PathStateTracker(this);
		textMode = 2;

		fillColor = RgbColor.WHITE;
		strokeColor = RgbColor.BLACK;
		fontFlags = 0;
		charSpacing = 0;
		alpha = 1;
		renderFlags = 13;

		imageState = new FontRecord(callback);

		palette = new StrokeStyle3();
		cachedStyle = new StrokeStyle(strokeColor);
		cachedStyle.setLinePosition(2);
		cachedStyle.setLineJoin(2);
		cachedStyle.setLineCapHint(2);

		lineStyle = new ValueHolder2(RgbColor.WHITE);
	}



	private boolean hasNegativeScale()
	{
		// True when either axis of the current world transform is mirrored. The text and stroke
		// matrix builders use it to decide which signs to keep.
		return graphics.createResult().getScaleX() < 0.0F || graphics.createResult().getScaleY() < 0.0F;
	}



	public final void setArcDirection(int stage)
	{
		this.stage = stage;
	}

	final void setBackgroundColor(RgbColor color)
	{
		fillColor = color;
	}

	public final StrokeStyle3 getPalette()
	{
		return palette;
	}

	final void fillPath(Bounds rect)
	{
		// The rectangle is mapped through the current world transform before it is combined with
		// mode 1. The region is released even if the combine throws.
		ClipRegion region = new ClipRegion(rect);

		try
		{
			Matrix matrix = MatrixWrapper.toMatrix(graphics.createResult());
			region.transform(matrix);

			recorder.combine(region, 1);
		}
		finally
		{
			region.release();
		}

	}

	final void setPolyFillMode(int alpha)
	{
		this.alpha = alpha;
	}

	final int getBackgroundMode()
	{
		return textMode;
	}

	final void setTextColor(RgbColor color)
	{
		strokeColor = color;
	}

	public final float getScaleX()
	{
		return MathUtils.signum(graphics.createResult().getScaleX());
	}

	public final PathStateTracker getPathBuilder()
	{
		return pathBuilder;
	}

	final Brush getSelectedBrush()
	{
		return lineStyle.createCodec(this);
	}

	public final int getDrawMode()
	{
		if (!clipEnabled)
		{
			return 2;
		}
		else
		{
			// With clipping disabled the mode is always 2; otherwise it is 0 when stage is 2 and 1
			// for any other value.
			return stage == 2 ? 0 : 1;
		}
	}

	final int getRenderFlags()
	{
		return renderFlags;
	}

	final void offsetClipRegion(long point)
	{
		// A packed point keeps x in the low 32 bits and y in the high 32 bits. It is repacked,
		// moved through the world transform, and added to the recorder in device space.
		long p = PointPacking.packFloats(Float.intBitsToFloat((int)point), PackedPoints.highFloat(point));
		long point2 = graphics.createResult().transformPoint(p);
		recorder.addPoint(point2);
	}

	final AffineMatrix buildStrokeMatrix(long point, int mode, float width, float height)
	{
		AffineMatrix matrix = new AffineMatrix();
		float scaleY = imageState.scaleFor(cachedFont);
		float scaleX = 1.0F;
		// The horizontal factor comes from the font record for cachedFont as it stands, which may
		// be null if getFont has not been called.
		matrix.scale(scaleY, scaleX);
		if (mode == 1)
		{
			// Example with width 10, height -20 and no mirrored axis: scaleY = 2, scaleX =
			// sign(10) = 1, then scaleY = 2 and scaleX = sign(-20) = -1, so the matrix gets (2,
			// -1). When an axis is mirrored the signs stay 1.
			scaleY = Math.abs(height / width);
			if (!hasNegativeScale())
			{
				scaleX = MathUtils.signum(width);
			}

			scaleY *= scaleX;
			scaleX = !hasNegativeScale() ? MathUtils.signum(height) : scaleX;
			matrix.scaleOrdered(scaleY, scaleX, 1);
		}

		matrix.translate(Float.intBitsToFloat((int)point), PointPacking.highFloat(point), 1);
		return matrix;
	}

	final StrokeStyle getCachedStyle()
	{
		// The pen is built lazily from the palette and the effective fill colour. It is cleared
		// whenever a new palette is selected, so the two stay in step.
		return cachedStyle != null ? cachedStyle : (cachedStyle = palette.createPen(getEffectiveFillColor()));
	}

	final void selectObject(int index)
	{
		// A missing object is ignored, and types 4, 10 and 11 are accepted without changing state;
		// any other unlisted type throws.
		DrawableState obj = document.getObject(index);
		if (obj != null)
		{

			switch (obj.getType())
			{
				case 1:
					lineStyle = (BaseHandle)obj;
					break;
				case 2:
					palette = (StrokeStyle3)obj;
					cachedStyle = null;
					break;
				case 4:
					return;
				case 6:
					imageState = (FontRecord)obj;
					// The cached font is cleared so that getFont rebuilds it from the newly
					// selected record.
					cachedFont = null;
					break;
				case 10:
				case 11:
					return;
				default:
					throw new IllegalStateException("Unknown GDI object type.");
			}
		}

	}

	public final GraphicsStateBase getGraphics()
	{
		return graphics;
	}

	final void clipPath(Bounds rect)
	{
		ClipRegion region = new ClipRegion(rect);

		try
		{
			Matrix matrix = MatrixWrapper.toMatrix(graphics.createResult());
			region.transform(matrix);

			recorder.combine(region, 4);
		}
		finally
		{
			region.release();
		}

	}

	final AffineMatrix createTextMatrix()
	{
		AffineMatrix matrix = graphics.createResult().createTextMatrix();
		// Scales by page size over 96; for example, a width of 192 doubles the horizontal scale.
		matrix.scale(pageInfo.getWidth() / 96.0F, pageInfo.getHeight() / 96.0F);
		return matrix;
	}

	final FontRecord getImageState()
	{
		return imageState;
	}

	final Font getFont() throws Exception
	{
		if (cachedFont == null)
		{
			cachedFont = imageState.createFont();
		}

		return cachedFont;
	}

	final int getTextAlign()
	{
		return fontFlags;
	}

	final void setBackgroundMode(int mode)
	{
		textMode = mode;
	}

	final void resetClip()
	{
		recorder.reset();
	}

	final void setMetaRegion()
	{
		recorder.mergeInto();
	}

	final PathRecorder getRenderer()
	{
		return recorder;
	}

	public final long getStringWidth(String text) throws Exception
	{
		long size = getFont().getPackedTextSize(text);
		// Adds charSpacing once per code point to the width and keeps the height. For example, a
		// width of 50 with spacing 2 on "abc" gives 56.
		return PackedPoints.packFloats(Float.intBitsToFloat((int)size) + (float)(charSpacing * CodePointIterator.countCodePoints(text)), PackedPoints.highFloat(size));
	}

	final void drawImage(ClipNode node, int mode) throws Exception
	{
		// This local recorder only collects the node's outline; the clip is combined into the
		// field through this.recorder.
		PathRecorder2 recorder = new PathRecorder2();

		try
		{
			node.apply(recorder);
			GraphicsPath graphicsPath = recorder.getPath();

			try
			{
				ClipRegion region = new ClipRegion(graphicsPath);

				try
				{
					// The region is transformed only when the node carries its own matrix;
					// otherwise its coordinates are used as they are.
					if (node.getMatrix() != null)
					{
						Matrix matrix2 = MatrixWrapper.toMatrix(node.getMatrix());
						region.transform(matrix2);
					}

					this.recorder.combine(region, mode);
				}
				finally
				{
					region.release();
				}
			}
			finally
			{
				if (graphicsPath != null)
				{
					graphicsPath.close();
				}

			}

		}
		finally
		{
			recorder.reset();
		}

	}

	public final float getScaleY()
	{
		return MathUtils.signum(graphics.createResult().getScaleY());
	}

	final Brush getBrush(int index)
	{
		return ((BaseHandle)document.getObject(index)).createCodec(this);
	}

	public final ExecutionContext snapshot()
	{
		// Captures every field, including the cached pen and font, so that restore returns exactly
		// this state; the object references themselves are stored.
		ExecutionContext state = new ExecutionContext();
		state.setStream(recorder.saveState());
		state.setPalette(graphics.snapshot());
		state.setFormat(pathBuilder.createState());
		state.setBackground(fillColor);
		state.setPosition(flags);
		state.setWidth(textMode);
		state.setPadding(renderFlags);
		state.setColumnCount(charSpacing);
		state.setRowCount(fontFlags);
		state.setFillColor(strokeColor);
		state.setDepth(alpha);
		state.setEncoder(lineStyle);
		state.setSampler(imageState);
		state.setHandler(cachedFont);
		state.setCodec(palette);
		state.setOptions(cachedStyle);
		return state;
	}

	public final void restore(ExecutionContext state)
	{
		recorder.restoreState(state.getStream());
		graphics.restore(state.getPalette());
		pathBuilder.restoreState(state.getFormat());
		fillColor = state.getBackground();
		flags = state.getPosition();
		textMode = state.getWidth();
		renderFlags = state.getPadding();
		charSpacing = state.getColumnCount();
		fontFlags = state.getRowCount();
		strokeColor = state.getFillColor();
		alpha = state.getDepth();
		lineStyle = state.getEncoder();
		imageState = state.getSampler();
		cachedFont = state.getHandler();
		palette = state.getCodec();
		cachedStyle = state.getOptions();
	}

	final void setCharSpacing(int spacing)
	{
		charSpacing = spacing;
	}

	final long getCurrentPosition()
	{
		return flags;
	}

	@Override
	public final void execute()
	{
		// After this call the recorder is null, so any further clip or position call would fail.
		recorder.execute();
		recorder = null;
	}

	final int getAlpha()
	{
		return alpha;
	}

	final RgbColor getStrokeColor()
	{
		return strokeColor;
	}

	final RgbColor getEffectiveFillColor()
	{
		// In text mode 1 the colour is rebuilt with 0 as its first argument; in every other mode
		// fillColor is returned unchanged.
		return textMode == 1 ? new RgbColor(0, fillColor) : fillColor;
	}

	final void setRop2(int flags)
	{
		renderFlags = flags;
	}

	final AffineMatrix buildTextGlyph(long point, long size, int mode, float width, float height) throws Exception
	{
		float horizontalOffset = 0.0F;
		// Horizontal alignment from bits 2 and 4: 0 keeps the anchor, 2 shifts left by the full
		// text width, and 6 shifts left by half of it.
		switch (fontFlags & 6)
		{
			case 0:
			default:
				break;
			case 2:
				horizontalOffset = -Float.intBitsToFloat((int)size);
				break;
			case 6:
				horizontalOffset = -Float.intBitsToFloat((int)size) / 2.0F;
		}

		float verticalOffset = 0.0F;
		// Vertical alignment from bits 8 and 16: 0 moves down by the ascent, 8 moves up by the
		// descent, and other values leave the baseline alone.
		switch (fontFlags & 24)
		{
			case 0:
				verticalOffset = getFont().getAscent();
				break;
			case 8:
				verticalOffset = -getFont().getDescent();
				break;
			default:
				break;
		}

		long offset = PackedPoints.packFloats(horizontalOffset, verticalOffset);
		AffineMatrix matrix = new AffineMatrix();
		matrix.translate(Float.intBitsToFloat((int)offset), PackedPoints.highFloat(offset), 1);
		matrix.translate(Float.intBitsToFloat((int)point), PointPacking.highFloat(point), 1);
		matrix.multiply(graphics.createResult(), 1);
		// The device-space anchor acts as the pivot: the matrix is translated to it, sheared and
		// possibly flipped, then translated back, so the shear and flip do not move the anchor.
		long anchorPoint = graphics.createResult().transformPoint(point);
		matrix.translate(-Float.intBitsToFloat((int)anchorPoint), -PointPacking.highFloat(anchorPoint), 1);
		matrix.shearX(-imageState.getSizePoints(), 1);
		if (mode == 1 && hasNegativeScale())
		{
			matrix.scaleOrdered(MathUtils.signum(width), MathUtils.signum(height), 1);
		}

		matrix.translate(Float.intBitsToFloat((int)anchorPoint), PointPacking.highFloat(anchorPoint), 1);
		return matrix;
	}

	final void renderPath(ClipRegion path, int flags)
	{
		recorder.combine(path, flags);
	}

	/**
	 * Combines the clip with a recorded path (already in device space) under the given mode.
	 */
	final void applyClip(ClipNode path, int mode) throws Exception
	{
		PathRecorder2 outline = new PathRecorder2();
		path.apply(outline);
		ClipRegion region = new ClipRegion(outline.getPath());
		try
		{
			renderPath(region, mode);
		}
		finally
		{
			region.release();
			outline.reset();
		}
	}

	final void setTextAlign(int flags)
	{
		fontFlags = flags;
	}

	final void setCurrentPosition(long flags)
	{
		this.flags = flags;
	}
}
