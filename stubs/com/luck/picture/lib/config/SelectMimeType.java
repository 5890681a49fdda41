package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's SelectMimeType: the kinds of media a gallery offers.
 */
public final class SelectMimeType {
    /** Any kind of media. */
    public static final int TYPE_ALL = 0;
    /** Pictures only. */
    public static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** The MIME filter a picker asks for. */
    public static String toFilter(int type) {
        // Any type but TYPE_IMAGE asks for every kind of file.
        return type == TYPE_IMAGE ? "image/*" : "*/*";
    }
}
