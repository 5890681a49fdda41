/*
 * Drives PDF2MergeActivity end to end. Picked PDFs are fed through onActivityResult, as the
 * document list would return them. A picture comes back through the gallery intent.
 * DocumentPageSizeActivity is built from the merge screen's own request, and its result is
 * replayed to the merge screen. The grid is laid out again after each change, because view holders
 * are looked up by adapter position and exist only for laid-out rows. The second case checks that
 * deleting in manage mode leaves the add tile as the only item.
 */
package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.hainan.pddfb.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The merge screen: PDFs picked through the document list and a picture from the gallery, the
 * picture's page size chosen on its screen, merged in list order into the result screen's PDF.
 * The picture row draws the picture, hence native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeFlowTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** What the document list hands back for a picked PDF (its request code is 110). */
    private static void pickPdf(PDF2MergeActivity merge, File pdf) {
        Intent picked = new Intent();
        // The File itself goes in as a Serializable extra under RESULT_DATA_FILE.
        picked.putExtra(DocumentListActivity.RESULT_DATA_FILE, pdf);
        merge.onActivityResult(110, Activity.RESULT_OK, picked);
    }

    /**
     * Runs pending adapter updates, then forces an exact 900 by 4000 layout, tall enough that
     * every row has a bound view holder. It returns the same grid for chaining.
     */
    private static RecyclerView layout(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 4000);
        return grid;
    }

    @Test
    public void pdfsAndAPictureMergeInListOrder() throws Exception {
        PDF2MergeActivity merge = Robolectric.buildActivity(PDF2MergeActivity.class).setup().get();
        // out of manage mode the delete and cancel buttons are hidden
        assertEquals(View.GONE, merge.findViewById(R.id.tv_delete).getVisibility());
        pickPdf(merge, TestDocuments.pdf(temp.newFile("first.pdf"), 100, 110));
        // the add tile, then "picture" in the dialog: the gallery's pick comes back as a file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        RecyclerView grid = merge.findViewById(R.id.rv_pdf2merge);
        // With one PDF in the list at position 0, position 1 is the add tile that follows it.
        layout(grid).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        // The picker is started for a result. The plain started-activity entry read next is
        // dropped, so the result screen's intent read at the end comes next.
        Intent gallery = shadowOf(merge).getNextStartedActivityForResult().intent;
        shadowOf(merge).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = TestDocuments.png(temp.newFile("photo.png"));
        // receiveResult hands the merge screen a file: URI as the gallery's answer, matched to the
        // pending request by its intent.
        shadowOf(merge).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The second PDF goes after the picture, giving the list order first.pdf, picture,
        // second.pdf, so the picture row is at position 1.
        pickPdf(merge, TestDocuments.pdf(temp.newFile("second.pdf"), 120));

        View pictureRow = layout(grid).findViewHolderForAdapterPosition(1).itemView;
        pictureRow.findViewById(R.id.tv_page_settings).performClick();
        Intent askSize = shadowOf(merge).getNextStartedActivityForResult().intent;
        shadowOf(merge).getNextStartedActivity();
        // The page-size screen is built from the exact intent the merge screen sent, so it sees
        // the same extras.
        DocumentPageSizeActivity sizes = Robolectric.buildActivity(DocumentPageSizeActivity.class, askSize).setup().get();
        sizes.findViewById(R.id.layout_ZA4).performClick();
        // Feeds the page-size screen's result code and intent back to the merge screen under the
        // original request.
        shadowOf(merge).receiveResult(askSize, shadowOf(sizes).getResultCode(), shadowOf(sizes).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // the check mark shows only in manage mode, where a tap marks the item
        View picture = layout(grid).findViewHolderForAdapterPosition(1).itemView;
        View check = picture.findViewById(R.id.iv_check);
        assertEquals(View.GONE, check.getVisibility());
        // The title's right button turns manage mode on, and tv_canll below leaves it again before
        // the merge starts.
        merge.findViewById(R.id.tv_title_right).performClick();
        picture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.getVisibility() == View.VISIBLE && check.isSelected());
        merge.findViewById(R.id.tv_canll).performClick();

        merge.findViewById(R.id.tv_startMerge).performClick();
        Intent done = TestDocuments.await(() -> shadowOf(merge).getNextStartedActivity());
        assertEquals(ConvertSucceedActivity.class.getName(), done.getComponent().getClassName());
        try (PDDocument merged = Loader.loadPDF(new File(done.getStringExtra(ConvertSucceedActivity.INTENT_KEY_FILEPATH)))) {
            assertEquals(4, merged.getNumberOfPages());
            // The expected widths follow list order: first.pdf's pages at 100 and 110, the picture
            // as one page of the size chosen with layout_ZA4 (597.6 wide and 842.4 high), then
            // second.pdf's 120.
            float[] expected = {100, 110, 597.6f, 120};
            for (int i = 0; i < 4; i++) {
                assertEquals(expected[i], merged.getPage(i).getMediaBox().getWidth(), 0.01f);
            }
            assertEquals(842.4f, merged.getPage(2).getMediaBox().getHeight(), 0.01f);
        }
    }

    @Test
    public void deletingInManageModeKeepsTheAddTile() throws Exception {
        PDF2MergeActivity merge = Robolectric.buildActivity(PDF2MergeActivity.class).setup().get();
        pickPdf(merge, TestDocuments.pdf(temp.newFile("only.pdf"), 100));
        RecyclerView grid = merge.findViewById(R.id.rv_pdf2merge);
        // Manage mode is turned on before the first layout. Then the PDF row at 0 and the add tile
        // at 1 are both marked.
        merge.findViewById(R.id.tv_title_right).performClick();
        // in manage mode a tap marks any tile, the add tile too
        layout(grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        merge.findViewById(R.id.tv_delete).performClick();
        // One item remains and its view type is 1, the type this case treats as the add tile, so
        // deleting a marked add tile does not remove it.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(0));
    }
}
