/*
 * Gives each PdfRenderer.Page its size and its drawing from the PDFBox objects held by the
 * renderer's shadow. The constructor finds that shadow and keeps the page's crop box. getWidth and
 * getHeight round the box, while render scales the page to fit the clip, draws it with PDFBox and
 * blends it onto the bitmap's existing pixels.
 */
package standin.shadow;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Robolectric shadow of {@link PdfRenderer.Page}: the page's size in points and its drawing, done
 * by PDFBox, scaled to fit the destination (the whole bitmap, or the given clip); a transform
 * matrix is not applied.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer owner;
    private int index;
    private PDRectangle box;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.owner = Shadow.extract(renderer);
        this.index = index;
        this.box = owner.document().getPage(index).getCropBox();
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        // The crop box is in points and may be fractional; a 595.3-point width rounds to 595.
        return Math.round(box.getWidth());
    }

    @Implementation
    protected int getHeight() {
        return Math.round(box.getHeight());
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        Rect clip = destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
        // The smaller ratio keeps the whole page inside the clip. For example, a 600×800 page in a
        // 300×600 clip gives min(0.5, 0.75) = 0.5, which is a 300×400 image.
        float scale = Math.min(clip.width() / box.getWidth(), clip.height() / box.getHeight());
        BufferedImage image;
        try {
            // renderMode is not read; at scale 1, PDFBox draws one pixel per point.
            image = owner.renderer().renderImage(index, scale, ImageType.ARGB);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Rounding can make the image a pixel larger than the clip, so the copy is cut to the
        // clip; a narrower image leaves the rest of the clip untouched.
        int w = Math.min(image.getWidth(), clip.width());
        int h = Math.min(image.getHeight(), clip.height());
        // Like PdfRenderer, the page is drawn over what the bitmap holds (the app erases it white).
        int[] pixels = new int[w * h];
        destination.getPixels(pixels, 0, w, clip.left, clip.top, w, h);
        // Bitmap pixels come as ARGB ints, the same layout TYPE_INT_ARGB uses, so they pass to and
        // from the image without conversion.
        BufferedImage over = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        over.setRGB(0, 0, w, h, pixels, 0, w);
        // drawImage blends with source-over, so transparent parts of the page keep the bitmap's
        // pixels.
        over.createGraphics().drawImage(image, 0, 0, null);
        over.getRGB(0, 0, w, h, pixels, 0, w);
        destination.setPixels(pixels, 0, w, clip.left, clip.top, w, h);
    }

    /**
     * Nothing to release: the page keeps only its owner, index and box.
     */
    @Implementation
    protected void close() {
    }
}
