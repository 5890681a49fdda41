/*
 * Shows short or long toasts through one custom layout, taking the text either directly or as a
 * string resource id. Every public method checks the static isShow switch and then hands the text
 * to showToastTvSize. All of them except showToastOnUiThread use the application context from
 * VTBApplication.getInstance().
 */
package com.brarefen.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarefen.common.R;
import com.brarefen.common.base.VTBApplication;

public class ToastUtils {
    /**
     * A global switch for every toast from this class. It is read at display time, including
     * inside the runnable posted by showToastOnUiThread.
     */
    public static boolean isShow = true;//默认显示吐司

    public static void showShort(CharSequence message) {
        if (isShow) showToastTvSize(VTBApplication.getInstance(), message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int message) {
        if (isShow) {
            // The resource id is resolved with getText, so styled resource text keeps its spans.
            showToastTvSize(VTBApplication.getInstance(), VTBApplication.getInstance().getResources().getText(message), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(CharSequence message) {
        // showLong and show turn null or empty text into "" before display; showShort passes its
        // text through unchanged.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (isShow) showToastTvSize(VTBApplication.getInstance(), message, Toast.LENGTH_LONG);
    }

    public static void showLong(int message) {
        if (isShow) {
            showToastTvSize(VTBApplication.getInstance(), VTBApplication.getInstance().getResources().getText(message), Toast.LENGTH_LONG);
        }
    }

    public static void show(CharSequence message, int duration) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (isShow) showToastTvSize(VTBApplication.getInstance(), message, duration);
    }

    public static void show(int message, int duration) {
        if (isShow) {
            showToastTvSize(VTBApplication.getInstance(), VTBApplication.getInstance().getResources().getText(message), duration);
        }
    }


    /**
     * 在UI线程显示toast
     *
     * @param context
     * @param text
     */
    public static void showToastOnUiThread(final Activity context, final String text) {
        // The UI thread is detected by its thread name being "main". On any other thread the toast
        // is posted to the activity's UI thread.
        if ("main".equals(Thread.currentThread().getName())) {
            if (isShow) showToastTvSize(context, text, Toast.LENGTH_SHORT);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) showToastTvSize(context, text, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    /**
     * 显示自定义布局的toast
     *
     * @param context
     * @param text
     * @param timer
     */
    private static void showToastTvSize(Context context, CharSequence text, int timer) {
        // A new Toast and view are built on every call, so rapid calls queue separate toasts
        // instead of updating one.
        Toast toast = new Toast(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.shape_base_toast, null);
        TextView textView = contentView.findViewById(R.id.text_toast);
        textView.setText(text);//显示的文本
        toast.setDuration(timer);
        toast.setView(contentView);
        // Centred horizontally at the bottom, raised 400 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 400);//设置显示的位置
        toast.show();
    }


}
