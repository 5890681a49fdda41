/*
 * Page-size picker opened for a result. It remembers the adapter position passed in. When an
 * option is tapped, it returns that position together with the size value stored in the tapped
 * view's tag, then closes. The position is only carried through, letting the caller tell which of
 * its items the choice belongs to.
 */
package com.brarefen.basics.ui.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ClickUtils;
import com.hainan.pddfb.R;
import com.brarefen.basics.databinding.ActivityDocumentPageSizeBinding;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

/**
 * 页面尺寸的选择页面
 */
public class DocumentPageSizeActivity extends BaseActivity<ActivityDocumentPageSizeBinding, BasePresenter> {
    public static final String ADAPTERPOSITION = "ADAPTERPOSITION";
    public static final String PAGESIZETYPE = "PAGESIZETYPE";
    private int adapterPosition;

    /**
     * Launches this page-size screen for a result; the position given comes back unchanged under
     * ADAPTERPOSITION.
     */
    public static void goDocumentListActivityForResult(Activity activity, int adapterPosition, int requestCode) {
        Intent intent = new Intent(activity, DocumentPageSizeActivity.class);
        intent.putExtra(ADAPTERPOSITION, adapterPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_document_page_size);
        initIntentData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntentData();
    }

    private void initIntentData() {
        // A missing extra gives -1, which is then returned as the position.
        adapterPosition = getIntent().getIntExtra(ADAPTERPOSITION, -1);
    }

    /**
     * Writes onto the launching intent, so its original extras are returned alongside the size.
     */
    private void onResult(int size) {
        Intent intent = getIntent();
        intent.putExtra(PAGESIZETYPE, size);
        intent.putExtra(ADAPTERPOSITION, adapterPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View v) {
        ClickUtils.applyPressedViewAlpha(v);
        switch (v.getId()) {
            case R.id.iv_left_back:
                onBackPressed();
                break;
            case R.id.layout_yuantu://原图
                // Each option's size is read from its view tag, which must hold an Integer or the
                // cast fails.
                onResult((int) v.getTag());
                break;
            case R.id.layout_ZA3://纵向A3
            case R.id.layout_HA3://横向A3
            case R.id.layout_ZA4://纵向A4
            case R.id.layout_HA4://横向A4
                onResult((int) v.getTag());
                break;
        }
    }
}
