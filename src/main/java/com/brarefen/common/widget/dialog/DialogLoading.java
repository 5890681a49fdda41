/*
 * Wraps a non-cancelable Dialog that shows an animated LVCircularRing with a message and an
 * optional warning row. show() displays the dialog and then starts the animation. close() stops
 * the animation and then dismisses.
 */
package com.brarefen.common.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarefen.common.R;
import com.brarefen.common.widget.view.LVCircularRing;

/**
 * @describe 加载提示框
 */
public class DialogLoading {
    private LinearLayout ll_warn;
    private TextView warnText;

    Dialog mLoadingDialog;
    LVCircularRing mLoadingView;

    public DialogLoading(Context context, String msg) {
        // Inflated with no parent, so the root's layout params are dropped; setContentView below
        // supplies MATCH_PARENT for both dimensions.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        LinearLayout layout = view.findViewById(R.id.dialog_view);
        mLoadingView = view.findViewById(R.id.lv_circularring);
        TextView loadingText = view.findViewById(R.id.loading_text);
        ll_warn = view.findViewById(R.id.ll_warn);
        warnText = view.findViewById(R.id.ll_warn_text);
        loadingText.setText(msg);
        mLoadingDialog = new Dialog(context, R.style.base_loading_dialog);
        // The back key cannot dismiss it, so close() must be called to remove it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void close() {
        if (mLoadingDialog != null) {
            mLoadingView.stopAnim();
            mLoadingDialog.dismiss();
        }
    }

    public void setDialogLabelShow(boolean isShow, String data) {
        // When isShow is false, the warning text is left unchanged and the row is only hidden.
        if (isShow) {
            ll_warn.setVisibility(View.VISIBLE);
            warnText.setText(data);
        } else {
            ll_warn.setVisibility(View.GONE);
        }

    }

    public void show() {
        mLoadingDialog.show();
        mLoadingView.startAnim();
    }
}
