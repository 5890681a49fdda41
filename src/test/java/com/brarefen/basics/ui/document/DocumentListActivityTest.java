/*
 * Checks DocumentListActivity, which lists the files in the application's fileList LiveData,
 * filtered by the function passed in the intent. scanned replaces that list before an activity is
 * opened, and open builds and sets up the activity. listed reads the adapter's data sorted by
 * name, so the scan order does not matter. The second test taps a password-protected PDF and
 * follows two paths: the password dialog leading to ConvertActivity, and the refusal toast.
 */
package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.brarefen.basics.App;
import com.brarefen.basics.adapter.FileRecycleAdapter;
import com.brarefen.basics.utils.DocumentUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The document list of a home tile: of the app's scanned files only the formats its function
 * takes, narrowed by the search text; a protected PDF asks for its password on the way to its job.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentListActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static DocumentListActivity open(int function) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentListActivity.class);
        intent.putExtra(DocumentListActivity.KEY_INTENT_FUNCTION, function);
        return Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
    }

    private static RecyclerView files(DocumentListActivity activity) {
        return activity.findViewById(R.id.rv_files);
    }

    private static List<String> listed(DocumentListActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's current data, not its visible children, so rows that are off screen
        // still count.
        for (File file : ((FileRecycleAdapter) files(activity).getAdapter()).getAllDatas()) {
            names.add(file.getName());
        }
        // A null comparator sorts by natural String order, so expected lists are written
        // alphabetically.
        names.sort(null);
        return names;
    }

    /**
     * Replaces App.fileList outright; each test calls it before open so the activity starts with
     * these files.
     */
    private static void scanned(File... files) {
        ((App) RuntimeEnvironment.getApplication()).fileList.setValue(new ArrayList<>(Arrays.asList(files)));
    }

    @Test
    public void eachFunctionListsOnlyItsFormatsAndTheSearchNarrows() {
        List<File> all = new ArrayList<>();
        // One file per format: c.DOC is upper-case, and g.zip is a format none of the tested
        // functions list.
        for (String name : new String[]{"a.pdf", "b.docx", "c.DOC", "d.xlsx", "e.pptx", "f.txt", "g.zip"}) {
            all.add(new File("/sdcard/Documents", name));
        }
        scanned(all.toArray(new File[0]));

        DocumentListActivity pdfs = open(DocumentUtils.FUNCTION_PDF2WORD);
        assertEquals(Arrays.asList("a.pdf"), listed(pdfs));
        // the row is on screen and one row high
        View row = files(pdfs).getChildAt(0);
        // The row must be visible and shorter than a quarter of the list, so it is one row high
        // instead of stretched to fill the list.
        assertTrue(row.getGlobalVisibleRect(new Rect()) && row.getHeight() < files(pdfs).getHeight() / 4);
        // The format check ignores case: c.DOC is listed alongside b.docx.
        assertEquals(Arrays.asList("b.docx", "c.DOC"), listed(open(DocumentUtils.FUNCTION_WORD2PDF)));
        assertEquals(Arrays.asList("d.xlsx"), listed(open(DocumentUtils.FUNCTION_EXCEL2PDF)));
        DocumentListActivity read = open(DocumentUtils.FUNCTION_WORDREAD);
        // The reading function takes every PDF, office and text file here, but still not the zip.
        assertEquals(Arrays.asList("a.pdf", "b.docx", "c.DOC", "d.xlsx", "e.pptx", "f.txt"), listed(read));
        ((EditText) read.findViewById(R.id.et_search)).setText("c.d");
        assertEquals(Arrays.asList("c.DOC"), listed(read));
    }

    /** Taps the first row of the list. */
    private static void tapFirst(DocumentListActivity activity) {
        RecyclerView list = files(activity);
        // The list is measured and laid out at 900 by 1600 by hand so that a child view exists to
        // click; the idle afterwards runs whatever the click posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 1600);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProtectedPdfAsksForItsPassword() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        File pdf = TestDocuments.pdf(temp.newFile("locked.pdf"), 200);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // The user password is "open" and the owner password is "owner"; the dialog below is
            // given the user one.
            doc.protect(new StandardProtectionPolicy("owner", "open", new AccessPermission()));
            doc.save(pdf);
        }
        scanned(pdf);

        DocumentListActivity convert = open(DocumentUtils.FUNCTION_PDF2TXT);
        tapFirst(convert);
        // Tapping a protected PDF shows a password dialog instead of starting the job.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("open");
        ask.findViewById(R.id.tv_confirm).performClick();
        // Confirming starts ConvertActivity with the file's path and the typed password as extras.
        Intent next = shadowOf(convert).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pdf.getPath(), next.getStringExtra(ConvertActivity.INTENT_KEY_FILEPATH));
        assertEquals("open", next.getStringExtra(ConvertActivity.INTENT_KEY_DOCUMENT_PW));

        // The word-split function has no password step: tapping the same locked PDF starts nothing
        // and shows wordsplit_nopassword as a toast.
        DocumentListActivity split = open(DocumentUtils.FUNCTION_WORDSPLIT);
        tapFirst(split);
        assertNull(shadowOf(split).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(split.getString(R.string.wordsplit_nopassword), toast.getText().toString());
    }
}
