/*
 * Draws document nodes onto an Android Canvas by visiting them: clip nodes are filled and stroked
 * along the path that pathBuilder collects from their segments, text is drawn through SymbolCanvas
 * or PatternRenderer, and images are cropped, decoded, downscaled when needed and then drawn.
 * Shared state sits in fields. renderNode sets the canvas that every visit draws on and creates
 * the TypefaceLoader used for text paints. applyTransformAndClip pushes the canvas matrix onto
 * matrixStack and saves the clip, and restoreState undoes those two steps in reverse order.
 * computeFitScale and measureSize render a node under a temporary scaled matrix and then put the
 * caller's matrix back.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;

/**
 Renders document nodes onto an Android canvas.
 */
public final class CanvasRenderer extends ElementVisitor
{
	@Override
	public final void beginVisit(ClipNode clip) throws Exception
	{
		// pathBuilder must see the clip first, so that getPath returns this clip's outline.
		pathBuilder.beginVisit(clip);

		GraphicsPath currentPath = pathBuilder.getPath();

		if (clip.getPaint() != null)
		{
			// The matrix is saved here because the tiny-brush branch changes it; the setMatrix
			// call after drawing restores it for both branches.
			Matrix currentTransform = canvas.getMatrix();

			Brush brush = clip.getPaint();
			Paint paint;

			// Type 4 is the only brush cast to TreeNode (an image brush).
			if (brush.getType() == 4)
			{
				Path avaloniaPath = new Path(currentPath);

				TreeNode windowBrush = (TreeNode)brush;
				Bounds brushBounds = RectLoader.loadBounds(windowBrush);

				// A brush under 10 units on either side is drawn at a larger scale. The canvas is
				// scaled down by dx while the brush and path are scaled up by 1/dx, so final
				// positions stay the same. Example: an 8×50 brush gives dx = 0.5, the canvas is
				// prescaled by 0.5, and the brush source, size and path are all scaled by 2.
				boolean isTinyBrush = brushBounds.getWidth() < 10 || brushBounds.getHeight() < 10;

				if (!isTinyBrush)
				{
					paint = BrushPainter.createPaint(brush);
				}
				else
				{
					float dx = Math.max(brushBounds.getWidth(), brushBounds.getHeight()) / 100;

					Matrix newMatrix = new Matrix(currentTransform);

					newMatrix.preScale(dx, dx);

					canvas.setMatrix(newMatrix);

					// A copy is scaled so the original brush stays unchanged for other uses.
					TreeNode nodeBrush = (TreeNode)brush.copy();
					float scaleFactor = 1 / dx;

					AffineMatrix nodeTransform = new AffineMatrix();
					nodeTransform.scale(scaleFactor, scaleFactor);
					nodeBrush.getSource().applyTransform(nodeTransform);


					long size = nodeBrush.getSize();

					// The packed size holds width in the low 32 bits and height in the high 32
					// bits, both as float bits; each is multiplied by 1/dx.
					long newSize = PointPacking.packFloats(Float.intBitsToFloat((int)size) * scaleFactor, PointPacking.highFloat(size) * scaleFactor);
					nodeBrush.setSize(newSize);

					// scale the path to match the scaled brush
					Matrix brushMatrix = new Matrix();

					brushMatrix.setScale(scaleFactor, scaleFactor);

					avaloniaPath.transform(brushMatrix);

					paint = BrushPainter.createPaint(nodeBrush);
				}

				canvas.drawPath(avaloniaPath, paint);
			}
			else
			{
				paint = BrushPainter.createPaint(brush);

				canvas.drawPath(currentPath, paint);
			}

			canvas.setMatrix(currentTransform);
		}


		if (clip.getStroke() != null)
		{
			// save and restore keep any state the stroke draw changes from leaking into later
			// nodes.
			canvas.save();

			// The stroke paint is built from the current matrix.
			Paint paint = PaintFactory.createStrokePaint(clip.getStroke(), canvas.getMatrix());

			canvas.drawPath(currentPath, paint);

			canvas.restore();
		}

		// This pops the transform and clip state through restoreState.
		this.finishState(clip);
	}

	@Override
	public final void endVisit(ClipNode clip) throws Exception
	{
		// The clip node's transform and clip are pushed before pathBuilder finishes it.
		applyState(clip);
		pathBuilder.endVisit(clip);
	}

	@Override
	public final void beginVisit(LongRangeList marker) throws Exception
	{
		this.pathBuilder.beginVisit(marker);
	}

	@Override
	public final void endVisit(LongRangeList marker) throws Exception
	{
		this.pathBuilder.endVisit(marker);
	}

	@Override
	public final void beginVisit(PackedVector4 segment) throws Exception
	{
		pathBuilder.beginVisit(segment);
	}

	@Override
	public final void endVisit(PathShape segment) throws Exception
	{
		this.pathBuilder.endVisit(segment);
	}

	@Override
	public final void endVisit(TextNode node) throws Exception
	{
		// The transform is always applied for text, even when NodeCheckUtil does not report one;
		// the matching restoreState call passes true for the same reason.
		this.applyTransformAndClip(node, true, NodeCheckUtil.hasClip(node));


		if (node.getFont().isSimulatedItalic())
		{
			// A simulated italic is made by concatenating the node's own transform, which leans
			// the glyphs.
			Matrix affineMatrix = MatrixWrapper.toMatrix(node.buildTransform());

			this.canvas.concat(affineMatrix);
		}

		Paint paint = FontPaints.createPaint(node.getFont(), recorder);

		// The position is packed the same way as sizes: x in the low 32 bits, y in the high 32
		// bits.
		float x = Float.intBitsToFloat((int)node.getPosition());
		float y = PointPacking.highFloat(node.getPosition());

		// The fill is drawn only for a color that is not transparent, and the outline is then
		// drawn over it with a 1-pixel stroke. One Paint is reused, so style and color are set
		// again before each draw.
		if (!RgbColor.colorsEqual(node.getColor(), RgbColor.TRANSPARENT))
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(node.getColor().toAndroidColor());
			drawItem(canvas, paint, node, x, y);
		}

		if (!RgbColor.colorsEqual(node.getOutlineColor(), RgbColor.TRANSPARENT))
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1f);
			paint.setColor(node.getOutlineColor().toAndroidColor());
			drawItem(canvas, paint, node, x, y);
		}

		this.restoreState(true, NodeCheckUtil.hasClip(node));

		// CFF-flavoured fonts are drawn anyway; this only records a substitution warning through
		// the logger.
		if (node.getFont().getFont().isCff())
		{
			String fontName = node.getFont().getFont().getFullName();

			this.logger.report(3, 6, "GDI+ doesn't support OpenType fonts with PostScript outlines. '{0}' font has been substituted.", fontName);
		}
	}

	@Override
	public final void endVisit(ResourceNode resource)
	throws Exception
	{
		try
		{
			this.drawResource(resource);
		}
		catch (Exception ex)
		{
			// If drawing fails, a blank clone of the resource is drawn in its place, unless
			// disableFill turned that off. An exception thrown by the retry is passed on to the
			// caller.
			if (this.fillEnabled)
			{
				drawResource(ResourceNode.cloneBlank(resource));
			}
		}
	}

	@Override
	public final void beginVisit(StyledNode styled) throws Exception
	{
		finishState(styled);
	}

	@Override
	public final void endVisit(StyledNode styled) throws Exception
	{
		applyState(styled);
	}

	/**
	 Draws the text of a node, using the pattern renderer for fonts that cannot be drawn directly.

	 @param layer Target drawing surface.
	 @param paint Paint used for the text.
	 @param node  Text node being drawn.
	 */
	private void drawItem(Canvas layer, Paint paint, TextNode node, float sizeX, float sizeY)
	{
		// Nodes whose reordered text PdfUtils reports as having no text draw nothing.
		if (!PdfUtils.hasText(node.getReorderedText()))
		{
			return;
		}

		if (!node.isBidiEnabled())
		{
			// The pattern renderer is used when the font is OpenType without CFF outlines, or when
			// the family is in unsupportedFonts and SymbolCanvas cannot display the text with this
			// paint.
			boolean invalid =
					node.getFont().getFont().isOpenType() && !node.getFont().getFont().isCff() || unsupportedFonts.contains(node.getFont().getFont().getFamilyName()) && !SymbolCanvas.canDisplay(paint, node.getReorderedText());

			if (invalid)
			{
				try
				{
					// The PatternRenderer is created on first use and kept for later text nodes.
					if (patternPainter == null)
					{
						patternPainter = new PatternRenderer();
					}

					patternPainter.render(node, this);

					return;
				}
				catch (Exception ex)
				{
					// Falls back to SymbolCanvas on failure.
				}
			}
		}

		SymbolCanvas.drawSymbolText(layer, paint, node, sizeX, sizeY);
	}

	public static final Paint defaultPaint;

	public CanvasRenderer()
	{
	}

	public CanvasRenderer(ResourceProvider source)
	{
		this(null, source);
	}

	public CanvasRenderer(Reporter reporter, ResourceProvider source)
	{
		this(reporter, levelOneState(source));
	}

	public CanvasRenderer(Reporter reporter, ParseState xfaState)
	{
		// A null reporter is replaced with NullLogger.INSTANCE, so logger.report can be called
		// without null checks.
		this.logger = reporter == null ? NullLogger.INSTANCE : reporter;
		this.resources = xfaState;
		clipContext = new GlyphRenderer(xfaState);
	}

	/** The canvas being drawn on; {@link PatternRenderer} draws glyph outlines on it. */
	final Canvas getCanvas()
	{
		return this.canvas;
	}

	public final void disableFill()
	{
		this.fillEnabled = false;
	}

	/**
	 * Fits the node into width×height, renders it, and returns the scale that was used. Example: a
	 * packed size of 100×50 in a 200×200 box gives scaleX 2 and scaleY 4, so scale is 2. After the
	 * 0.75 prescale on an identity canvas, the method returns 1.5.
	 */
	public final float computeFitScale(ShapeNode root, long size, Canvas g, float x, float y, float width, float height)
	{
		if (root == null)
		{
			throw new IllegalArgumentException("Node cannot be null");
		}

		if (g == null)
		{
			throw new IllegalArgumentException("Graphics cannot be null");
		}

		if (width <= 0)
		{
			throw new IllegalArgumentException("width cannot be less or equal 0");
		}

		if (height <= 0)
		{
			throw new IllegalArgumentException("height cannot be less or equal 0");
		}

		float scaleX = width / Float.intBitsToFloat((int)size);
		float scaleY = height / PackedPoints.highFloat(size);
		float scale = Math.min(scaleX, scaleY);
		Matrix matrix = createScaledMatrix(g, x, y, scale);

		// The 0.75 factor offsets the 96/72 point-to-pixel scale that renderNode applies to the
		// root.
		matrix.preScale(0.75f, 0.75f);

		Matrix canvasMatrix = g.getMatrix();

		g.setMatrix(matrix);

		this.renderNode(root, g);

		g.setMatrix(canvasMatrix);

		float[] matrixValues = new float[9];

		matrix.getValues(matrixValues);


		// Values 0 and 4 are the MSCALE_X and MSCALE_Y entries of the fitted matrix.
		return Math.min(matrixValues[0], matrixValues[4]);
	}

	/**
	 * Renders the node at the given scale and returns its packed size in pixels. Example: a size
	 * of 72×36 at scale 1 is multiplied by 96/72 and becomes 96×48.
	 */
	public final long measureSize(ShapeNode root, long size, Canvas g, float x, float y, float scale)
	{
		if (root == null)
		{
			throw new IllegalArgumentException("ApsNode cannot be null");
		}

		if (g == null)
		{
			throw new IllegalArgumentException("Graphics cannot be null");
		}

		if (scale <= 0)
		{
			throw new IllegalArgumentException("Scale cannot be less or equal 0");
		}

		Matrix matrix = createScaledMatrix(g, x, y, scale);
		Matrix canvasMatrix = g.getMatrix();

		g.setMatrix(matrix);
		this.renderNode(root, g);
		g.setMatrix(canvasMatrix);

		size = PointPacking.packFloats(Float.intBitsToFloat((int)size), PackedPoints.highFloat(size));

		float factor = scale * (96f / 72f);

		return PackedPoints.packFloats(Float.intBitsToFloat((int)size) * factor, PointPacking.highFloat(size) * factor);
	}

	/**
	 Renders supplied aps node.

	 @param node     Node to be rendered.
	 @param graphics Target drawing surface
	 */
	public final void renderNode(ShapeNode node, Canvas graphics)
	{
		Objects.requireNonNull(node, "node");
		Objects.requireNonNull(graphics, "graphics");

		this.canvas = graphics;
		StyledNode root = new StyledNode();

		// The root scales by 96/72, about 1.333, which turns point units into pixel units.
		root.setTransform(new AffineMatrix(96f / 72f, 0, 0, 96f / 72f, 0, 0));

		// Appending the node to the temporary root changes its owner, so the old owner is saved
		// here and set back after rendering.
		NodeContainer tmp = node.getOwner();
		root.append(node);

		recorder = new TypefaceLoader();

		try
		{
			root.apply(this);
		}
		catch (Exception ex)
		{
			// Rendering errors are ignored.
		}
		finally
		{
			if (recorder != null)
			{
				// The recorder runs in finally, so its queued work is done even after a rendering
				// failure, and it is cleared before the next render.
				recorder.execute();
				recorder = null;
			}
		}

		node.setOwner(tmp);
	}

	public final void release()
	{
		if (this.pathBuilder != null)
		{
			this.pathBuilder.reset();
			this.pathBuilder = null;
		}
	}

	private void applyState(WriterPair state)
	throws Exception
	{
		this.applyTransformAndClip(state, NodeCheckUtil.hasTransform(state), NodeCheckUtil.hasClip(state));
	}

	private void finishState(WriterPair state)
	{
		this.restoreState(NodeCheckUtil.hasTransform(state), NodeCheckUtil.hasClip(state));
	}

	/**
	 * When the bounding box has a positive extent, the image is re-encoded through that box. On
	 * any failure a warning is logged and the original bytes are returned.
	 */
	private byte[] cropImage(byte[] instances, BoundingBox mediaBox)
	{
		try
		{
			if (mediaBox != null && mediaBox.hasPositiveExtent())
			{
				BitmapImage bitmap = mediaBox.parseFromBytes(instances);

				try
				{
					MemoryStream stream = new MemoryStream();

					bitmap.saveInFormat(stream, 6);

					return stream.toByteArray();
				}
				finally
				{
					bitmap.dispose();
				}
			}
		}
		catch (Exception ex)
		{
			logger.report(
					2,
					6,
					StringUtils4.format("Image cannot be cropped because: {0}", ex.getMessage())
			);
		}

		return instances;
	}

	private void drawResource(ResourceNode node)
			throws Exception
	{
		// At a low parse level with an owner, legacy image formats are drawn by the node itself
		// through clipContext, not decoded here.
		if (ImageFormatUtils.isLegacyFormatCode(node.getKind()) && this.resources.isLevelLow() && this.resources.getOwner() != null)
		{
			node.resolve(this, this.clipContext);
			return;
		}

		// Binding and cropping work on a copy, so the visited node is not changed.
		ResourceNode tempNode = (ResourceNode)node.copy();

		CollectionBinding.bindIfNotEmpty(tempNode, tempNode.getItems());

		PageBox2 size = null;

		// A legacy image with no bounding box gets a decode size equal to its device-pixel size.
		// Example: a length of 100×50 under a canvas scale of 2 decodes at 200×100.
		if (ImageFormatUtils.isLegacyFormatCode(node.getKind()) && BoundingBox.isEmptyOrNull(tempNode.getParent()))
		{
			MatrixWrapper matrix = new MatrixWrapper(this.canvas.getMatrix());

			float width = Float.intBitsToFloat((int)tempNode.getLength());
			float height = PackedPoints.highFloat(tempNode.getLength());

			size = PageBox2.ofSize(Math.round(width * matrix.getScaleX()), (Math.round(height * matrix.getScaleY())), 0.0, 0.0);
		}

		byte[] data = this.cropImage(tempNode.getData(), tempNode.getParent());
		BitmapImage image = new BitmapImage(data, size);

		try
		{
			Bitmap bitmap = image.getBitmap();

			BoundingBox bbox = tempNode.getParent();
			Bounds r;

			// With no bounding box, the node's own range is the destination rectangle; otherwise
			// the box inflates that range.
			if (BoundingBox.isEmptyOrNull(bbox))
			{
				r = tempNode.getRange();
			}
			else
			{
				r = bbox.inflateTransform(tempNode.getRange());
			}

			RectF rect = new RectF(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());

			this.canvas.save();

			// scaleBitmap may change the canvas matrix and the rect. The save and restore around
			// the draw undo that matrix change.
			Bitmap result = this.scaleBitmap(bitmap, rect);
			Rect source = new Rect(0, 0, result.getWidth(), result.getHeight());

			canvas.drawBitmap(result, source, rect, defaultPaint);
			canvas.restore();
		}
		finally
		{
			image.dispose();
		}
	}

	/**
	 * The clip is restored before the matrix is popped, which reverses the order used by
	 * applyTransformAndClip. The isEmpty check means that more restores than pushes leave the
	 * matrix unchanged.
	 */
	private void restoreState(boolean hasTransform, boolean hasClip)
	{
		if (hasClip)
		{
			this.canvas.restore();
		}

		if (hasTransform && !matrixStack.isEmpty())
		{
			this.canvas.setMatrix(matrixStack.pop());
		}
	}

	private static ParseState levelOneState(ResourceProvider source)
	{
		ParseState xfaState = new ParseState(source);

		xfaState.setLevel(1);

		return xfaState;
	}

	/**
	 * Failures while applying a transform or a clip are swallowed, so the node is drawn without
	 * that transform or clip.
	 */
	private void applyTransformAndClip(WriterPair particle, boolean hasTransform, boolean hasClip)
	throws Exception
	{
		AffineMatrix matrix;

		if (hasTransform)
		{
			try
			{
				matrix = particle.getTransform() == null ? new AffineMatrix() : particle.getTransform();
				Matrix final_tMatrix = MatrixWrapper.toMatrix(matrix);

				matrixStack.add(this.canvas.getMatrix());
				this.canvas.concat(final_tMatrix);
			}
			catch (Throwable ignored)
			{
			}
		}

		if (hasClip)
		{
			try
			{
				// Save with the clip flag before intersecting with the particle's clip path.
				this.canvas.save(2);
				// The clip's path is rebuilt in pathBuilder and intersected with the current clip.
				particle.getClip().apply(this.pathBuilder);
				this.canvas.clipPath(this.pathBuilder.getPath(), Region.Op.INTERSECT);
			}
			catch (Throwable ignored)
			{
			}
		}
	}

	/**
	 * The target pixel size is the rect size times the canvas scale. Bitmaps are resampled only
	 * when both ratios are at or below 0.7. Example: a rect 100 wide at scale 2 needs 200 pixels,
	 * and a 400-pixel bitmap gives 0.5, so it is downscaled.
	 */
	private Bitmap scaleBitmap(Bitmap bmp, RectF rect)
	{
		MatrixWrapper matrix = new MatrixWrapper(canvas.getMatrix());

		float width = Math.round(rect.width() * matrix.getScaleX());
		float height = Math.round(rect.height() * matrix.getScaleY());

		float needScaleWidth = width / bmp.getWidth();
		float needScaleHeight = height / bmp.getHeight();

		// only strongly downscaled images are resampled here
		if (needScaleWidth > 0.7f && needScaleHeight > 0.7f)
		{
			return bmp;
		}

		try
		{
			Bitmap temp = BitmapDownscaler.downscale(bmp, (int)width, (int)height);

			// The canvas scale is cancelled and the rect is mapped into device pixels, so the
			// downscaled bitmap is drawn one-to-one. The source bitmap is recycled and must not be
			// used again.
			float scaleX = 1 / matrix.getScaleX();
			float scaleY = 1 / matrix.getScaleY();

			if (matrix.getMatrix() != null)
			{
				matrix.getMatrix().preScale(scaleX, scaleY);
			}

			this.canvas.setMatrix(matrix.getMatrix());

			Matrix finalMatrix = new Matrix();

			finalMatrix.preScale(matrix.getScaleX(), matrix.getScaleY());

			finalMatrix.mapRect(rect);

			bmp.recycle();

			return temp;
		}
		catch (Exception ex)
		{
			return bmp;
		}
	}

	private static Matrix createScaledMatrix(Canvas g, float x, float y, float scale)
	{
		Matrix matrix = g.getMatrix();
		Matrix result = new Matrix(matrix);

		// The translate is applied before the scale, so x and y are in the caller's current units
		// and not scaled ones.
		result.preTranslate(x, y);
		result.preScale(scale, scale);

		return result;
	}

	private static final Set<String> unsupportedFonts;
	private ParseState resources;
	private boolean fillEnabled = true;

	private GlyphRenderer clipContext;

	private PathRecorder2 pathBuilder = new PathRecorder2();
	private PatternRenderer patternPainter;
	private final Stack<Matrix> matrixStack = new Stack<>();

	private TypefaceLoader recorder;
	private Canvas canvas;
	private Reporter logger;

	static
	{
		// Flags 5 are ANTI_ALIAS_FLAG plus DITHER_FLAG.
		Paint paint = new Paint(5);

		defaultPaint = paint;


		// Families listed here go to the pattern renderer whenever SymbolCanvas cannot display
		// their text.
		unsupportedFonts = new HashSet<String>()
		{
			{
				add("Cambria Math");
			}
		};
	}
}
