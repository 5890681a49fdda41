/*
 * Draws a text watermark over the whole view. When the text is non-empty, onDraw styles one reused
 * Paint from the fields, rotates the canvas about the view's centre and tiles the text in
 * staggered rows. Each setter stores its value and calls invalidate, so a change appears on the
 * next draw pass, in any call order.
 */
package com.brarefen.basics.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;

public class WaterMarkView extends View {
    private Paint waterMarkPaint = new Paint();
    private String waterMarkText; // 水印Text
    private int waterMarkDegrees = 10; // 水印倾斜角度
    private int waterMarkFontSize = 20; // 水印文本字体大小 sp
    private int waterMarkFontType = Typeface.NORMAL; // 水印文本字体类型  设置或获取水印字体的类型   0  Normal
    @ColorInt
    private int waterMarkFontColor = Color.parseColor("#000000"); // 水印文本颜色
    /**
     * Alpha on the 0–255 scale used by Paint.setAlpha; the default of 50 gives roughly 20%
     * opacity.
     */
    private int waterMarkTextAlpha = 50; // 透明度

    public int getDegress() {
        return waterMarkDegrees;
    }

    /**
     * 获得水印文本颜色
     *
     * @return 水印文本颜色
     */
    public int getFontColor() {
        return waterMarkFontColor;
    }

    /**
     * 获得水印字体大小
     *
     * @return 字体大小
     */
    public int getFontSize() {
        return waterMarkFontSize;
    }

    /**
     * 获得水印字体类型
     *
     * @return 字体类型（正常、加粗、粗斜体、斜体）
     */
    public int getFontType() {
        return waterMarkFontType;
    }

    /**
     * 获得水印Text
     *
     * @return 水印Text
     */
    public String getText() {
        return waterMarkText;
    }

    /**
     * 水印文本透明度
     *
     * @return 透明度
     */
    public int getTextAlpha() {
        return waterMarkTextAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ObjectUtils.isNotEmpty is false for both null and "", so an unset watermark leaves only
        // the superclass drawing.
        if (ObjectUtils.isNotEmpty(waterMarkText)) {
            int width = getWidth();
            int height = getHeight();

            waterMarkPaint.setColor(waterMarkFontColor); // 设置水印文本颜色
            // This must come after setColor, because setColor also replaces the paint's alpha with
            // the colour's own alpha (opaque for the default black), which would undo the
            // transparency.
            waterMarkPaint.setAlpha(waterMarkTextAlpha); // 设置水印文本透明度
            waterMarkPaint.setAntiAlias(true); // 设置抗锯齿

            // 水印字体类型
            Typeface font = Typeface.create(Typeface.SANS_SERIF, waterMarkFontType);
            // The style value goes straight into Typeface.create, so it is expected to be one of
            // the Typeface style constants such as NORMAL or BOLD.
            waterMarkPaint.setTypeface(font);

            waterMarkPaint.setTextSize(waterMarkFontSize); // 设置水印字体大小

            // 旋转角度
            canvas.rotate(-waterMarkDegrees, width / 2, height / 2);

            // 水印文字宽度
            float w = waterMarkPaint.measureText(waterMarkText);

            // Rows start one font size down, since drawText takes a baseline y. They advance by
            // the font size plus 10 until y passes the view height.
            int row = 0;
            int y = waterMarkFontSize;
            while (y <= height) { // 绘制高度
                // Example with width 300 and text width w 60: row 0 draws at x = -300, -180, -60,
                // 60, 180, leaving a one-text-width gap between copies. Row 1 starts at -240, so
                // its copies sit under the gaps of the row above.
                float x = -width + (row % 2) * w;   // 起始位置 从最左边，奇数行错开一个文字宽度
                row++;

                while (x < width) { // 绘制Text宽度
                    canvas.drawText(waterMarkText, x, y, waterMarkPaint);
                    x += w * 2; // 文字间隔间隔
                }
                y += waterMarkFontSize + 10;
            }
        }
        super.onDraw(canvas);
    }

    public void setDegress(int degrees) {
        this.waterMarkDegrees = degrees;
        invalidate();
    }

    /**
     * 设置水印文本颜色
     *
     * @param color 水印文本颜色
     */
    public void setFontColor(int color) {
        this.waterMarkFontColor = color;
        invalidate();

    }

    /**
     * 设置水印字体大小
     *
     * @param size 字体大小
     */
    public void setFontSize(int size) {
        this.waterMarkFontSize = size;
        invalidate();
    }

    /**
     * 设置水印字体类型
     *
     * @param type 字体类型（正常、加粗、粗斜体、斜体）
     */
    public void setFontType(int type) {
        this.waterMarkFontType = type;
        invalidate();
    }

    /**
     * 设置水印Text
     *
     * @param text 水印Text
     */
    public void setText(String text) {
        this.waterMarkText = text;
        invalidate();
    }

    /**
     * 设置水印文本透明度
     *
     * @param alpha 透明度
     */
    public void setTextAlpha(int alpha) {
        this.waterMarkTextAlpha = alpha;
        invalidate();
    }

    public WaterMarkView(Context context) {
        super(context);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
