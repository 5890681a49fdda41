/*
 * Opens DocumentPreviewActivity with its file path and PDF password extras and checks two
 * outcomes. A password-protected PDF built by TestDocuments is laid out and drawn. A file that is
 * not a PDF makes the screen finish with the reader-loading toast. Native graphics mode is needed
 * because the drawing case reads real pixel colours from a bitmap.
 */
package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hainan.pddfb.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The preview: a protected PDF is drawn with its password; other documents need the X5 reader,
 * which is never loaded here, so the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentPreviewActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Puts both extras on the launch intent and runs the activity through create, start and resume
     * with setup(), so the returned screen is already laid out. A null password is passed for
     * files that are not PDFs.
     */
    private static DocumentPreviewActivity preview(File file, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentPreviewActivity.class);
        intent.putExtra(DocumentPreviewActivity.INTENT_KEY_FILEPATH, file.getPath());
        intent.putExtra(DocumentPreviewActivity.INTENT_KEY_PDF_PASSWORD, password);
        return Robolectric.buildActivity(DocumentPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void protectedPdfIsDrawnWithItsPassword() throws Exception {
        File pdf = TestDocuments.pdf(temp.newFile("locked.pdf"), 200);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // The user password is "open" and the owner password is "owner". Saving over the same
            // file replaces the plain PDF, and the preview is handed "open".
            doc.protect(new StandardProtectionPolicy("owner", "open", new AccessPermission()));
            doc.save(pdf);
        }
        View pages = preview(pdf, "open").findViewById(R.id.pdfView);
        // below the title bar the page view takes the rest of the screen
        assertTrue(pages.getHeight() > pages.getRootView().getHeight() / 2);
        // Measuring and laying out at exactly 400 by 800 pixels fixes the coordinates the pixel
        // checks use, whatever size Robolectric gives the screen.
        pages.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 400, 800);
        // An ARGB_8888 bitmap lets getPixel return values that compare exactly with the Color
        // constants.
        Bitmap screen = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(screen));
        // the page (white) fills the width from the top; below it the view's grey ground shows
        assertEquals(Color.WHITE, screen.getPixel(200, 100));
        assertEquals(Color.LTGRAY, screen.getPixel(200, 700));
    }

    @Test
    public void otherDocumentsWaitForTheReader() throws Exception {
        // The file is empty; only its name separates this case from the PDF one.
        DocumentPreviewActivity activity = preview(temp.newFile("letter.docx"), null);
        assertTrue(activity.isFinishing());
        // The toast is posted to the main looper, so the looper must be idled before ShadowToast
        // has a latest toast to read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.tbs_loading_message), toast.getText().toString());
    }
}
