/*
 * Turns a Brush into an Android Paint by dispatching on its integer type code and handing the cast
 * brush to a type-specific helper that builds the Paint. It also rasterizes gradient and
 * shape-filled brushes into PNG-encoded CompressedImage objects. renderToImage fills the bounds on
 * a bitmap through a bounds-to-pixels matrix and stores the inverse matrix on the image. Shape
 * brushes first draw their shape into a separate 100 by 100 bitmap that renderToImage then uses
 * for its size.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public final class BrushPainter {

    /**
     * A null brush yields null. Otherwise a one-off painter is created, so nothing is cached
     * between calls.
     */
    public static Paint createPaint(Brush brush) {
        if (brush == null) {
            return null;
        } else {
            BrushPainter painter = new BrushPainter(brush);
            return painter.getPaint();
        }
    }

    private BrushPainter(Brush brush) {
        if (brush == null) {
            throw new IllegalArgumentException("Brush cannot be null");
        } else {
            this.brush = brush;
        }
    }

    /**
     * The Paint is built once and cached in the paint field. Each type code 0 to 4 casts the brush
     * to the subtype that code implies, and any other code throws IllegalArgumentException.
     */
    private Paint getPaint() {
        if (this.paint == null) {
            Paint result;
            switch (this.brush.getType()) {
                case 0:
                    result = (new IndexedValue(((ColorSource) this.brush).getValue().toAndroidColor())).getPaint();
                    break;
                case 1:
                    result = (new ByteBitmapShader(fetchBrushBytes((BoundedPair) this.brush))).getPaint();
                    break;
                case 2:
                    result = (new BitmapShaderLoader((CompressedImage) this.brush)).getPaint();
                    break;
                case 3:
                    result = (new LinearGradientShader((StitchingFunction) this.brush)).getPaint();
                    break;
                case 4:
                    result = (new RectLoader((TreeNode) this.brush)).getPaint();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown brush type.");
            }

            this.paint = result;
        }

        return this.paint;
    }

    /**
     * Delegates to renderStroke unchanged.
     */
    public static CompressedImage renderSource(StitchingFunction function) throws Exception {
        return renderStroke(function);
    }

    /**
     * The function's matrix is cleared so the gradient is drawn in its own untransformed space.
     * The matrix is then restored on the function and concatenated onto the image's matrix, so the
     * image carries the transform instead.
     */
    public static CompressedImage renderStroke(StitchingFunction function) throws Exception {
        AffineMatrix matrix = function.getMatrix();
        function.setMatrix(null);
        Paint paint = (new LinearGradientShader(function)).getPaint();
        CompressedImage image = renderToImage(function.getBounds(), paint, null);
        function.setMatrix(matrix);
        image.getMatrix().concat(matrix, 1);
        // Wrap mode 4 is stored as 3 and every other mode is copied. For example, 2 stays 2 while
        // 4 becomes 3.
        image.setWrapMode(function.getWrapMode() != 4 ? function.getWrapMode() : 3);
        return image;
    }

    private static CompressedImage renderToImage(Bounds bounds, Paint paint, Bitmap bitmapz) {
        // Without a source bitmap, the size comes from the static 100-unit default rectangle,
        // giving 100 by 100 pixels.
        Bitmap bitmap = Bitmap.createBitmap(bitmapz != null ? bitmapz.getWidth() : (int) boundsRect.width(), (bitmapz != null ? bitmapz.getHeight() : (int) boundsRect.width()), Bitmap.Config.ARGB_8888);
        AffineMatrix matrix = AffineMatrix.forBounds(bounds, new Bounds(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()));
        RectF boundsRect = new RectF(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(MatrixWrapper.toMatrix(matrix));
        canvas.drawRect(boundsRect, paint);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] data = byteArrayOutputStream.toByteArray();
        CompressedImage image = new CompressedImage(data, (byte) 0);
        // The image's matrix maps its pixels back onto the bounds, the inverse of the drawing matrix.
        image.setMatrix(matrix.getMatrix().invert());

        return image;
    }

    /**
     * Builds a 100 by 100 image filled with a color taken from the node. The fill comes from the
     * first stop's color, else the first child, else getFirstChild(). The node's shape is then
     * drawn in a second color, and a filter whose range holds only that second color is applied to
     * the image.
     */
    private static Bitmap renderBitmap(TreeNode node, Bounds bounds) {
        BitmapImage image = new BitmapImage(100, 100);
        RgbColor fillColor = null;
        if (node.getStops() != null && node.getStops().length > 0) {
            fillColor = node.getStops()[0].getColorSpace();
        } else if (node.getChildren() != null && node.getChildren().length > 0) {
            fillColor = node.getChildren()[0];
        } else {
            fillColor = node.getFirstChild();
        }

        AffineMatrix matrix = AffineMatrix.forBounds(bounds, new Bounds(0.0F, 0.0F, image.getWidth(), image.getHeight()));
        if (node.getMatrix() != null) {
            matrix.concat(node.getMatrix(), 0);
        }

        SymbolCanvas symbolCanvas = new SymbolCanvas(image);

        try {
            // The shape is drawn in a color that differs from the fill color
            RgbColor red = RgbColor.RED;
            RgbColor shapeColor = red;
            symbolCanvas.fillRect(fillColor, image.getWidth(), image.getHeight());
            if (fillColor == red) {
                shapeColor = RgbColor.BLACK;
            }

            PathRecorder2 visitor = new PathRecorder2();
            node.getSource().apply(visitor);
            GraphicsPath path = visitor.getPath();
            Canvas canvas = symbolCanvas.getCanvas();
            canvas.setMatrix(MatrixWrapper.toMatrix(matrix));
            canvas.drawPath(path, (new IndexedValue(shapeColor.toAndroidColor())).getPaint());
            ColorFilterSettings settings = new ColorFilterSettings();
            settings.setTransparentRange(new ColorRange(shapeColor, shapeColor));
            image.applyEffect(settings);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            symbolCanvas.release();
        }

        return image.getBitmap();
    }

    /**
     * Falls back to the placeholder PNG when the pattern lookup throws, and returns null if that
     * load throws too.
     */
    private static byte[] fetchBrushBytes(BoundedPair pair) {
        byte[] bytes;
        try {
            bytes = HatchPatternCache.getPattern(pair);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                bytes = ImageFormatUtils.loadNoImagePng();
            } catch (Exception fallbackError) {
                bytes = null;
                fallbackError.printStackTrace();
            }

            return bytes;
        }

        return bytes;
    }

    public static CompressedImage renderWithDefaults(TreeNode node) throws Exception {
        if (node == null) {
            return null;
        } else {
            // Works on a shallow copy with an identity matrix. The node's matrix is applied to the
            // source geometry instead.
            TreeNode copy = (TreeNode) node.copyShallow();
            copy.setMatrix(new AffineMatrix());
            copy.getSource().applyTransform(node.getMatrix());
            // The size is a vector: it takes the matrix without its translation.
            long origin = node.getMatrix().transformValue(0L);
            long corner = node.getMatrix().transformValue(node.getSize());
            // The low 32 bits of each packed value are read as the x float and the high bits as
            // the y float. If the matrix scales by 2 and shifts x by 10, a size of (5, 3) gives
            // origin (10, 0) and corner (20, 6). Their difference (10, 6) is the scaled size
            // without the shift.
            copy.setSize(PointPacking.packFloats(Float.intBitsToFloat((int) corner) - Float.intBitsToFloat((int) origin),
                    PointPacking.highFloat(corner) - PointPacking.highFloat(origin)));
            Paint paint = createPaint(copy);
            Bounds bounds = (new ContextVisitor()).evaluate((ShapeNode) node.getSource());
            // The bitmap from renderBitmap fixes the output image's pixel size.
            CompressedImage image = renderToImage(bounds, paint, renderBitmap(copy, bounds));
            image.setWrapMode(node.getWrapMode());
            return image;
        }
    }

    private static final Bounds defaultBounds = new Bounds(0.0F, 0.0F, 100.0F, 100.0F);
    /**
     * Used by renderToImage as the default image size when no source bitmap is given.
     */
    private static final RectF boundsRect;

    static {
        boundsRect = new RectF(defaultBounds.getLeft(), defaultBounds.getTop(), defaultBounds.getRight(), defaultBounds.getBottom());
    }

    private Brush brush;
    /**
     * Cache filled on the first getPaint call.
     */
    private Paint paint;
}
