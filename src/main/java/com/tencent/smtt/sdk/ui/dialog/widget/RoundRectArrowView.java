/*
 * Draws a rounded-rectangle background filling the whole view, then a chevron made of two line
 * segments that meet at a tip below the view's center. onSizeChanged records the view size and
 * sets the background rectangle. onDraw uses both to place the shapes. onMeasure sizes each axis
 * with measureSize, falling back to 100 pixels when the parent does not fix a size.
 */
package com.tencent.smtt.sdk.ui.dialog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundRectArrowView extends View {
    private Paint arrowPaint;
    private Path arrowPath;
    private float arrowWidth;
    private float arrowHeight;

    private Paint backgroundPaint;
    private Path backgroundPath;

    private RectF bounds;

    private float[] cornerRadii;

    private int viewWidth;
    private int viewHeight;

    public RoundRectArrowView(Context context) {
        this(context, null);
    }

    public RoundRectArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bounds = new RectF();
        this.cornerRadii = new float[8];
        this.backgroundPaint = new Paint();
        this.arrowPaint = new Paint();
    }

    /**
     * An exact spec returns its size, an at-most spec returns the smaller of 100 and its limit (80
     * gives 80, 300 gives 100), and an unspecified spec returns 100.
     */
    private int measureSize(int measureSpec) {
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int specMode = View.MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }

        int defaultSize = 100;
        if (specMode == MeasureSpec.AT_MOST) {
            defaultSize = Math.min(defaultSize, specSize);
        }
        return defaultSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(0, 0);
        canvas.rotate(0);

        // The path is created once and reset on each draw, so shapes from earlier frames do not
        // build up in it.
        if (this.backgroundPath == null) {
            this.backgroundPath = new Path();
        }
        this.backgroundPath.reset();
        this.backgroundPath.addRoundRect(bounds, this.cornerRadii, Path.Direction.CCW);
        this.backgroundPath.close();
        canvas.drawPath(this.backgroundPath, this.backgroundPaint);

        // 先平移
        canvas.translate(viewWidth / 2.f, viewHeight / 2.f + arrowHeight / 2.f);
        // The origin now sits at the horizontal center, arrowHeight/2 below the vertical center;
        // each segment runs from there up and out by half the arrow size. For a 100x100 view and a
        // 20x10 arrow, the tip is at (50,55) and the segments end at (40,50) and (60,50), forming
        // a downward V.
        if (this.arrowPath == null) {
            this.arrowPath = new Path();
        }
        this.arrowPath.reset();
        this.arrowPath.moveTo(0, 0);
        this.arrowPath.lineTo(-arrowWidth / 2.f, -arrowHeight / 2.f);
        this.arrowPath.close();
        canvas.drawPath(this.arrowPath, this.arrowPaint);
        this.arrowPath.reset();
        this.arrowPath.moveTo(0, 0);
        this.arrowPath.lineTo(arrowWidth / 2.f, -arrowHeight / 2.f);
        this.arrowPath.close();
        canvas.drawPath(this.arrowPath, this.arrowPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The sizes from measureSize replace whatever super.onMeasure set.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These fields are stored for onDraw, which uses them to center the arrow, and the
        // background rectangle spans the full new size.
        this.viewWidth = w;
        this.viewHeight = h;

        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = w;
        this.bounds.bottom = h;
    }
}
