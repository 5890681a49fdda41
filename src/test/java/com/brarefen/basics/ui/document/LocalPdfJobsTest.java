package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.aspose.pdf.facades.PdfFileInfo;
import com.blankj.utilcode.util.Utils;
import com.brarefen.basics.entitys.ImgMergeFileEntity;
import com.brarefen.basics.entitys.PdfMergeFileEntity;
import com.brarefen.basics.entitys.PdfPageInfoEntity;
import com.brarefen.basics.utils.DocumentPageSizeUtils;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.luck.picture.lib.entity.LocalMedia;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The PDF jobs done on the device: merge (PDFs and pictures), split, encrypt and decrypt, through
 * their view models and the com.aspose.pdf stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPdfJobsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initUtils() {
        // as utilcode's file provider does when the app starts, on a device whose storage is mounted
        Utils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Collects what an Rx job hands its observer. */
    private static class Result implements Observer<File> {
        final AtomicReference<Object> outcome = new AtomicReference<>();

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull File file) {
            outcome.set(file);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            outcome.set(e);
        }

        @Override
        public void onComplete() {
        }

        File file() throws InterruptedException {
            Object value = TestDocuments.await(outcome::get);
            if (value instanceof Throwable) {
                throw new AssertionError((Throwable) value);
            }
            return (File) value;
        }
    }

    private static float[] widths(File pdf) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            float[] widths = new float[doc.getNumberOfPages()];
            int i = 0;
            for (PDPage page : doc.getPages()) {
                widths[i++] = page.getMediaBox().getWidth();
            }
            return widths;
        }
    }

    @Test
    public void mergeJoinsPdfsAndPicturesInListOrder() throws Exception {
        File first = TestDocuments.pdf(temp.newFile("first.pdf"), 100, 110);
        File second = TestDocuments.pdf(temp.newFile("second.pdf"), 120);
        LocalMedia picture = new LocalMedia();
        picture.setRealPath(TestDocuments.png(temp.newFile("photo.png")).getPath());
        ImgMergeFileEntity image = new ImgMergeFileEntity(picture);
        image.pageSizeType.set(DocumentPageSizeUtils.PAGESIZE_TYPE_ZA4);
        List<BaseRecycleEntity> items = Arrays.asList(new PdfMergeFileEntity(first.getPath(), null),
                image, new PdfMergeFileEntity(second.getPath(), null));

        Result result = new Result();
        new PDF2MergeViewModel(app).startMergePdf(items, result);
        File merged = result.file();

        float[] widths = widths(merged);
        assertEquals(4, widths.length);
        assertEquals(100f, widths[0], 0.01f);
        assertEquals(110f, widths[1], 0.01f);
        assertEquals(597.6f, widths[2], 0.01f);
        assertEquals(120f, widths[3], 0.01f);
        try (PDDocument doc = Loader.loadPDF(merged)) {
            assertEquals(842.4f, doc.getPage(2).getMediaBox().getHeight(), 0.01f);
            assertTrue(doc.getPage(2).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    public void splitKeepsTheChosenPages() throws Exception {
        File source = TestDocuments.pdf(temp.newFile("three.pdf"), 100, 110, 120);
        List<BaseRecycleEntity> chosen = Arrays.asList(new PdfPageInfoEntity(null, 0), new PdfPageInfoEntity(null, 2));

        Result result = new Result();
        new PDF2SplitViewModel(app).startSplitPdf(source.getPath(), chosen, result);

        float[] widths = widths(result.file());
        assertEquals(2, widths.length);
        assertEquals(100f, widths[0], 0.01f);
        assertEquals(120f, widths[1], 0.01f);
    }

    @Test
    public void encryptThenDecryptWithThePassword() throws Exception {
        File plain = TestDocuments.pdf(temp.newFile("plain.pdf"), 100);

        Result encrypted = new Result();
        new PdfEncryptViewModel(app).startEncrypt(plain.getPath(), "s3cret", encrypted);
        File locked = encrypted.file();
        PdfFileInfo info = new PdfFileInfo();
        info.bindPdf(locked.getPath());
        assertTrue(info.hasOpenPassword());
        // the checks PdfDecryptActivity makes before decrypting: 3 refuses a wrong password
        info.bindPdf(locked.getPath(), "wrong");
        assertEquals(3, info.getPasswordType());
        info.bindPdf(locked.getPath(), "s3cret");
        assertTrue(info.getPasswordType() != 0 && info.getPasswordType() != 3);

        Result decrypted = new Result();
        new PdfDecryptViewModel(app).startDencrypt(locked.getPath(), "s3cret", decrypted);
        File open = decrypted.file();
        info.bindPdf(open.getPath());
        assertFalse(info.hasOpenPassword());
        assertEquals(0, info.getPasswordType());
        try (PDDocument doc = Loader.loadPDF(open)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("page 1"));
        }
    }
}
