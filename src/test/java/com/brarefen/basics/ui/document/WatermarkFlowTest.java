/*
 * Runs the watermark popup of PdfWaterMarkActivity, then builds the ConvertActivity it starts and
 * waits for the finished file. This runs against a local ConvertServer started before each test.
 * The server URL reaches the app through a system property under ApiConfig.CONVERT_URL_KEY.
 * startServer sets it and stopServer clears it, so no later test in the JVM sees it. The output is
 * checked with PDFBox text extraction, page by page.
 */
package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.Utils;
import com.brarefen.basics.common.ApiConfig;
import com.hainan.pddfb.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import standin.server.ConvertServer;

/**
 * The watermark: the popup's text and colour go with the document to the conversion server, and
 * the result has the text on every page.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkFlowTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private ConvertServer server;

    @Before
    public void startServer() throws IOException {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server is started here and stopped in the @After method, one pair per test.
        server = ConvertServer.start();
        System.setProperty(ApiConfig.CONVERT_URL_KEY, server.getConvertUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiConfig.CONVERT_URL_KEY);
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void watermarkTextLandsOnEveryPage() throws Exception {
        // Two square pages of 300 points, so the watermark has to appear on both.
        File pdf = TestDocuments.pdf(temp.newFile("report.pdf"), 300, 300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfWaterMarkActivity.class);
        intent.putExtra("INTENT_KEY_FILEPATH", pdf.getPath());
        PdfWaterMarkActivity screen = Robolectric.buildActivity(PdfWaterMarkActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_addWaterMark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is read from the application shadow, which records the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertTrue(content.findViewById(R.id.tv_commit).getGlobalVisibleRect(new Rect()));
        ((EditText) content.findViewById(R.id.et_text)).setText("CONFIDENTIAL");
        content.findViewById(R.id.tv_commit).performClick();

        // Confirming the popup starts ConvertActivity directly. The function extra must equal 17
        // for this flow.
        Intent convert = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(17, convert.getIntExtra(ConvertActivity.INTENT_KEY_FUNCTION, 0));
        // ConvertActivity is built from that intent and polled with await until it starts the
        // result screen, which depends on the server's reply.
        ConvertActivity converting = Robolectric.buildActivity(ConvertActivity.class, convert).setup().get();
        Intent done = TestDocuments.await(() -> shadowOf(converting).getNextStartedActivity());
        File marked = new File(done.getStringExtra(ConvertSucceedActivity.INTENT_KEY_FILEPATH));
        // The file name doubles as the failure message, so a mismatch shows the actual name.
        assertTrue(marked.getName(), marked.getName().endsWith("_PDF添加水印.pdf"));
        try (PDDocument doc = Loader.loadPDF(marked)) {
            assertEquals(2, doc.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            for (int page = 1; page <= 2; page++) {
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                // Whitespace is removed first, so the text still matches if extraction splits it
                // with spaces or line breaks.
                String text = stripper.getText(doc).replaceAll("\\s", "");
                assertTrue(text, text.contains("CONFIDENTIAL"));
            }
        }
    }
}
