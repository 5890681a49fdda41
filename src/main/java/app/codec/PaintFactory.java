/*
 * Builds an Android stroke Paint from a StrokeStyle and the current transform. createBasePaint
 * takes color or full paint settings from the brush. createStrokePaint then sets width, cap, join,
 * miter and stroke style, and lastly settles the effective width. Dashed strokes get a scaled copy
 * of the dash array and a DashPathEffect. Undashed unit strokes can become zero-width hairlines,
 * and a thin stroke whose scaled width is under one unit also drops to 0.
 */
package app.codec;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

final class PaintFactory {

    /**
     * In DashPathEffect, even entries are drawn dashes and odd entries are gaps. With a non-butt
     * cap, dashes shrink by 1 and gaps grow by 1 before scaling. For example, [3,2] with a round
     * cap and scale 2 becomes [4,6].
     */
    private static void scaleDashes(Paint.Cap cap, float scale, float[] dashes) {
        // The scale never drops below 1, so dashes are never shortened by scaling.
        float lineScale = (float) Math.max(scale, 1.0D);
        boolean flag = cap != Paint.Cap.BUTT;
        int i = 0;
        while (i < dashes.length) {
            if (MathUtils.isOdd(i)) {
                float length = dashes[i];
                if (flag) {
                    length += 1.0F;
                }
                dashes[i] = length * lineScale;
            } else {
                float length = dashes[i];
                if (flag) {
                    length -= 1.0F;
                }
                // A dash reduced to exactly zero is kept at 0.01 so its caps still draw a dot.
                if (length == 0.0F) {
                    length = 0.01F;
                }
                dashes[i] = length * lineScale;
            }
            i++;
        }
    }

    private static boolean hasDashes(StrokeStyle paintStyle) {
        // At least two entries are needed; a one-entry array counts as undashed.
        return paintStyle.getActiveDashes() != null && paintStyle.getActiveDashes().length > 1;
    }

    private static Paint createBasePaint(StrokeStyle paintStyle) throws Exception {
        Paint paint = new Paint();
        // Brush type 0 takes only the color; types 1 to 4 copy all settings through Paint.set. A
        // null or other brush leaves a default Paint.
        if (paintStyle.getBrush() != null) {
            switch (paintStyle.getBrush().getBrushType()) {
                case 0:
                    paint.setColor(BrushPainter.createPaint(paintStyle.getBrush()).getColor());
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    paint.set(BrushPainter.createPaint(paintStyle.getBrush()));
                    break;
            }
        }
        return paint;
    }

    /**
     * The cap comes from getLinePosition, then getLineJoin, then the dash settings. The join comes
     * from getLineCapHint. The final width may replace the getWidth value set here.
     */
    public static Paint createStrokePaint(StrokeStyle paintStyle, Matrix matrix) throws Exception {

        Paint paint;
        float lineScale;
        MatrixWrapper matrixInfo = new MatrixWrapper(matrix);
        paint = createBasePaint(paintStyle);
        // Provisional width; the dash and hairline branches below may replace it.
        paint.setStrokeWidth(paintStyle.getWidth());
        Paint.Cap strokeCap;
        switch (paintStyle.getLinePosition()) {
            case 1:
                strokeCap = Paint.Cap.SQUARE;
                break;
            case 2:
                strokeCap = Paint.Cap.ROUND;
                break;
            default:
                switch (paintStyle.getLineJoin()) {
                    case 1:
                        strokeCap = Paint.Cap.SQUARE;
                        break;
                    case 2:
                        strokeCap = Paint.Cap.ROUND;
                        break;
                    default:
                        // Reached only when neither getLinePosition nor getLineJoin selects a cap.
                        if (paintStyle.getDashStyle() != 0 && paintStyle.getDashPhase() == 2) {
                            strokeCap = Paint.Cap.ROUND;
                        } else {
                            strokeCap = Paint.Cap.BUTT;
                        }
                        break;
                }
                break;
        }
        paint.setStrokeCap(strokeCap);
        // Codes 0 and 3 map to miter, 1 to bevel, and 2 and any other code to round.
        switch (paintStyle.getLineCapHint()) {
            case 0:
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
            case 1:
                paint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 2:
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case 3:
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
            default:
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
        }
        paint.setStrokeMiter(paintStyle.getMiterLimit());
        paint.setStyle(Paint.Style.STROKE);
        lineScale = paintStyle.getWidth();

        if (hasDashes(paintStyle)) {
            // For example, a minimum scale of 0.05 with width 1 gives about 26.67, which stretches
            // dashes and width on a strongly shrunk page. Widths below 1 are raised to 1.
            float scaleFactor = matrixInfo.getMinScale();
            if (scaleFactor < 0.1F && lineScale == 1) lineScale = 1.3333334F / scaleFactor;
            else if (lineScale < 1) lineScale = 1;
            // Cloned because scaleDashes overwrites the array in place.
            float[] dashes = paintStyle.getActiveDashes().clone();
            scaleDashes(paint.getStrokeCap(), lineScale, dashes);
            // The offset uses the same factor as the dashes so the pattern keeps its alignment.
            float phase = paintStyle.getDashOffset() * (float) Math.max(lineScale, 1.0);
            paint.setPathEffect(new DashPathEffect(dashes, phase));
            paint.setStrokeWidth(lineScale);
        } else {
            lineScale = paintStyle.getWidth();
            boolean lineScaleIsDefaultAndDashesIsNullOrEmpty = false;
            // A one-entry dash array fails this test, so it skips the hairline check even though
            // hasDashes treats it as undashed.
            if (paintStyle.getWidth() == 1 && (paintStyle.getActiveDashes() == null || paintStyle.getActiveDashes().length == 0))
                lineScaleIsDefaultAndDashesIsNullOrEmpty = true;

            if (lineScaleIsDefaultAndDashesIsNullOrEmpty) {
                // A unit stroke under no matrix, a plain 4/3 scale or a quarter turn of it becomes a hairline
                Matrix matrix2 = matrixInfo.getMatrix();
                boolean isRotated = false;
                if (matrix2 != null) {
                    float[] values = new float[9];
                    matrix2.getValues(values);
                    // Only the scale and skew entries are read, so translation does not affect the
                    // test.
                    double xx = values[Matrix.MSCALE_X];
                    double yy = values[Matrix.MSCALE_Y];
                    double xy = values[Matrix.MSKEW_X];
                    double yx = values[Matrix.MSKEW_Y];
                    // The constant is 4/3 as stored in a float, compared with tolerance and either
                    // sign.
                    boolean isScaleAndTranslation = (MatrixWrapper.nearlyEqual(xx, 1.3333333730697632D) || MatrixWrapper.nearlyEqual(xx, -1.3333333730697632D))
                            && (MatrixWrapper.nearlyEqual(yy, 1.3333333730697632D) ||
                            MatrixWrapper.nearlyEqual(yy, -1.3333333730697632D))
                            && (MatrixWrapper.nearlyEqual(xy, 0) &&
                            MatrixWrapper.nearlyEqual(yx, 0));

                    // A quarter turn puts the ±4/3 factors on the skew entries and zeros on the
                    // diagonal.
                    boolean isRotation = MatrixWrapper.nearlyEqual(xx, 0) &&
                            MatrixWrapper.nearlyEqual(yy, 0) &&
                            (MatrixWrapper.nearlyEqual(xy, 1.3333333730697632D) ||
                                    MatrixWrapper.nearlyEqual(xy, -1.3333333730697632D)) &&
                            (MatrixWrapper.nearlyEqual(yx, 1.3333333730697632D) ||
                                    MatrixWrapper.nearlyEqual(yx, -1.3333333730697632D));

                    isRotated = isScaleAndTranslation || isRotation;
                } else {
                    isRotated = true;
                }

                if (isRotated) {
                    // Width 0 makes Android draw a one-pixel hairline whatever the matrix, and the
                    // paint is returned at once.
                    lineScale = 0;
                    paint.setStrokeWidth(lineScale);
                    return paint;
                }
            }
            if (!hasDashes(paintStyle)) {
                float scaleFactor = matrixInfo.getMinScale();
                // For example, a minimum scale of 0.5 and width 1.5 give 0.75, so the stroke
                // becomes a hairline. A zero scale leaves the width unchanged.
                if (scaleFactor != 0 && scaleFactor * lineScale < 1) lineScale = 0;
            }

            paint.setStrokeWidth(lineScale);
        }

        return paint;
    }
}
