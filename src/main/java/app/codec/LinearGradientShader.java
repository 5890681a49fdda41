/*
 * Builds an Android LinearGradient from a StitchingFunction. The constructor copies the gradient's
 * bounds and lays a horizontal line across them. It then calls applyColors, which fills the colors
 * and colorStops fields, and reads those fields back to create the shader. The local matrix and
 * tile mode are set before setShader installs the shader.
 */
package app.codec;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;

public final class LinearGradientShader extends ShaderPaintHolder {
    private static final float[] DEFAULT_STOPS;
    private float[] colorStops;
    private int[] colors;
    private Shader.TileMode tileMode;
    private final Matrix localMatrix;
    private PointF startPoint;
    private PointF endPoint;
    private Bounds geometry;
    private static final float[] DEFAULT_POSITIONS;

    /**
     * Takes the first of three sources that is present: explicit stops, then blend positions with
     * colors interpolated from the start and end colors, then a plain two-color fallback. It
     * always finishes by pinning the first stop to 0 and the last to 1.
     */
    private void applyColors(StitchingFunction gradient) {
        float[] blendFactors;
        ColorStop[] stops = gradient.getStops();

        if (stops != null && stops.length > 0) {
            // Use explicit stops if available
            colorStops = new float[stops.length];
            colors = new int[stops.length];

            for (int i = 0; i < stops.length; i++) {
                ColorStop stop = stops[i];
                colorStops[i] = stop.getWeight();
                colors[i] = stop.getColorSpace().toAndroidColor();
            }

        } else if (gradient.getBlendPositions() != null) {
            colorStops = new float[gradient.getBlendPositions().length];
            colors = new int[gradient.getBlendPositions().length];

            // Use color positions and interpolation
            colorStops = gradient.getBlendPositions();

            // Collects one interpolated color per blend position.
            IntList gradientColors = new IntList();
            int startColor = gradient.getStartColor().toAndroidColor();
            int endColor = gradient.getEndColor().toAndroidColor();

            if (stops == null || stops.length == 0) {
                float[] positions = gradient.getBlendPositions();
                if (positions == null) positions = DEFAULT_POSITIONS;
                blendFactors = gradient.getBlendFactors();
                if (blendFactors == null) {
                    // With no blend factors, positions of length 2 or less use the {0, 1}
                    // defaults, and longer positions serve as their own factors; positions {0,
                    // 0.5, 1} then give colors at 0, 0.5 and 1 of the way.
                    blendFactors = positions.length <= DEFAULT_STOPS.length ? DEFAULT_STOPS : positions;
                }

                int length = positions.length;
                float startR = Color.red(startColor);
                float startG = Color.green(startColor);
                float startB = Color.blue(startColor);

                float endR = Color.red(endColor);
                float endG = Color.green(endColor);
                float endB = Color.blue(endColor);

                for (int i = 0; i < length; i++) {
                    float progress = blendFactors[i];

                    // Interpolate each channel in sRGB
                    int r = (int) ((1 - progress) * startR + progress * endR);
                    int g = (int) ((1 - progress) * startG + progress * endG);
                    int b = (int) ((1 - progress) * startB + progress * endB);

                    // Color.rgb makes each interpolated color fully opaque, so alpha from the
                    // start and end colors is dropped.
                    gradientColors.add(Color.rgb(r, g, b));
                }
            }

            colors = gradientColors.toArray();

        } else {
            // Fallback to gradient start/end colors
            colorStops = new float[]{0f, 1f};
            colors = new int[]{
                    gradient.getStartColor().toAndroidColor(),
                    gradient.getEndColor().toAndroidColor()
            };
        }

        // Ensure stop list always starts with 0 and ends with 1
        colorStops[0] = 0f;
        // Stops {0.1, 0.5, 0.9} become {0, 0.5, 1}; with a single stop both writes hit index 0 and
        // leave 1.
        colorStops[colorStops.length - 1] = 1f;
    }


    public LinearGradientShader(StitchingFunction gradient) {
        Bounds b = gradient.getBounds();
        geometry = new Bounds(
                b.getX(),
                b.getY(),
                b.getWidth(),
                b.getHeight()
        );

        // Horizontal gradient from the left to the right edge
        float startPointX = geometry.getLeft();
        float endPointX = geometry.getRight();
        // Both points share a y of half the height, so top 10 and bottom 50 give y 20.
        float centerPointY = (geometry.getBottom() - geometry.getTop()) / 2f;

        startPoint = new PointF(startPointX, centerPointY);
        endPoint = new PointF(endPointX, centerPointY);

        if (startPoint == null || endPoint == null) {
            throw new NullPointerException("Start and mEnd points must be non-null");
        } else if (startPoint.equals(endPoint)) {
            throw new IllegalArgumentException("Start point cannot equal endpoint");
        } else {
            this.applyColors(gradient);
            if (this.colorStops == null || this.colorStops.length == 0) {
                throw new IllegalArgumentException("Interpolation mColors or blend attributes cannot be empty");
            }

            this.localMatrix = MatrixWrapper.toMatrix(gradient.getMatrix());

            this.tileMode = Shader.TileMode.REPEAT;
            // Wrap modes 0 and 4 keep REPEAT, and any other value mirrors.
            if (gradient.getWrapMode() != 0 && gradient.getWrapMode() != 4) {
                this.tileMode = Shader.TileMode.MIRROR;
            }

            // Each branch of applyColors leaves colors and colorStops with equal length, which
            // LinearGradient requires.
            LinearGradient shader = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, this.colors, this.colorStops, this.tileMode);
            shader.setLocalMatrix(localMatrix);
            setShader(shader);
        }
    }

    static {
        // Both defaults span 0 to 1, the full length of the gradient line.
        DEFAULT_POSITIONS = new float[]{0.0F, 1.0F};
        DEFAULT_STOPS = new float[]{0.0F, 1.0F};
    }
}
