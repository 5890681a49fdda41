/*
 * Renders a PDF page into a fixed-width bitmap whenever the bound pdfPage entity changes, and
 * clears the image when there is no entity or renderer.
 */
package com.brarefen.basics.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.brarefen.basics.entitys.PdfPageInfoEntity;

/**
 * Data-binding adapter that draws a PDF page's thumbnail with the page's PdfRenderer.
 */
public class PdfPageBindings {
    /** Thumbnail width in pixels; the height follows the page's proportions. */
    private static final int THUMBNAIL_WIDTH = 240;

    @BindingAdapter("pdfPage")
    public static void setPdfPage(ImageView view, PdfPageInfoEntity entity) {
        if (entity == null || entity.getPdfRenderer() == null) {
            view.setImageDrawable(null);
            return;
        }
        // The renderer holds one page open at a time, so the page is closed before returning.
        PdfRenderer.Page page = entity.getPdfRenderer().openPage(entity.getPageIndex());
        try {
            // The height keeps the page's ratio: a 612 by 792 page gives 240 * 792 / 612 = 310
            // after integer division, and both max calls keep a zero size from dividing by zero or
            // making an empty bitmap.
            int height = Math.max(1, THUMBNAIL_WIDTH * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(THUMBNAIL_WIDTH, height, Bitmap.Config.ARGB_8888);
            // A new bitmap is transparent, so it is filled white before the page is drawn on it.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            view.setImageBitmap(bitmap);
        } finally {
            page.close();
        }
    }
}
