package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's SelectMimeType (under the obfuscated name the app uses): the
 * kinds of media a gallery offers.
 */
public final class lu4e28Li1LL_2 {
    /** Any kind of media. */
    public static final int TYPE_ALL = 0;
    /** Pictures only. */
    public static final int TYPE_IMAGE = 1;

    private lu4e28Li1LL_2() {
    }

    /** ofImage: pictures only. */
    public static int I1I() {
        return TYPE_IMAGE;
    }

    /** The MIME filter a picker asks for. */
    public static String toFilter(int type) {
        return type == TYPE_IMAGE ? "image/*" : "*/*";
    }
}
