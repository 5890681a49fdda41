package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for PictureSelector's gallery options: the pick is handed to the system's document
 * picker (several at once), and each picked item comes back as a {@link LocalMedia} whose real
 * path is its file on disk, a copy in the cache where the provider names no file.
 */
public class PictureSelectionModel {
    private final Context context;
    private final int mimeType;

    PictureSelectionModel(Context context, int mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    /** The system picker offers the camera where it can, whatever is asked. */
    public PictureSelectionModel isDisplayCamera(boolean display) {
        return this;
    }

    /** The system picker draws its own thumbnails. */
    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    /** Opens the picker; the listener is told the picks, or of the cancel. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        // The pick runs through Android's ACTION_GET_CONTENT picker with several items allowed,
        // not PictureSelector's own gallery screen, so no selection limit or camera tile applies;
        // the cast needs the context to be a FragmentActivity.
        PickFragment fragment = new PickFragment();
        fragment.filter = SelectMimeType.toFilter(mimeType);
        fragment.listener = listener;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickFragment.TAG).commitNowAllowingStateLoss();
    }

    /** A fragment without a view that asks the system picker and hands on its answer. */
    public static class PickFragment extends Fragment {
        static final String TAG = "picture_selector_pick";
        private static final int REQUEST_PICK = 0x5e1;
        String filter;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(filter);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (Uri uri : uris) {
                LocalMedia media = toMedia(requireContext(), uri);
                if (media != null) {
                    result.add(media);
                }
            }
            // onCancel also comes when every picked item failed to become a file, whereas
            // PictureSelector calls it only when the user leaves the gallery without picking.
            if (result.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(result);
            }
        }
    }

    static LocalMedia toMedia(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        LocalMedia media = new LocalMedia();
        media.setPath(uri.toString());
        media.setMimeType(resolver.getType(uri));
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            media.setRealPath(uri.getPath());
            return media;
        }
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    media.setRealPath(cursor.getString(data));
                    return media;
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = display >= 0 ? cursor.getString(display) : null;
            }
        } catch (RuntimeException e) {
            // no columns to read: the content is copied below
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File copy = new File(dir, System.currentTimeMillis() + "_" + (name == null ? uri.getLastPathSegment() : name));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        media.setRealPath(copy.getPath());
        return media;
    }
}
