/*
 * Gives the picture selector an image loader that hands each picture to Glide.
 */
package com.brarefen.basics.engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture selector's image engine: pictures are drawn with Glide.
 */
public class PictureSelectorOptions implements ImageEngine {

    /**
     * Instances come only from create().
     */
    private PictureSelectorOptions() {
    }

    public static PictureSelectorOptions create() {
        return new PictureSelectorOptions();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }
}
