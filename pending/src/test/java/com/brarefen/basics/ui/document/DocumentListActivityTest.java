package com.brarefen.basics.ui.document;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.basics.App;
import com.brarefen.basics.adapter.FileRecycleAdapter;
import com.brarefen.basics.utils.DocumentUtils;
import com.hainan.pddfb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The document list of a home tile shows, of the app's scanned files, only the formats its
 * function takes.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentListActivityTest {

    private static List<String> listed(int function) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentListActivity.class);
        intent.putExtra(DocumentListActivity.KEY_INTENT_FUNCTION, function);
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
        RecyclerView files = activity.findViewById(R.id.rv_files);
        List<String> names = new ArrayList<>();
        for (File file : ((FileRecycleAdapter) files.getAdapter()).getAllDatas()) {
            names.add(file.getName());
        }
        names.sort(null);
        return names;
    }

    @Test
    public void eachFunctionListsOnlyItsFormats() {
        App app = (App) RuntimeEnvironment.getApplication();
        List<File> scanned = new ArrayList<>();
        for (String name : new String[]{"a.pdf", "b.docx", "c.DOC", "d.xlsx", "e.pptx", "f.txt", "g.zip"}) {
            scanned.add(new File("/sdcard/Documents", name));
        }
        app.fileList.setValue(scanned);

        assertEquals(Arrays.asList("a.pdf"), listed(DocumentUtils.FUNCTION_PDF2WORD));
        assertEquals(Arrays.asList("b.docx", "c.DOC"), listed(DocumentUtils.FUNCTION_WORD2PDF));
        assertEquals(Arrays.asList("d.xlsx"), listed(DocumentUtils.FUNCTION_EXCEL2PDF));
        assertEquals(Arrays.asList("a.pdf", "b.docx", "c.DOC", "d.xlsx", "e.pptx", "f.txt"),
                listed(DocumentUtils.FUNCTION_WORDREAD));
    }
}
