/*
 * Shows a full-screen dialog with a text field for entering a report. The Builder builds the
 * dialog, makes the status bar transparent, and wires the two buttons. No dismisses the dialog.
 * Yes rejects empty text with a toast. Otherwise it passes the text to the listener and dismisses,
 * but if no listener was set, Yes does nothing.
 */
package com.brarefen.common.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarefen.common.R;
import com.brarefen.common.baseUi.baseAdapter.BaseAdapterOnClick;

import java.lang.reflect.Field;

/**
 * @describe 举报输入框
 */
public class ReportInputDialog extends Dialog {

    public ReportInputDialog(@NonNull Context context) {
        super(context);
    }

    protected ReportInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ReportInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /**
         * Also used for the validation toast.
         */
        private Context context;
        private boolean isHideBg = false;
        private BaseAdapterOnClick listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOkListener(BaseAdapterOnClick listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowBg(boolean isHideBg) {
            this.isHideBg = isHideBg;
            return this;
        }

        public ReportInputDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ReportInputDialog dialog = new ReportInputDialog(context, R.style.myBaseDialogTheme);
            View layout = inflater.inflate(R.layout.dialog_report_input, null);
            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            // Both dimensions are MATCH_PARENT, so the dialog fills the screen.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(params);
            // The back key closes the dialog.
            dialog.setCancelable(true);

            // From Lollipop on, the window draws its own system bar background with a translucent,
            // transparent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and above, reflection sets DecorView's hidden
                    // mSemiTransparentStatusBarColor to transparent. Any failure, such as a
                    // missing class or field or denied access, is swallowed and leaves the status
                    // bar as configured above.
                    try {
                        @SuppressLint("PrivateApi") Field decorViewField = Class.forName("com.android.internal.policy.DecorView").getDeclaredField("mSemiTransparentStatusBarColor");
                        decorViewField.setAccessible(true);
                        decorViewField.setInt(dialog.getWindow().getDecorView(), Color.TRANSPARENT);
                    } catch (Exception ignored) {
                    }
                }
            }

            // Declared final so the Yes handler can read it.
            final EditText tvEdit = layout.findViewById(R.id.et_filename);
            ((TextView) layout.findViewById(R.id.tv_no)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ((TextView) layout.findViewById(R.id.tv_yes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = tvEdit.getText().toString();
                    // Only empty input is rejected. For example, "  " has length 2, so it passes
                    // and is sent as is.
                    if (TextUtils.isEmpty(s)) {
                        // The dialog stays open so the user can type.
                        Toast.makeText(context, "请输入需要举报的问题及原因", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // With no listener set, the tap has no effect and the dialog stays open.
                    if (listener != null) {
                        // The position argument is always 0, and the entered text is passed as the
                        // third argument.
                        listener.baseOnClick(v, 0, s);
                        dialog.dismiss();
                    }
                }
            });

            return dialog;
        }
    }
}
