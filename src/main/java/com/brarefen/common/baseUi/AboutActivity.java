/*
 * Shows an about screen: onCreate inflates the data-bound layout, and initView sets the toolbar
 * title, the app name from AppConfigInfo, the version name and the logo bitmap from AppUtils into
 * the bound views, so the layout must provide tvName, tvVersion and ivLogo. It binds no events and
 * ignores clicks.
 */
package com.brarefen.common.baseUi;

import android.os.Bundle;
import android.view.View;

import com.brarefen.common.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.databinding.ActivityAboutBinding;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.common.utils.AppUtils;

public class AboutActivity extends WrapperBaseActivity<ActivityAboutBinding, BasePresenter> {

    @Override
    public void initView() {
        initToolBar(getString(R.string.common_title_01));
        binding.tvName.setText(AppConfigInfo.APP_NAME);
        binding.tvVersion.setText(AppUtils.getVersionName(mContext));
        binding.ivLogo.setImageBitmap(AppUtils.getBitmap(mContext));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_about);

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {

    }
}
