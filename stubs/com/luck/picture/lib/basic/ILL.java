package com.luck.picture.lib.basic;

import android.content.Context;

/**
 * Stand-in for PictureSelector's entry class (its AAR is not reachable from the registry here;
 * under the obfuscated name the app uses): opens a gallery to pick from, or a preview.
 */
public final class ILL {
    private final Context context;

    private ILL(Context context) {
        this.context = context;
    }

    /** create: the selector for an activity (a FragmentActivity). */
    public static ILL IL1Iii(Context context) {
        return new ILL(context);
    }

    /** openGallery: picks media of the given type (see config's SelectMimeType). */
    public PictureSelectionModel I1I(int mimeType) {
        return new PictureSelectionModel(context, mimeType);
    }

    /** openPreview: shows media already picked. */
    public PictureSelectionPreviewModel I丨L() {
        return new PictureSelectionPreviewModel(context);
    }
}
