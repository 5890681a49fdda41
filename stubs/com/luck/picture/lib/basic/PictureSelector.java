package com.luck.picture.lib.basic;

import android.content.Context;

/**
 * Stand-in for PictureSelector's entry class (its AAR is not reachable from the registry here):
 * opens a gallery to pick from, or a preview.
 */
public final class PictureSelector {
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    /** The selector for an activity (a FragmentActivity). */
    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    /** Picks media of the given type (see config's SelectMimeType). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(context, mimeType);
    }

    /** Shows media already picked. */
    public PictureSelectionPreviewModel openPreview() {
        return new PictureSelectionPreviewModel(context);
    }
}
