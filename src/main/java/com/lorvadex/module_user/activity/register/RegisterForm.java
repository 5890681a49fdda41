/*
 * Builds the two register screens' layout in code, as one vertical column whose sizes all derive
 * from a 24dp unit. The smsCode flag decides only which hint the code field shows and which helper
 * sits beside it. The captcha image and the SMS button are both always created, so every field is
 * non-null, but only one of them is added to the view tree.
 */
package com.lorvadex.module_user.activity.register;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvadex.module_user.R;
import com.lorvadex.module_user.weight.MyActionBar;

/**
 * The registration form the two register screens share: title bar, phone, password, a code row
 * (image captcha or SMS code) and the submit button.
 */
final class RegisterForm {

    final LinearLayout root;
    final MyActionBar actionBar;
    final EditText phone;
    final EditText password;
    final EditText code;
    final ImageView codeImage;
    final Button codeButton;
    final Button submit;

    RegisterForm(Context context, boolean smsCode) {
        // 24dp in pixels: at density 3.0 it is 72, which makes the title bar and the submit button
        // 144 px high and the captcha image 288 by 144.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Side padding only, so the title bar starts at the top edge.
        root.setPadding(pad, 0, pad, 0);
        actionBar = new MyActionBar(context);
        actionBar.setTitle(context.getString(R.string.user_register));
        root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 2));
        phone = field(context, R.string.user_hint_phone, InputType.TYPE_CLASS_PHONE);
        root.addView(phone);
        password = field(context, R.string.user_hint_password,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(password);
        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        code = field(context, smsCode ? R.string.user_hint_sms_code : R.string.user_hint_code, InputType.TYPE_CLASS_TEXT);
        // Width 0 with weight 1 lets the code field take whatever the image or the button leaves
        // of the row.
        codeRow.addView(code, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        codeImage = new ImageView(context);
        // Built in both modes; in captcha mode it is never attached, so it cannot be clicked.
        codeButton = new Button(context);
        codeButton.setText(R.string.user_get_sms_code);
        if (smsCode) {
            codeRow.addView(codeButton);
        } else {
            // Fixed size of 4 by 2 units, e.g. 192 by 96 px at density 2.0.
            codeRow.addView(codeImage, new LinearLayout.LayoutParams(pad * 4, pad * 2));
        }
        root.addView(codeRow);
        submit = new Button(context);
        submit.setText(R.string.user_register);
        submit.setBackgroundResource(R.drawable.aa_user_common_btn);
        submit.setTextColor(0xFFFFFFFF);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, pad * 2);
        // One unit of space between the code row and the button.
        submitParams.topMargin = pad;
        root.addView(submit, submitParams);
    }

    /**
     * Shared setup of the three inputs: a single line, the given hint and the given input type.
     */
    private static EditText field(Context context, int hint, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        return editText;
    }

    /**
     * Trimmed, so an input made only of spaces reads as empty to the callers' checks.
     */
    static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
