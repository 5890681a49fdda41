/*
 * Creates files under Robolectric's external storage root, runs App.loadDocuments with an
 * extension list, then waits for the scan to publish. Matching ignores case, since report.PDF is
 * found, and reaches nested folders such as Documents/work, while photo.png and the file under the
 * dot-folder .cache are left out. fileList, isLoading and documentFiles are observable values on
 * App, read through getValue.
 */
package com.brarefen.basics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app-wide document scan behind the file library: every file on external storage whose
 * extension is one of the formats, in any folder except hidden ones; the loading flag covers the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFileScanTest {

    /**
     * Creates the folders as needed plus an empty file; the assertion fails if the file already
     * exists, so each run needs storage without these files.
     */
    private static File touch(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void scanFindsTheFormatsInVisibleFolders() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File pdf = touch(new File(root, "Download"), "report.PDF");
        File docx = touch(new File(root, "Documents/work"), "plan.docx");
        touch(root, "photo.png");
        touch(new File(root, ".cache"), "hidden.pdf");

        App app = (App) RuntimeEnvironment.getApplication();
        app.loadDocuments(new String[]{"PDF", "DOCX"});
        // Polls up to 100 times at 20 ms, draining the main looper so values posted by the scan
        // reach the app, and stops as soon as fileList is non-empty.
        for (int i = 0; i < 100 && app.fileList.getValue().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once results are in, loading must be off; found and expected paths are both sorted, so
        // the scan's order does not matter.
        assertFalse(app.isLoading.getValue());
        List<String> found = new ArrayList<>();
        for (File file : app.documentFiles.getValue()) {
            found.add(file.getPath());
        }
        Collections.sort(found);
        List<String> expected = new ArrayList<>();
        expected.add(docx.getPath());
        expected.add(pdf.getPath());
        Collections.sort(expected);
        assertEquals(expected, found);
    }
}
