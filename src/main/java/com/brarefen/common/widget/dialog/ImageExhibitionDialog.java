/*
 * Shows an image in a ScaleView inside a centered, full-width dialog, with loading done by Glide.
 * The Builder's image view is only assigned in create(). setImageUrl and setImageBitmap therefore
 * load something only when they are called after create() on the same Builder. Called earlier,
 * they just return the Builder.
 */
package com.brarefen.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brarefen.common.R;
import com.brarefen.common.widget.view.ScaleView;

/**
 * @describe 图片展示自定义弹框
 */
public class ImageExhibitionDialog extends Dialog {

    public ImageExhibitionDialog(@NonNull Context context) {
        super(context);
    }

    protected ImageExhibitionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ImageExhibitionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        /**
         * Set by create(); a second create() replaces it with the newer dialog's view.
         */
        private ScaleView ivShow;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageUrl(String imageUrl) {
            // Null until create() has run, in which case nothing is loaded.
            if (ivShow != null) {
                // Falls back to ic_base_error on failure, with high priority and no animation.
                // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so the image keeps its
                // source size. RGB_565 uses 2 bytes per pixel instead of 4. DiskCacheStrategy.ALL
                // caches both the source and the transformed result.
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.ic_base_error)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(imageUrl)
                        .apply(requestOptions)
                        .into(ivShow);
            }
            return this;
        }

        public Builder setImageBitmap(Bitmap bitmap) {
            // Same guard and the same options as setImageUrl, but the source is an in-memory
            // Bitmap.
            if (ivShow != null) {
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.ic_base_error)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(bitmap)
                        .apply(requestOptions)
                        .into(ivShow);
            }
            return this;
        }

        public ImageExhibitionDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            ImageExhibitionDialog dialog = new ImageExhibitionDialog(context);
            View layout = inflater.inflate(R.layout.dialog_image_vtb, null);
            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the width and its
            // height follows the content.
            params.width = -1;
            params.height = -2;
            // Clearing the decor view's padding lets the content reach the window edges.
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(params);
            // Assigned only after the window is set up; the image setters need this reference.
            ivShow = layout.findViewById(R.id.iv_scroll);
            return dialog;
        }
    }

}
