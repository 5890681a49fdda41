/*
 * Registers a fake ContentProvider under MediaStore.AUTHORITY so that the activity's audio query
 * reads a fixed cursor, then waits for the list to fill and checks which rows it kept. Loading is
 * asynchronous, so the test sleeps and idles the main looper in a bounded loop before asserting.
 * The activity does all of the filtering, because the provider returns the same rows for any
 * query.
 */
package com.brarefen.common.baseUi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio picker lists the device's audio from MediaStore: only the audio types within the
 * duration bounds, each row showing the file's name.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListBaseActivityTest {

    /**
     * MediaStore's audio table with four rows: a file without a stored duration that can't be read, a
     * song, a clip under two seconds and a non-audio file.
     */
    public static class AudioProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The provider ignores the URI, projection, selection, arguments and sort, so every
            // query returns these four rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE});
            cursor.addRow(new Object[]{4L, "/sdcard/Music/gone.mp3", 0L, null, "gone", 100L});
            // 200000 ms is 3 min 20 s; this is the only row expected to survive.
            cursor.addRow(new Object[]{1L, "/sdcard/Music/song.mp3", 200000L, "Band", "song", 4000L});
            // 1000 ms is under two seconds, below the lower duration bound.
            cursor.addRow(new Object[]{2L, "/sdcard/Music/beep.wav", 1000L, null, "beep", 100L});
            // 5000 ms passes the duration check, but the .pdf extension is not an audio type.
            cursor.addRow(new Object[]{3L, "/sdcard/Music/notes.pdf", 5000L, null, "notes", 100L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheAudioFilesMediaStoreHolds() throws Exception {
        // Must run before the activity is built, since its query may start during setup.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        AudioListBaseActivity activity = Robolectric.buildActivity(AudioListBaseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Waits up to 100 × 20 ms = 2 s and stops as soon as any row appears, so a list that fills
        // with the wrong rows still fails the count check.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Layout is needed so that a view holder exists for position 0.
        list.layout(0, 0, 1080, 1920);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ad_name);
        // The row shows the file name with its extension, taken from DATA, rather than the TITLE
        // "song".
        assertEquals("song.mp3", name.getText().toString());
        // The warning text stays invisible when the list is not empty.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_warn).getVisibility());
    }
}
