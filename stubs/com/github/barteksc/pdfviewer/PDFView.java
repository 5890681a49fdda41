package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the PDF viewer {@code com.github.barteksc.pdfviewer.PDFView} (its served fork draws
 * through native pdfium, which can't run here): a view that opens a PDF with PDFBox and draws its
 * pages, scaled to the view's width, one below the other with the given spacing; a drag scrolls
 * them. The configurator methods carry the library's names.
 */
public class PDFView extends View {
    private static final String TAG = "PDFView";

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final SparseArray<Bitmap> rendered = new SparseArray<>();
    private Configurator config;
    private PDDocument document;
    private PDFRenderer renderer;
    private float scrollY;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean renderReported;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts configuring the display of a PDF file. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(Configurator configurator) {
        recycle();
        config = configurator;
        try {
            // The file is opened on the calling thread, so onLoad and onPageChange fire before
            // load() returns, unlike the library, which decodes the document in the background and
            // reports later.
            document = Loader.loadPDF(config.file, config.password == null ? "" : config.password);
        } catch (IOException e) {
            document = null;
            if (config.onError != null) {
                config.onError.onError(e);
            } else {
                Log.e(TAG, "load pdf error", e);
            }
            return;
        }
        renderer = new PDFRenderer(document);
        paint.setFilterBitmap(config.antialiasing);
        int count = document.getNumberOfPages();
        if (config.onLoad != null) {
            config.onLoad.loadComplete(count);
        }
        scrollY = 0;
        // When the view has no width yet, the default page is reported but not scrolled to, and
        // the first draw then reports the page actually at the top; the library instead holds the
        // load until the view has its size.
        if (config.defaultPage > 0 && getWidth() > 0) {
            scrollY = pageTop(Math.min(config.defaultPage, count - 1));
        }
        pageShown(Math.max(0, Math.min(config.defaultPage, count - 1)));
        invalidate();
    }

    /** Closes the document and frees the drawn pages. */
    public void recycle() {
        for (int i = 0; i < rendered.size(); i++) {
            rendered.valueAt(i).recycle();
        }
        rendered.clear();
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
                // nothing more to free
            }
        }
        document = null;
        renderer = null;
        renderReported = false;
        currentPage = -1;
    }

    private float scale(int page) {
        PDRectangle box = document.getPage(page).getCropBox();
        return getWidth() / box.getWidth();
    }

    private float pageHeight(int page) {
        return document.getPage(page).getCropBox().getHeight() * scale(page);
    }

    private float pageTop(int page) {
        float top = 0;
        for (int i = 0; i < page; i++) {
            top += pageHeight(i) + config.spacingPx;
        }
        return top;
    }

    private float contentHeight() {
        int count = document.getNumberOfPages();
        return pageTop(count) - (count > 0 ? config.spacingPx : 0);
    }

    private Bitmap render(int page) {
        Bitmap bitmap = rendered.get(page);
        if (bitmap == null) {
            BufferedImage image;
            try {
                // Pages are drawn on the UI thread inside onDraw, at the view's width only,
                // whereas the library renders parts of pages on a background thread at the current
                // zoom.
                image = renderer.renderImage(page, scale(page), ImageType.RGB);
            } catch (IOException | RuntimeException e) {
                if (config.onPageError != null) {
                    config.onPageError.onPageError(page, e);
                }
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
            bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
            // Every drawn page stays cached until recycle or a size change; the library's cache
            // holds a bounded number of parts.
            rendered.put(page, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || getWidth() == 0) {
            return;
        }
        canvas.drawColor(Color.LTGRAY);
        int count = document.getNumberOfPages();
        float top = -scrollY;
        int firstShown = -1;
        for (int page = 0; page < count && top < getHeight(); page++) {
            float height = pageHeight(page);
            if (top + height > 0) {
                if (firstShown < 0) {
                    firstShown = page;
                }
                Bitmap bitmap = render(page);
                canvas.save();
                canvas.translate(0, top);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }
                if (config.onDrawAll != null) {
                    config.onDrawAll.onLayerDrawn(canvas, getWidth(), height, page);
                }
                if (page == currentPage && config.onDraw != null) {
                    config.onDraw.onLayerDrawn(canvas, getWidth(), height, page);
                }
                canvas.restore();
            }
            top += height + config.spacingPx;
        }
        if (!renderReported && config.onRender != null) {
            renderReported = true;
            config.onRender.onInitiallyRendered(count, getWidth(), count > 0 ? pageHeight(0) : 0);
        }
        if (firstShown >= 0) {
            pageShown(firstShown);
        }
    }

    private void pageShown(int page) {
        if (page != currentPage && document != null) {
            currentPage = page;
            if (config.onPageChange != null) {
                config.onPageChange.onPageChanged(page, document.getNumberOfPages());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (document == null) {
            return super.onTouchEvent(event);
        }
        // Only single-finger vertical drags scroll here, with no fling or pinch zoom, both of
        // which the library offers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && config.swipe) {
                    float max = Math.max(0, contentHeight() - getHeight());
                    scrollY = Math.max(0, Math.min(max, scrollY + lastY - event.getY()));
                    if (config.onPageScroll != null) {
                        config.onPageScroll.onPageScrolled(currentPage, max == 0 ? 0 : scrollY / max);
                    }
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (config.onTap == null || !config.onTap.onTap(event)) {
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < rendered.size(); i++) {
            rendered.valueAt(i).recycle();
        }
        rendered.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /**
     * The display options of one file, set in a chain and applied by {@link #load()}.
     */
    public class Configurator {
        private final File file;
        private boolean swipe = true;
        private int defaultPage;
        private boolean antialiasing = true;
        private int spacingPx;
        private String password;
        private OnDrawListener onDraw;
        private OnDrawListener onDrawAll;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private OnRenderListener onRender;
        private OnTapListener onTap;

        private Configurator(File file) {
            this.file = file;
        }

        /** Whether a drag scrolls the pages. */
        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        /** Pages stand one below the other here, whatever is asked. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        /** A double tap is taken as two taps here. */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /** The zero-based page shown first. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** Draws over the current page. */
        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        /** Draws over every page shown. */
        public Configurator onDrawAll(OnDrawListener listener) {
            onDrawAll = listener;
            return this;
        }

        /** Told the page count once the file is open. */
        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /** Told the page shown and the page count when the page shown changes. */
        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** Told the page and its scroll offset while a drag scrolls the pages. */
        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScroll = listener;
            return this;
        }

        /** Told when the file can't be opened (wrong password, no PDF). */
        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /** Told when a page can't be drawn. */
        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        /** Told once the first pages are drawn. */
        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        /** Told of a single tap; unless it returns true, the tap is taken as a click on the view. */
        public Configurator onTap(OnTapListener listener) {
            onTap = listener;
            return this;
        }

        /** PDFBox draws annotations' appearances in any case. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** The open password, or null for none. */
        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /** No scroll handle is drawn here. */
        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        /** Whether the drawn pages are filtered when they are scaled. */
        public Configurator enableAntialiasing(boolean enable) {
            antialiasing = enable;
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int spacingDp) {
            spacingPx = Math.round(spacingDp * getResources().getDisplayMetrics().density);
            return this;
        }

        /** Opens the file and shows it. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
