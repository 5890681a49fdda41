package com.luck.picture.lib.basic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Stand-in for PictureSelector's preview options: shows a picked picture full screen, drawn by
 * the app's image engine; a tap closes it.
 */
public class PictureSelectionPreviewModel {
    private final Context context;
    private ImageEngine imageEngine;

    PictureSelectionPreviewModel(Context context) {
        this.context = context;
    }

    public PictureSelectionPreviewModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /** Shows the item at {@code position}; no delete button is offered here. */
    public void startActivityPreview(int position, boolean displayDelete, ArrayList<LocalMedia> list) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        // Only this one item is shown, with no paging to the rest of the list as PictureSelector's
        // preview screen offers.
        LocalMedia media = list.get(position);
        imageEngine.loadImage(context, media.getRealPath() != null ? media.getRealPath() : media.getPath(), imageView);
        dialog.show();
    }
}
