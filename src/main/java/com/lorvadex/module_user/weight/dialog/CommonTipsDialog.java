package com.lorvadex.module_user.weight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.lorvadex.module_user.R;

/**
 * A notice with cancel and confirm buttons, for steps the user must agree to (such as deleting the
 * account).
 */
public class CommonTipsDialog extends AppCompatDialog {

    private final String content;

    private OnDialogClickListener listener;

    public CommonTipsDialog(Context context, String content) {
        super(context, R.style.MatchWidthDialog);
        this.content = content;
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_common_tips);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.content)).setText(content);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onYes();
            }
        });
    }

    /**
     * Told which button was tapped.
     */
    public interface OnDialogClickListener {
        void onCancel();

        void onYes();
    }
}
