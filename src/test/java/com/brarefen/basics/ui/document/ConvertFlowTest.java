/*
 * Drives ConvertActivity end to end in Robolectric against a local ConvertServer, whose URL is
 * published under ApiConfig.CONVERT_URL_KEY. Each test builds the activity from an intent carrying
 * the function, the file path and the password. It then waits for one of three outcomes: the
 * activity hands over to ConvertSucceedActivity, shows the convertError text, or finishes with a
 * toast. The before and after methods bracket every test, so the server and the property exist
 * before the activity starts and are both gone afterwards.
 */
package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.brarefen.basics.common.ApiConfig;
import com.brarefen.basics.utils.DocumentUtils;
import com.hainan.pddfb.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import standin.server.ConvertServer;

/**
 * The conversion screen against the conversion server stand-in on loopback: upload, convert and
 * download end in the result screen, which shows the file's path; a wrong password ends in the
 * conversion error; a PDF over 50 pages is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertFlowTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private ConvertServer server;

    @Before
    public void startServer() throws IOException {
        // The utilcode Utils gets the Robolectric application, and external storage is reported as
        // mounted, before any activity under test is built.
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = ConvertServer.start();
        // Points ApiConfig's conversion URL at this test's server; it must be set before convert
        // builds the activity.
        System.setProperty(ApiConfig.CONVERT_URL_KEY, server.getConvertUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared so that no later test is sent to this server once it has
        // stopped.
        System.clearProperty(ApiConfig.CONVERT_URL_KEY);
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so the job begins as soon as the
     * activity appears; a null password is passed on as the extra unchanged.
     */
    private static ActivityController<ConvertActivity> convert(File document, int function, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class);
        intent.putExtra(ConvertActivity.INTENT_KEY_FUNCTION, function);
        intent.putExtra(ConvertActivity.INTENT_KEY_FILEPATH, document.getPath());
        intent.putExtra(ConvertActivity.INTENT_KEY_DOCUMENT_PW, password);
        return Robolectric.buildActivity(ConvertActivity.class, intent).setup();
    }

    /** The file the result screen is opened with, once the conversion has ended there. */
    private static File result(ConvertActivity activity) throws InterruptedException {
        // The job runs asynchronously, so the test keeps asking the shadow for a started intent
        // until one exists.
        Intent next = TestDocuments.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ConvertSucceedActivity.class.getName(), next.getComponent().getClassName());
        // The conversion screen must already be finishing when it hands the file over to the
        // result screen.
        assertTrue(activity.isFinishing());
        return new File(next.getStringExtra(ConvertSucceedActivity.INTENT_KEY_FILEPATH));
    }

    /** Whether a text view under {@code view} shows {@code text}. */
    private static boolean shows(View view, String text) {
        // contentEquals compares characters, so styled or spannable text still matches a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search: the first matching descendant ends it, and a view that is neither a
        // TextView nor a ViewGroup never matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pdfToWordAndWordToPdfEndInTheResultScreen() throws Exception {
        // One value per page, so this PDF has two pages, which the converted text must both carry.
        File pdf = TestDocuments.pdf(temp.newFile("notes.pdf"), 200, 200);
        ConvertActivity toWord = convert(pdf, DocumentUtils.FUNCTION_PDF2WORD, null).get();
        File docx = result(toWord);
        assertTrue(docx.getName(), docx.getName().endsWith("_PDF转Word.doc"));
        // Robolectric only records the started intent and does not launch it, so the result screen
        // is built here from the same path extra.
        ConvertSucceedActivity done = Robolectric.buildActivity(ConvertSucceedActivity.class,
                new Intent(toWord, ConvertSucceedActivity.class)
                        .putExtra(ConvertSucceedActivity.INTENT_KEY_FILEPATH, docx.getPath())).setup().get();
        assertTrue(shows(done.getWindow().getDecorView(), docx.getPath()));
        // XWPFDocument parses only OOXML, so this also checks that the download is a docx package
        // whatever its suffix. Paragraph texts are joined so each page's text can be found.
        try (InputStream in = Files.newInputStream(docx.toPath()); XWPFDocument doc = new XWPFDocument(in)) {
            String text = doc.getParagraphs().stream().map(p -> p.getText()).reduce("", String::concat);
            assertTrue(text, text.contains("page 1") && text.contains("page 2"));
        }

        File word = temp.newFile("letter.docx");
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(word)) {
            doc.createParagraph().createRun().setText("Dear reader");
            doc.write(out);
        }
        // The reverse job runs against the same server; result both waits for the handover and
        // checks it.
        File back = result(convert(word, DocumentUtils.FUNCTION_WORD2PDF, null).get());
        assertTrue(back.getName(), back.getName().endsWith("_Word转Pdf.pdf"));
        try (PDDocument doc = Loader.loadPDF(back)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("Dear reader"));
        }
    }

    @Test
    public void wrongPasswordEndsInTheConversionError() throws Exception {
        File pdf = TestDocuments.pdf(temp.newFile("locked.pdf"), 200);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // The owner password is "owner" and the user password is "right"; "wrong" matches
            // neither, so the server cannot open the file.
            doc.protect(new StandardProtectionPolicy("owner", "right", new AccessPermission()));
            doc.save(pdf);
        }
        ConvertActivity activity = convert(pdf, DocumentUtils.FUNCTION_PDF2TXT, "wrong").get();
        // The tv_canll view must be on screen while the job is under way.
        assertTrue(activity.findViewById(R.id.tv_canll).getGlobalVisibleRect(new Rect()));
        TextView state = activity.findViewById(R.id.tv_convertState);
        String error = activity.getString(R.string.convertError);
        // Waits until tv_convertState shows the convertError string; the activity stays open and
        // starts nothing.
        TestDocuments.await(() -> error.contentEquals(state.getText()) ? true : null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pdfOverFiftyPagesIsRefused() throws Exception {
        // 51 entries give a 51-page PDF, one page past the 50 the toast names.
        float[] widths = new float[51];
        java.util.Arrays.fill(widths, 100);
        File pdf = TestDocuments.pdf(temp.newFile("long.pdf"), widths);
        ConvertActivity activity = convert(pdf, DocumentUtils.FUNCTION_PDF2WORD, null).get();
        // The page count is refused during setup, so the activity is already finishing before any
        // upload.
        assertTrue(activity.isFinishing());
        // Idling the main looper runs the posted toast so ShadowToast can report it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("PDF总页数超过50页无法转换,请拆分pdf后重试", toast.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
