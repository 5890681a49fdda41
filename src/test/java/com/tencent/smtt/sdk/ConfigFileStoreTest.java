/*
 * Tests, under Robolectric's application context, that a config store keeps its entries across
 * instances: values flushed by one instance are read back by a later one, clear leaves a later
 * instance empty, and a second flush keeps earlier keys.
 */
package com.tencent.smtt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A config store writes its entries to its file in the SDK's config directory and reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFileStoreTest {

    /**
     * Each call builds a new instance on the same file name, so it sees only what earlier
     * instances flushed, not their maps.
     */
    private static ConfigFileStore store(Context context) {
        ConfigFileStore store = new ConfigFileStore() {
            @Override
            public String getFileName() {
                return "unreached_test.conf";
            }
        };
        store.init(context);
        return store;
    }

    @Test
    public void writtenEntriesAreReadBackAndClearEmptiesTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigFileStore first = store(context);
        first.infoMap.put("tbs_download_version", "44286");
        first.flush();

        // A separate instance shows the value came from the file rather than from first's map.
        ConfigFileStore second = store(context);
        assertEquals("44286", second.infoMap.get("tbs_download_version"));

        second.clear();
        // A third instance shows that clear reached the file.
        assertTrue(store(context).infoMap.isEmpty());
    }

    @Test
    public void aSecondFlushKeepsTheEntriesOfTheFirst() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigFileStore store = store(context);
        store.infoMap.put("tbs_download_version", "44286");
        store.flush();
        store.infoMap.put("tbs_needdownload", "true");
        store.flush();

        // Rereading through a fresh instance checks that the second flush did not lose the key
        // from the first.
        assertEquals("44286", store(context).infoMap.get("tbs_download_version"));
    }
}
