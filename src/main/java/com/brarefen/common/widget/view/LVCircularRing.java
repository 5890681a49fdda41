/*
 * Draws the whole view in onDraw with two stroke paints. startAnim runs an endless linear animator
 * whose value becomes the arc's start angle, and every update invalidates the view so it redraws.
 * stopAnim cancels and drops the animator, and the animator keeps running until stopAnim is
 * called.
 */
package com.brarefen.common.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: a faint ring with a bright arc that turns while animated.
 */
public class LVCircularRing extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float startAngle;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Alpha 80 of 255 makes the full ring a faint white track under the bright arc.
        ringPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side, at least 2 px; for example, a 48 px view gets
        // 4.8 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // Insetting by the stroke width keeps the line, which is centred on the oval, inside the
        // view bounds.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // The arc spans 100 degrees from startAngle, which is 0 until the animation runs.
        canvas.drawArc(bounds, startAngle, 100, false, arcPaint);
    }

    public void startAnim() {
        // Stopping first means repeated calls never leave two animators driving the same angle.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn per second, repeated forever at constant speed.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
