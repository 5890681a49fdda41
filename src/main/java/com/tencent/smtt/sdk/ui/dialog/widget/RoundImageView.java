/*
 * Shows the ImageView's drawable scaled to cover the view, clipped to rounded corners by a black
 * rounded-rectangle mask, and outlined with a one-pixel light-gray rounded border. onDraw renders
 * the drawable into an offscreen bitmap and applies the mask with DST_IN, so only pixels under the
 * mask survive. It keeps that result behind a WeakReference and reuses it on later draws.
 * invalidate drops the cached result and recycles the mask, so the next onDraw rebuilds both.
 * onSizeChanged sets the rectangle that every draw strokes as the border.
 */
package com.tencent.smtt.sdk.ui.dialog.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;


import java.lang.ref.WeakReference;

public class RoundImageView extends ImageView {
    private Xfermode dstInMode;
    /**
     * Holds the last masked render weakly, so the garbage collector may reclaim it; onDraw treats
     * a cleared or recycled reference as a cache miss and rebuilds.
     */
    private WeakReference<Bitmap> cachedBitmap;
    private Paint paint;
    private Path clipPath;
    private Bitmap maskBitmap;
    private float cornerRadius;
    private float[] cornerRadii;
    private int borderColor;
    private RectF bounds;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.borderColor = Color.parseColor("#eaeaea");
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.clipPath = new Path();
        this.cornerRadii = new float[8];
        this.bounds = new RectF();
        this.cornerRadius = com.tencent.smtt.sdk.ui.dialog.a.a(context, 16.46f);
        // The eight entries are the x and y radius of each of the four corners; all get the same
        // value so the border follows the mask, which uses cornerRadius for every corner.
        for (int i = 0; i < this.cornerRadii.length; i++) {
            this.cornerRadii[i] = this.cornerRadius;
        }
    }

    /**
     * Strokes the rounded rectangle bounds with the given radii; idx is passed on as the stroke
     * width, and onDraw calls this with 1.
     */
    private void drawBorder(Canvas canvas, int idx, int borderColor, RectF bounds, float[] radios) {
        setupBorderPaint(idx, borderColor);
        this.clipPath.addRoundRect(bounds, radios, Path.Direction.CCW);
        canvas.drawPath(this.clipPath, this.paint);
    }

    private Bitmap createMaskBitmap() {
        // Stays null if creation or drawing throws, for example when a zero width or height before
        // layout makes createBitmap fail; onDraw then draws the image unmasked.
        Bitmap bitmapMask = null;
        try {
            bitmapMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasMask = new Canvas(bitmapMask);
            Paint paintMask = new Paint(1);
            paintMask.setColor(Color.BLACK);
            RectF bounds = new RectF(0.0f, 0.0f, getWidth(), getHeight());
            canvasMask.drawRoundRect(bounds, this.cornerRadius, this.cornerRadius, paintMask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmapMask;
    }

    private void setupBorderPaint(int width, int color) {
        // Clearing the path first keeps repeated draws from piling up rounded rectangles in it.
        this.clipPath.reset();
        this.paint.setStrokeWidth(width);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override // android.widget.ImageView, android.view.View
    public void invalidate() {
        // The next onDraw sees no cache, re-renders the drawable and rebuilds the mask at the
        // current size.
        this.cachedBitmap = null;
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        super.invalidate();
    }

    @Override // android.view.View
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = this.cachedBitmap == null ? null : this.cachedBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int innerWidth = drawable.getIntrinsicWidth();
                int innerHeight = drawable.getIntrinsicHeight();
                Bitmap bitmapResult = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasResult = new Canvas(bitmapResult);
                // Taking the larger scale makes the image cover the view: a 50x50 drawable in a
                // 200x100 view gives scales 4 and 2, so it is drawn 200x200 from the top-left and
                // the lower half falls outside the bitmap.
                float fSx = (1.0f * getWidth()) / innerWidth;
                float fSy = (1.0f * getHeight()) / innerHeight;
                float fScaleValue = Math.max(fSx, fSy);
                int iScaleWidth = (int) (fScaleValue * innerWidth);
                int iScaleHeight = (int) (innerHeight * fScaleValue);
                drawable.setBounds(0, 0, iScaleWidth, iScaleHeight);
                drawable.draw(canvasResult);
                if (this.maskBitmap == null || this.maskBitmap.isRecycled()) {
                    this.maskBitmap = createMaskBitmap();
                }
                // reset also wipes the border stroke settings; setupBorderPaint sets them again
                // before the border is drawn.
                this.paint.reset();
                this.paint.setFilterBitmap(false);
                // DST_IN keeps the image only where the mask is opaque, so the corners outside the
                // black rounded rectangle become transparent.
                this.paint.setXfermode(this.dstInMode);
                if (this.maskBitmap != null) {
                    canvasResult.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
                }
                this.paint.setXfermode(null);
                canvas.drawBitmap(bitmapResult, 0.0f, 0.0f, null);
                this.cachedBitmap = new WeakReference<>(bitmapResult);
            }
        } else {
            // Clears any transfer mode so the cached bitmap is drawn as it is.
            this.paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
        }
        // The border is stroked on every draw, even when there is no drawable.
        drawBorder(canvas, 1, this.borderColor, this.bounds, this.cornerRadii);
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The half-pixel inset keeps the one-pixel stroke, which is centered on the rectangle
        // edge, inside the view: with w = 100 the edges sit at 0.5 and 99.5, so the stroke covers
        // 0 to 100.
        this.bounds.set(0.5f, 0.5f, w - 0.5f, h - 0.5f);
    }
}
