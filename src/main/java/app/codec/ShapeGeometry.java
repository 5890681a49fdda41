/*
 * Shader holder built from a tree node's path gradient. The node's source path is recorded first,
 * and then centre, fallback colour, transform, tile mode, surround colours and stops are applied.
 * If any step throws, the default shader and a default bitmap are used instead.
 */
package app.codec;

import android.graphics.Path;
import android.graphics.PointF;

public final class ShapeGeometry extends ShaderPaintHolder {

    public ShapeGeometry(TreeNode node) {
        super();

        PathGradientShader shader = buildGeometry(node);

        if (shader == null) {
            setShader(ShaderPaintHolder.sShader);
            this.bitmap = BitmapImage.createDefault();
        }
        else {
            setShader(shader.createShader());
            this.bitmap = shader.getBitmap();
        }
    }

    private static PathGradientShader buildGeometry(TreeNode node) {
        PathGradientShader gradient = null;

        Path path = null;
        try {
            PathRecorder2 stub = new PathRecorder2();
            node.getSource().apply(stub);

            path = stub.getPath();

            gradient = new PathGradientShader(path);
            // The centre comes packed in the long from getSize: its low 32 bits reinterpreted as a
            // float give x, and PointPacking.highFloat gives y.
            gradient.setCenter(new PointF(Float.intBitsToFloat((int) node.getSize()),
                    PointPacking.highFloat(node.getSize())));
            // Only the first child's colour serves as the fallback.
            if (node.getFirstChild() != null)
                gradient.setFallbackColor(node.getFirstChild().getColor());

            android.graphics.Matrix m = MatrixWrapper.toMatrix(node.getMatrix());
            gradient.transform(m);
            gradient.setTileMode(node.getWrapMode());

            if (node.getChildren() != null) {
                applyColors(node, gradient);
            }

            if (node.getStops() != null) {
                GradientStops colors = buildGradient(node);
                gradient.setGradient(colors);
            }

            return gradient;
        } catch (Exception e) {
            return null;
        } finally {
            // The recorded path is closed on success and on failure alike.
            if (path != null)
                path.close();
        }
    }

    private static GradientStops buildGradient(StrokeStyle2 def) {
        // Builds parallel arrays, so stop i supplies both positions[i] from its weight and
        // colors[i] from its colour space.
        float[] positions = new float[def.getStops().length];
        int[] colors = new int[def.getStops().length];

        for (int i = 0; i < def.getStops().length; i++) {
            colors[i] = def.getStops()[i].getColorSpace().getColor();
            positions[i] = def.getStops()[i].getWeight();
        }

        return new GradientStops(positions, colors);
    }

    private static void applyColors(TreeNode node, PathGradientShader gradient) {
        // One surround colour per child, in child order.
        int[] colors = new int[node.getChildren().length];
        for (int i = 0; i < node.getChildren().length; i++)
            colors[i] = node.getChildren()[i].getColor();
        gradient.setSurroundColors(colors);
    }
}
