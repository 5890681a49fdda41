/*
 * Puts three documents in the Documents folder of external storage, opens MainActivity on pager
 * item 1 and checks the file list that tab shows. Rows are read from
 * FileRecycleAdapter.getAllDatas(), so checks see the adapter's current order and filter rather
 * than what is drawn. popup() opens a popup from a view and taps one of its options. tapInRow()
 * lays out the list and taps a view inside the row of a named file. Setup waits until the adapter
 * holds three files, then requires the application's loadingDocuments flag to be false, so every
 * test starts from a finished load.
 */
package com.brarefen.basics.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarefen.basics.App;
import com.brarefen.basics.adapter.FileRecycleAdapter;
import com.hainan.pddfb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The file library tab of the main screen over documents the test puts on storage: sort popup
 * (each order and, tapped again, its reverse), filter popup, search, and the row actions swipe menu,
 * rename, delete, share and open.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLibraryTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;
    private MainActivity main;

    /**
     * Writes size zero bytes and sets the modification time in milliseconds. The assert stops
     * setup if the file system refuses the time.
     */
    private File put(String name, int size, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Before
    public void openTab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        // name, date and size orders all differ
        put("b_report.pdf", 30, 1_000_000_000L);
        // Sizes 30, 10 and 20 bytes with times 1e9, 2e9 and 3e9 ms give, by date newest first, c,
        // a, b; by name, a, b, c; and by size largest first, b, c, a.
        put("a_plan.docx", 10, 2_000_000_000L);
        put("c_notes.txt", 20, 3_000_000_000L);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_page)).setCurrentItem(1, false);
        App application = (App) app;
        // Polls up to 100 times with 20 ms sleeps, about two seconds, for the load to deliver all
        // three files.
        for (int i = 0; i < 100 && rows().size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(application.loadingDocuments.getValue());
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rv_files);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (File file : ((FileRecycleAdapter) list().getAdapter()).getAllDatas()) {
            names.add(file.getName());
        }
        return names;
    }

    private void popup(int opener, int option) {
        main.findViewById(opener).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tapInRow(String name, int id) {
        // The position comes from the adapter's current order, so it follows any sort, filter or
        // rename already applied.
        int position = rows().indexOf(name);
        RecyclerView list = list();
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 1080 by 1920 layout then binds a
        // holder for each row, so the lookup by position finds a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    @Test
    public void sortsByDateNameAndSizeAndASecondTapReverses() {
        // The first order is newest first: c at 3e9, a at 2e9, b at 1e9.
        assertEquals(Arrays.asList("c_notes.txt", "a_plan.docx", "b_report.pdf"), rows());
        // Choosing date while the list is already newest first gives oldest first.
        popup(R.id.tv_sord, R.id.tv_sortBydate);
        assertEquals(Arrays.asList("b_report.pdf", "a_plan.docx", "c_notes.txt"), rows());
        // Name gives ascending order, and the same option again gives descending. Size then starts
        // largest first (30, 20, 10 bytes) and reverses on the next tap.
        popup(R.id.tv_sord, R.id.tv_sortByname);
        assertEquals(Arrays.asList("a_plan.docx", "b_report.pdf", "c_notes.txt"), rows());
        popup(R.id.tv_sord, R.id.tv_sortByname);
        assertEquals(Arrays.asList("c_notes.txt", "b_report.pdf", "a_plan.docx"), rows());
        popup(R.id.tv_sord, R.id.tv_sortBysize);
        assertEquals(Arrays.asList("b_report.pdf", "c_notes.txt", "a_plan.docx"), rows());
        popup(R.id.tv_sord, R.id.tv_sortBysize);
        assertEquals(Arrays.asList("a_plan.docx", "c_notes.txt", "b_report.pdf"), rows());
    }

    @Test
    public void filterByTypeAndSearchNarrowTheList() {
        popup(R.id.tv_filter, R.id.tv_PDFFormat);
        assertEquals(Arrays.asList("b_report.pdf"), rows());
        assertEquals(app.getString(R.string.filter_pdf_document),
                ((TextView) main.findViewById(R.id.tv_filter)).getText().toString());
        // Choosing all formats again restores all three rows.
        popup(R.id.tv_filter, R.id.tv_allFormat);
        assertEquals(3, rows().size());
        ((EditText) main.findViewById(R.id.et_search)).setText("PLAN");
        // The search "PLAN" finds a_plan.docx, so matching ignores case.
        assertEquals(Arrays.asList("a_plan.docx"), rows());
    }

    @Test
    public void swipeMenuOpensAndRenameAndDeleteChangeTheDiskAndTheList() {
        // Tapping the swipe icon opens that row's menu, which shows the rename action.
        View row = tapInRow("a_plan.docx", R.id.iv_swipe);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_rename).getVisibility());
        tapInRow("a_plan.docx", R.id.tv_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("budget");
        // Renaming to "budget" keeps the .docx extension, both on disk and in the list.
        rename.findViewById(R.id.tv_confirm).performClick();
        assertFalse(new File(dir, "a_plan.docx").exists());
        assertTrue(new File(dir, "budget.docx").exists());
        assertTrue(rows().contains("budget.docx"));
        assertFalse(rows().contains("a_plan.docx"));

        tapInRow("b_report.pdf", R.id.tv_delete);
        // Confirming the delete dialog removes the file. The list keeps newest-first order for the
        // rest: c_notes.txt, then budget.docx.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir, "b_report.pdf").exists());
        assertEquals(Arrays.asList("c_notes.txt", "budget.docx"), rows());
    }

    @Test
    public void shareSendsTheFileAndOpeningHandsItToAnotherApp() {
        // Sharing goes out as a chooser that wraps an ACTION_SEND whose EXTRA_STREAM URI ends in
        // the file name.
        tapInRow("a_plan.docx", R.id.iv_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("a_plan.docx", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // Tapping the row body opens the file with ACTION_VIEW, and the .txt file gets the
        // text/plain type.
        tapInRow("c_notes.txt", R.id.layout_constraint);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("c_notes.txt", view.getData().getLastPathSegment());
    }
}
