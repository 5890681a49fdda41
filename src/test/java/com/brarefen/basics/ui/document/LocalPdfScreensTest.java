/*
 * Drives PDF2SplitActivity, PdfEncryptActivity and PdfDecryptActivity over PDFs made by
 * TestDocuments, clicking their views as a user would and reading the PDF each screen hands on.
 * Each screen is opened by open() with the file path extra. A successful run ends in an intent to
 * ConvertSucceedActivity, which result() polls for and turns into a File. Toasts are read only
 * after the main looper is idled. Utils.init and a mounted external storage state are set before
 * each test.
 */
package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.hainan.pddfb.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The split, encrypt and decrypt screens as a user works them: page thumbnails and choice,
 * passwords and the screens' own refusals, the result handed to the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPdfScreensTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The looper is idled first because a toast is recorded only once its posted show runs. If no
     * toast was shown, getLatestToast gives null and this throws.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, File pdf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // All three screens read the path under this literal key.
        intent.putExtra("INTENT_KEY_FILEPATH", pdf.getPath());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The file the result screen is opened with. */
    private static File result(Activity screen) throws InterruptedException {
        // The start may come only after later main-looper work, so it is polled with
        // TestDocuments.await instead of read once.
        Intent next = TestDocuments.await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ConvertSucceedActivity.class.getName(), next.getComponent().getClassName());
        return new File(next.getStringExtra(ConvertSucceedActivity.INTENT_KEY_FILEPATH));
    }

    @Test
    public void splitTheChosenPagesOfThePageGrid() throws Exception {
        File pdf = TestDocuments.pdf(temp.newFile("three.pdf"), 100, 110, 120);
        PDF2SplitActivity screen = open(PDF2SplitActivity.class, pdf);
        RecyclerView pages = screen.findViewById(R.id.rv_pdf2split);
        // Plain ints passed as MeasureSpecs decode as UNSPECIFIED mode with those sizes. Laying
        // out at 900 by 1600 then gives room for all three thumbnails, which the child count of 3
        // confirms.
        pages.measure(900, 1600);
        pages.layout(0, 0, 900, 1600);
        assertEquals(3, pages.getChildCount());
        // Reaches the thumbnail as the first child of the first child of the row view, so it
        // depends on how the row layout is nested.
        ImageView thumbnail = (ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertNotNull(thumbnail.getDrawable());

        // The title's right button goes first, so that only the two row taps that follow decide
        // which pages are chosen: pages 1 and 3.
        screen.findViewById(R.id.tv_title_right).performClick();
        pages.getChildAt(0).performClick();
        pages.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // after "uncheck all" only the tapped pages show their check mark
        assertTrue(pages.getChildAt(0).findViewById(R.id.iv_check).isSelected());
        assertFalse(pages.getChildAt(1).findViewById(R.id.iv_check).isSelected());
        screen.findViewById(R.id.tv_startSplit).performClick();

        // The pages were built 100, 110 and 120 wide, so widths of 100 and 120 in a two-page
        // output show that pages 1 and 3 were kept, in that order.
        try (PDDocument split = Loader.loadPDF(result(screen))) {
            assertEquals(2, split.getNumberOfPages());
            assertEquals(100f, split.getPage(0).getMediaBox().getWidth(), 0.01f);
            assertEquals(120f, split.getPage(1).getMediaBox().getWidth(), 0.01f);
        }
    }

    @Test
    public void encryptNeedsAPasswordAndDecryptRefusesAWrongOne() throws Exception {
        File pdf = TestDocuments.pdf(temp.newFile("plain.pdf"), 100);
        PdfEncryptActivity encrypt = open(PdfEncryptActivity.class, pdf);
        // The password field must actually be on screen, not just present in the view tree.
        assertTrue(encrypt.findViewById(R.id.et_password).getGlobalVisibleRect(new Rect()));
        // The first click comes with the field empty, so the screen answers with the
        // password_notnull toast.
        encrypt.findViewById(R.id.tv_startEncrypt).performClick();
        assertEquals(encrypt.getString(R.string.password_notnull), toast());
        ((EditText) encrypt.findViewById(R.id.et_password)).setText("s3cret");
        encrypt.findViewById(R.id.tv_startEncrypt).performClick();
        File locked = result(encrypt);
        // Loading without a password must throw InvalidPasswordException; reaching the body means
        // the output was not protected.
        try (PDDocument ignored = Loader.loadPDF(locked)) {
            throw new AssertionError("opened without the password");
        } catch (InvalidPasswordException expected) {
            // protected
        }

        PdfDecryptActivity decrypt = open(PdfDecryptActivity.class, locked);
        ((EditText) decrypt.findViewById(R.id.et_password)).setText("wrong");
        decrypt.findViewById(R.id.tv_startDecrypt).performClick();
        assertEquals(decrypt.getString(R.string.password_error), toast());
        // A wrong password must start nothing, so no result screen appears.
        assertNull(shadowOf(decrypt).getNextStartedActivity());
        ((EditText) decrypt.findViewById(R.id.et_password)).setText("s3cret");
        decrypt.findViewById(R.id.tv_startDecrypt).performClick();
        try (PDDocument open = Loader.loadPDF(result(decrypt))) {
            assertTrue(!open.isEncrypted());
        }
    }
}
