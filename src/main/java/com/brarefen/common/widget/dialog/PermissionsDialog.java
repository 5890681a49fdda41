/*
 * Shows a consent dialog that can only be closed by its two buttons. Its body text mixes three
 * plain strings with two colored, clickable spans. The views are built in onCreate, which runs
 * when the dialog is first shown. Yes and No dismiss the dialog and then call onYes or onNo. The
 * spans call onYinsi or onXieyi and leave the dialog open. The callback is used without a null
 * check, so it must be supplied.
 */
package com.brarefen.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.brarefen.common.R;

/**
 * @describe 权限弹框
 */
public class PermissionsDialog extends AppCompatDialog {
    private Callback callback;
    /**
     * Kept so that onCreate, which runs later, can resolve the string resources.
     */
    private Context currentContext;

    public interface Callback {
        void onNo();

        void onYes();

        void onYinsi();

        void onXieyi();
    }

    public PermissionsDialog(@NonNull Context context, @NonNull Callback callback) {
        super(context, R.style.MatchWidthDialog);
        this.callback = callback;
        this.currentContext = context;
    }

    /**
     * Created as a field initializer during construction; onCreate later attaches it to both
     * buttons.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_no) {
                // dismiss() is requested before the callback, so the callback runs with the dialog
                // already closing.
                dismiss();
                callback.onNo();
            } else if (id == R.id.tv_yes) {
                dismiss();
                callback.onYes();
            }
        }
    };

    private TextView tvContent;
    private TextView tv_no;
    private TextView tv_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions);
        tvContent = findViewById(R.id.tv_content);
        tv_no = findViewById(R.id.tv_no);
        tv_yes = findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(clickListener);
        tv_no.setOnClickListener(clickListener);

        // Together these block both outside taps and the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Applied after setContentView so the window spans the full width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //拼接字符串
        String content1 = currentContext.getString(R.string.common_hint_03);
        final SpannableString yinsi = new SpannableString(currentContext.getString(R.string.common_title_07));
        // Tapping the span calls back without dismissing the dialog.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                callback.onYinsi();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Does not call super, so the default link color and underline are replaced by
                // this fixed color only.
                ds.setColor(Color.parseColor("#ED7A7A"));
            }
        };
        // The span covers the whole string, from 0 to its length.
        yinsi.setSpan(clickableSpan, 0, yinsi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String content2 = currentContext.getString(R.string.common_hint_04);

        //同上拼接字符串
        SpannableString yinsi2 = new SpannableString(currentContext.getString(R.string.common_title_08));
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                callback.onXieyi();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#ED7A7A"));
            }
        };
        yinsi2.setSpan(clickableSpan2, 0, yinsi2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String content3 = currentContext.getString(R.string.common_hint_05);

        // Final text order: content1, first link, content2, second link, content3.
        tvContent.setText(content1);
        tvContent.append(yinsi);
        tvContent.append(content2);
        tvContent.append(yinsi2);
        tvContent.append(content3);
        // Without LinkMovementMethod the spans would be drawn but would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }



}
