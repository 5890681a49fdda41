/*
 * Keeps a zoom matrix and a scale factor in step. The pinch detector updates both, onTouchEvent
 * pans on one-finger moves only while zoomed in, and apply rebuilds the image matrix as the
 * fit-centre mapping followed by the zoom. At scale 1 the zoom is reset and the view returns to
 * FIT_CENTER, so any pan offset is lost when the user zooms all the way out.
 */
package com.brarefen.common.widget.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with two fingers (between 1x and 4x of its fitted size) and pans with one.
 */
public class ScaleView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped to [1, MAX_SCALE]; for example, at 3.5 a factor of 1.5
                // gives 5.25, which is held to 4.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Posting the ratio next/scale about the focus point keeps the matrix's total zoom
                // equal to scale; going from 3.5 to 4 the ratio is about 1.14.
                zoom.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the remaining finger becomes the pan anchor, so the
            // next move does not jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && scale > 1f) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            apply();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void apply() {
        if (scale <= 1f) {
            zoom.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        setScaleType(ScaleType.MATRIX);
        // Recomputed each time from the drawable's intrinsic size and the current view size, so a
        // new image or a new size is picked up on the next gesture.
        Matrix fitted = new Matrix();
        if (getDrawable() != null) {
            android.graphics.RectF src = new android.graphics.RectF(0, 0,
                    getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            android.graphics.RectF dst = new android.graphics.RectF(0, 0, getWidth(), getHeight());
            fitted.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        fitted.postConcat(zoom);
        setImageMatrix(fitted);
    }
}
