/*
 * Shows a modal two-button confirm dialog whose content is assembled by the nested Builder. The
 * Builder stores the title, message, button labels and listener. Each create path builds a new
 * dialog, fills its views, hides the cancel button when its label is empty, sets whether outside
 * taps dismiss, and attaches the listener. Button taps go through onClick, which runs the matching
 * callback and then dismisses. The static isFoucus is shared by every instance and is overwritten
 * by each create call.
 */
package com.brarefen.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brarefen.common.R;

import java.util.Objects;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView btn_confirm;
    public TextView btn_cancel;
    private TextView dialogContent;
    private TextView tv_title;
    private OnDialogClickListener onDialogClickListener;

    /**
     * Static, so it holds the argument of the most recent create call across all ConfirmDialog
     * instances, not a per-dialog value.
     */
    public static boolean isFoucus = true;

    public interface OnDialogClickListener {
        void confirm();

        void cancel();
    }

    @Override
    public void onClick(View v) {
        // Without a listener set on the Builder, any click on either button throws
        // NullPointerException here, before the view id is checked.
        Objects.requireNonNull(onDialogClickListener, "not found onDialogClickListener");
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            // The callback runs before dismiss(), so it still sees the dialog showing.
            onDialogClickListener.confirm();
            dismiss();
        } else if (i == R.id.btn_cancel) {
            onDialogClickListener.cancel();
            dismiss();
        }
    }

    /**
     * Only the Builder can construct this dialog. Inflation happens here, so the views exist
     * before the Builder's setters touch them.
     */
    private ConfirmDialog(@NonNull Context context) {
        super(context, R.style.myBaseDialogTheme);
        init();
    }

    private void init() {
        // Must come before the findViewById calls, otherwise they find no views.
        setContentView(R.layout.dialog_base_confirm);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // btn_cancel belongs to this dialog. The Builder's visibility step reads it through the
        // dialog instance.
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        dialogContent = (TextView) findViewById(R.id.content);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void setTitleName(CharSequence titleName) {
        tv_title.setText(titleName);
    }

    private void setContent(CharSequence content) {
        dialogContent.setText(content);
    }

    private void setBtnConfirm(CharSequence rBtn) {
        btn_confirm.setText(rBtn);
    }

    private void setBtnCancel(CharSequence lBtn) {
        btn_cancel.setText(lBtn);
    }
    private void setConfirmTextcolor() {
        // The color is resolved through ContextCompat against the dialog's context. Only
        // createConfigSetBtnTextColor calls this.
        btn_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBaseBlue));
    }

    public static class Builder {
        private Context context;
        private CharSequence message;
        private String confirmBtn, cancelBtn, title;
        private OnDialogClickListener onDialogClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitleName(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmBtn(String confirmBtn) {
            this.confirmBtn = confirmBtn;
            return this;
        }

        public Builder setCancelBtn(String cancelBtn) {
            this.cancelBtn = cancelBtn;
            return this;
        }

        public Builder setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
            this.onDialogClickListener = onDialogClickListener;
            return this;
        }

        public ConfirmDialog create() {
            // Same as createConfig(true): tapping outside the dialog cancels it.
            return createConfig(true);
        }

        /**
         * Matches createConfig step for step, except that the confirm label is also tinted blue.
         */
        public ConfirmDialog createConfigSetBtnTextColor(boolean isFoucus) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTitleName(title);
            confirmDialog.setContent(message);
            confirmDialog.setBtnConfirm(confirmBtn);
            confirmDialog.setBtnCancel(cancelBtn);
            confirmDialog.setConfirmTextcolor();
            // TextUtils.isEmpty is true for both null and "", so a Builder that never called
            // setCancelBtn shows only the confirm button.
            if (TextUtils.isEmpty(cancelBtn)) {
                confirmDialog.btn_cancel.setVisibility(View.GONE);
            } else {
                confirmDialog.btn_cancel.setVisibility(View.VISIBLE);
            }
            ConfirmDialog.isFoucus = isFoucus;
            // Cancelling by an outside tap does not pass through onClick, so neither confirm() nor
            // cancel() fires in that case.
            confirmDialog.setCanceledOnTouchOutside(isFoucus);
            // Each create builds a fresh dialog from the Builder's current fields, so one Builder
            // can produce several dialogs.
            confirmDialog.onDialogClickListener = onDialogClickListener;
            return confirmDialog;
        }

        public ConfirmDialog createSetBtnTextColor(boolean isFoucus) {
            return createConfigSetBtnTextColor(isFoucus);
        }

        public ConfirmDialog createConfig(boolean isFoucus) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTitleName(title);
            confirmDialog.setContent(message);
            confirmDialog.setBtnConfirm(confirmBtn);
            confirmDialog.setBtnCancel(cancelBtn);
            if (TextUtils.isEmpty(cancelBtn)) {
                confirmDialog.btn_cancel.setVisibility(View.GONE);
            } else {
                confirmDialog.btn_cancel.setVisibility(View.VISIBLE);
            }
            ConfirmDialog.isFoucus = isFoucus;
            confirmDialog.setCanceledOnTouchOutside(isFoucus);
            confirmDialog.onDialogClickListener = onDialogClickListener;
            return confirmDialog;
        }

        public ConfirmDialog create(boolean isFoucus) {
            return createConfig(isFoucus);
        }

    }
}
