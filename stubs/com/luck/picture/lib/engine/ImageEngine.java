package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for PictureSelector's ImageEngine: the app's way of drawing a picture into a view.
 */
public interface ImageEngine {
    /**
     * PictureSelector's ImageEngine declares more loading methods than this one.
     */
    void loadImage(Context context, String url, ImageView imageView);
}
