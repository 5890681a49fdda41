/*
 * Exercises ConvertViewModel directly, without the activity. Each job uploads a file through okgo
 * StringCallbacks and reads back a JSON ResultEntity; code 0 means success, and its data is handed
 * to downLoadFile. The downloaded file is opened with POI, PDFBox, ZipFile or ImageIO to check its
 * contents. send and download turn the asynchronous callbacks into return values by storing into
 * arrays, which the callbacks can write, and then waiting through TestDocuments.await. The
 * ViewModel lives in a ViewModelStore the test owns, so clearing the store ends it; one test
 * relies on that.
 */
package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.brarefen.basics.common.ApiConfig;
import standin.server.ConvertServer;
import com.brarefen.basics.entitys.ResultEntity;
import com.google.gson.Gson;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * The conversion jobs through ConvertViewModel, with the callbacks as ConvertActivity passes them:
 * a multipart upload to {@link ApiConfig#getConvertUrl()}, {@code {code, data}} back, then the
 * result downloaded, against the conversion server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertServerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private ConvertServer server;
    /**
     * The test owns this store instead of an activity, so the test decides when the ViewModel is
     * cleared.
     */
    private final ViewModelStore store = new ViewModelStore();
    private ConvertViewModel viewModel;

    @Before
    public void startServer() throws IOException {
        server = ConvertServer.start();
        System.setProperty(ApiConfig.CONVERT_URL_KEY, server.getConvertUrl());
        // AndroidViewModelFactory builds ConvertViewModel with the Robolectric application.
        viewModel = new ViewModelProvider(store, new ViewModelProvider.AndroidViewModelFactory(
                RuntimeEnvironment.getApplication())).get(ConvertViewModel.class);
    }

    @After
    public void stopServer() {
        // Clearing the store runs the ViewModel's onCleared while the server is still up, before
        // the property and the server are removed.
        store.clear();
        System.clearProperty(ApiConfig.CONVERT_URL_KEY);
        server.stop();
    }

    @Test
    public void pdfConversionsCarryThePdfsPages() throws Exception {
        // Two values make a two-page PDF; every job below must reflect both pages.
        File pdf = TestDocuments.pdf(temp.newFile("two.pdf"), 300, 300);

        // Type 1 yields a Word document whose paragraphs hold both pages' text.
        try (XWPFDocument docx = new XWPFDocument(Files.newInputStream(convert(pdf, 1, null).toPath()))) {
            String text = docx.getParagraphs().stream().map(p -> p.getText()).reduce("", String::concat);
            assertTrue(text, text.contains("page 1") && text.contains("page 2"));
        }
        // Type 2 yields one sheet per page with the page's text in the first cell; trim ignores
        // whitespace around it.
        try (XSSFWorkbook xlsx = new XSSFWorkbook(convert(pdf, 2, null))) {
            assertEquals(2, xlsx.getNumberOfSheets());
            assertEquals("page 2", xlsx.getSheetAt(1).getRow(0).getCell(0).getStringCellValue().trim());
        }
        // Type 3 yields one slide per page, each starting with a picture shape, so the pages
        // arrive as images, not text.
        try (XMLSlideShow pptx = new XMLSlideShow(Files.newInputStream(convert(pdf, 3, null).toPath()))) {
            assertEquals(2, pptx.getSlides().size());
            for (XSLFSlide slide : pptx.getSlides()) {
                assertTrue(slide.getShapes().get(0) instanceof XSLFPictureShape);
            }
        }
        // Type 4 yields a zip with one entry per page; ImageIO.read returns null for bytes it
        // cannot decode, so a non-null result proves each entry is an image.
        try (ZipFile jpgs = new ZipFile(convert(pdf, 4, null))) {
            assertEquals(2, jpgs.size());
            for (ZipEntry entry : java.util.Collections.list(jpgs.entries())) {
                assertNotNull(entry.getName(), ImageIO.read(jpgs.getInputStream(entry)));
            }
        }
        // Type 5 zips one HTML file per page, named page_1.html and onward; the first must hold
        // page 1's text and not page 2's.
        try (ZipFile html = new ZipFile(convert(pdf, 5, null))) {
            assertEquals(2, html.size());
            String first = new String(html.getInputStream(html.getEntry("page_1.html")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(first, first.contains("<p>page 1</p>") && !first.contains("page 2"));
        }
        // Type 6 yields plain text, read here as UTF-8.
        String txt = new String(Files.readAllBytes(convert(pdf, 6, null).toPath()), StandardCharsets.UTF_8);
        assertTrue(txt, txt.contains("page 1") && txt.contains("page 2"));
    }

    @Test
    public void officeDocumentsBecomePdfsOfTheirText() throws Exception {
        File docx = temp.newFile("letter.docx");
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("Dear reader of the Word file, 你好");
            doc.write(out);
        }
        File xlsx = temp.newFile("table.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(xlsx)) {
            book.createSheet("Sums").createRow(0).createCell(0).setCellValue("Quarterly total");
            book.write(out);
        }
        File pptx = temp.newFile("talk.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); OutputStream out = new FileOutputStream(pptx)) {
            show.createSlide().createTextBox().setText("Opening slide words");
            show.write(out);
        }
        // Types 7, 8 and 9 turn Word, Excel and PowerPoint files into PDF; the Chinese characters
        // check that non-Latin text reaches the PDF's text layer.
        assertPdfText(convert(docx, 7, null), "Dear reader of the Word file, 你好");
        assertPdfText(convert(xlsx, 8, null), "Quarterly total");
        assertPdfText(convert(pptx, 9, null), "Opening slide words");
    }

    @Test
    public void protectedPdfConvertsOnlyWithItsPassword() throws Exception {
        // The owner and user passwords are both "secret", so only that word opens the file.
        File pdf = lock(TestDocuments.pdf(temp.newFile("locked.pdf"), 300), "secret");

        // With the wrong password the answer comes through onError, not onSuccess, yet its body
        // still parses as a ResultEntity carrying CODE_WRONG_PASSWORD.
        ResultEntity refused = new Gson().fromJson(send(callback -> viewModel.convertFile(pdf, 6, "wrong", callback), false),
                ResultEntity.class);
        assertEquals(ConvertServer.CODE_WRONG_PASSWORD, refused.getCode());

        // The same file converts once the right password is given, so the refusal was about the
        // password alone.
        String txt = new String(Files.readAllBytes(convert(pdf, 6, "secret").toPath()), StandardCharsets.UTF_8);
        assertTrue(txt, txt.contains("page 1"));
    }

    @Test
    public void watermarkIsDrawnOnEveryPageAtTheGivenAngle() throws Exception {
        File pdf = TestDocuments.pdf(temp.newFile("plain.pdf"), 300, 300, 300);
        // After the type, the extra arguments go to the server as given; below, 30 is checked as
        // the angle and 24 as the font size on every page.
        String answer = send(callback -> viewModel.addWaterMark(pdf, 17, null, "机密 CONFIDENTIAL", 30, 24, 128, 255, 0, 0, 1,
                callback), true);

        try (PDDocument marked = Loader.loadPDF(download(answer))) {
            assertEquals(3, marked.getNumberOfPages());
            for (int page = 1; page <= 3; page++) {
                List<TextPosition> glyphs = glyphs(marked, page);
                StringBuilder text = new StringBuilder();
                glyphs.forEach(glyph -> text.append(glyph.getUnicode()));
                // The mark must appear at least twice in a row on each of the three pages.
                assertTrue("page " + page, text.toString().contains("机密 CONFIDENTIAL机密 CONFIDENTIAL"));
                // The last glyph of each page must be a watermark glyph, which means the mark is
                // drawn after the page's own text.
                TextPosition last = glyphs.get(glyphs.size() - 1);
                // A text matrix rotated by θ with scale s has shearY = s·sin θ and scaleX = s·cos
                // θ, so atan2 gives θ whatever s is. For example, at 30° and s = 24, atan2(12,
                // 20.8) ≈ 30°.
                double angle = Math.toDegrees(Math.atan2(last.getTextMatrix().getShearY(), last.getTextMatrix().getScaleX()));
                assertEquals(30, angle, 0.5);
                // The glyph's size in points must match the 24 passed in.
                assertEquals(24, last.getFontSizeInPt(), 0.5);
            }
        }
    }

    @Test
    public void clearedViewModelHearsNothingMore() throws Exception {
        File pdf = TestDocuments.pdf(temp.newFile("late.pdf"), 300);
        // A one-element array lets the anonymous callback set the flag.
        boolean[] heard = {false};
        viewModel.convertFile(pdf, 6, null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                heard[0] = true;
            }

            @Override
            public void onError(Response<String> response) {
                heard[0] = true;
            }
        });
        // The store is cleared right after the upload starts, so neither callback may fire from
        // here on.
        store.clear();
        // Waits a full three seconds, idling the main looper every 50 ms so that any callback
        // posted there would run; the flag must still be false afterwards.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(heard[0]);
    }

    /** Uploads with ConvertViewModel and downloads the result as ConvertActivity does. */
    private File convert(File document, int type, String password) throws Exception {
        // If the job does not succeed, the assertions inside send and download fail the test.
        return download(send(callback -> viewModel.convertFile(document, type, password, callback), true));
    }

    /** Runs an upload; returns the answer's text, checking it arrived through the expected callback. */
    private String send(Consumer<StringCallback> upload, boolean success) throws Exception {
        // Slot 0 takes a success body and slot 1 an error body; the arrays let the callback write
        // what the waiting test reads.
        String[] answer = new String[2];
        float[] uploaded = {0};
        upload.accept(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                answer[0] = response.body();
            }

            @Override
            public void onError(Response<String> response) {
                answer[1] = response.body();
            }

            @Override
            public void uploadProgress(Progress progress) {
                // Keeps only the latest fraction; a completed upload must end at exactly 1.
                uploaded[0] = progress.fraction;
            }
        });
        // Waits until either callback has stored a body.
        TestDocuments.await(() -> answer[0] != null || answer[1] != null ? answer : null);
        assertEquals("upload finished", 1f, uploaded[0], 0f);
        // The other slot must be empty, so a job expected to succeed fails if onError also ran,
        // and the reverse.
        assertNull(success ? answer[1] : answer[0]);
        return success ? answer[0] : answer[1];
    }

    private File download(String answer) throws Exception {
        ResultEntity result = new Gson().fromJson(answer, ResultEntity.class);
        // Code 0 marks a finished job, and its data is what downLoadFile fetches.
        assertEquals(0, result.getCode());
        // nanoTime keeps the several downloads of one test from sharing a file name.
        File target = new File(temp.getRoot(), "result-" + System.nanoTime());
        File[] done = new File[1];
        boolean[] failed = {false};
        // FileCallback gets the target's folder and name, so on success the returned file must
        // equal target.
        viewModel.downLoadFile(result.getData(), new FileCallback(target.getParent(), target.getName()) {
            @Override
            public void onSuccess(Response<File> response) {
                done[0] = response.body();
            }

            @Override
            public void onError(Response<File> response) {
                failed[0] = true;
            }
        });
        // Waiting ends on success or on failure; after a failure done[0] is null and the next
        // assertion fails.
        TestDocuments.await(() -> done[0] != null || failed[0] ? done : null);
        assertEquals(target, done[0]);
        return done[0];
    }

    /** Protects the PDF so that it opens only with {@code password}. */
    private static File lock(File file, String password) throws IOException {
        try (PDDocument doc = Loader.loadPDF(file)) {
            doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            doc.save(file);
        }
        return file;
    }

    private static void assertPdfText(File pdf, String expected) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains(expected));
        }
    }

    /**
     * Collects every TextPosition of one page: the override captures each glyph as the stripper
     * walks the page, and the returned text is discarded.
     */
    private static List<TextPosition> glyphs(PDDocument doc, int page) throws IOException {
        List<TextPosition> glyphs = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void processTextPosition(TextPosition text) {
                glyphs.add(text);
            }
        };
        // PDFBox pages are 1-based and this range is inclusive, so setting both ends to page
        // limits extraction to that one page.
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        stripper.getText(doc);
        return glyphs;
    }
}
