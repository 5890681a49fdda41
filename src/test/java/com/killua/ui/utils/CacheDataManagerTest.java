package com.killua.ui.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Clearing the cache (the mine tab's job) empties the cache folder, and the size read after it is
 * the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDataManagerTest {

    @Test
    public void clearAllCacheEmptiesTheFolderAndTheSizeFollows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "pages");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page.png"))) {
            out.write(new byte[1536 * 1024]);
        }
        assertEquals("1.5M", CacheDataManager.getTotalCacheSize(context));

        CacheDataManager.clearAllCache(context);

        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals("0.0M", CacheDataManager.getTotalCacheSize(context));
    }
}
