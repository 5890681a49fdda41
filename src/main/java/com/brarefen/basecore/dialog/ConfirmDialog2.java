/*
 * A two-button confirm dialog built through its Builder. createDialog constructs the dialog, whose
 * constructor inflates the layout and binds the views, then fills the title, content and button
 * texts, hides the cancel button when its text is empty, and sets the listener. A click on either
 * button calls the matching listener method and then dismisses the dialog. The static
 * touchCancelable flag is shared by all instances and holds the value given to the latest
 * createDialog.
 */
package com.brarefen.basecore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarefen.basecore.R;

import java.util.Objects;

public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    /**
     * The cancel button of this dialog, set by initViews.
     */
    public TextView cancelButton;
    private TextView confirmButton;
    private ConfirmListener listener;
    public static boolean touchCancelable = true;
    private TextView contentView;
    private TextView titleView;

    private void setConfirmText(CharSequence text) {

        confirmButton.setText(text);
    }

    private void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    private void setCancelText(CharSequence text) {
        cancelButton.setText(text);
    }

    private void initViews() {
        setContentView(R.layout.basecore_dialog_confirm);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.tv_title);

    }

    /**
     * The Builder passes null for a text it was never given, and TextView shows null as empty
     * text.
     */
    private void setTitleText(CharSequence title) {

        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(listener, "not found onDialogClickListener");
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            listener.confirm();
            this.dismiss();
        } else if (id == R.id.btn_cancel) {
            listener.cancel();
            this.dismiss();
        }
    }

    /**
     * initViews runs here, so the text setters the Builder calls right after construction find
     * their views already bound.
     */
    private ConfirmDialog2(Context context) {

        super(context, R.style.basecoreDialogTheme);
        initViews();
    }

    public static class Builder {
        private Context context;
        private String confirmText;
        private String cancelText;
        private ConfirmListener listener;
        private CharSequence contentText;
        private String titleText;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The same as createDialog(true), so a touch outside the dialog cancels it.
         */
        public ConfirmDialog2 create() {
            return createDialog(true);
        }

        public ConfirmDialog2 createDialog(boolean touchCancelable) {

            ConfirmDialog2 dialog = new ConfirmDialog2(context);
            dialog.setTitleText(titleText);
            dialog.setContentText(contentText);
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            // The cancel button is hidden when no cancel text was given
            if (TextUtils.isEmpty(cancelText)) {
                dialog.cancelButton.setVisibility(View.GONE);
            } else {
                dialog.cancelButton.setVisibility(View.VISIBLE);
            }
            // This static field is overwritten by every dialog built, so it holds only the most
            // recent value; the dialog's own behaviour comes from setCanceledOnTouchOutside on the
            // next line.
            ConfirmDialog2.touchCancelable = touchCancelable;
            dialog.setCanceledOnTouchOutside(touchCancelable);
            dialog.listener = listener;
            return dialog;
        }
    }

    public interface ConfirmListener {
        void cancel();

        void confirm();
    }
}
