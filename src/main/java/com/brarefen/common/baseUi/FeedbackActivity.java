/*
 * Feedback screen with a text box and a live character counter, a commit button, and a row that
 * copies the shown number to the clipboard. bindEvent sends both clicks to this activity, and
 * onClickCallback dispatches on the view id.
 */
package com.brarefen.common.baseUi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.brarefen.common.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.databinding.ActivityFeedbackBinding;
import com.brarefen.common.utils.ToastUtils;

public class FeedbackActivity extends WrapperBaseActivity<ActivityFeedbackBinding, BasePresenter> {

    @Override
    public void initView() {
        initToolBar(getString(R.string.common_title_03));
        binding.tvQq.setText("123456789");
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 200; e.g. 15 typed characters give
                // "15/200".
                binding.tvTip.setText(s.toString().length() + "/200");
            }
        });

    }

    @Override
    public void bindEvent() {
        binding.tvCommit.setOnClickListener(this);
        binding.layoutQq.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_feedback);
    }

    @Override
    public void onClickCallback(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_commit) {
            // Empty input only shows the hint and keeps the screen open; any non-empty text shows
            // the success toast and closes the screen.
            if (TextUtils.isEmpty(binding.etContent.getText().toString())) {
                ToastUtils.showShort(getString(R.string.common_hint_02));
            } else {
                ToastUtils.showShort(getString(R.string.common_toast_01));
                finish();
            }
        } else if (viewId == R.id.layout_qq) {
            // The label "qq" only describes the clip; the copied text is whatever tvQq shows at
            // that moment.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("qq", binding.tvQq.getText().toString()));
            ToastUtils.showShort(getString(R.string.common_toast_02));
        }
    }
}
