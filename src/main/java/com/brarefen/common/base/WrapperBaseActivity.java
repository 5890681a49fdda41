/*
 * Base activity that adds a shared title bar on top of the data-binding activity: a toolbar with a
 * back icon, a centered title and a right text or image. The views are looked up lazily by
 * initToolBar once the content view is set, and the show, hide and set helpers then change their
 * visibility, text and click handling. The status bar is made translucent in onCreate on API 19
 * and later.
 */
package com.brarefen.common.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarefen.common.R;

public abstract class WrapperBaseActivity<BD extends ViewDataBinding, T extends BasePresenter> extends BaseActivity<BD, T> {
    private static final String TAG = "WrapperBaseActivity";

    /**
     * These stay null until initToolBar runs initId, and the helpers below use them without null
     * checks, so initToolBar must run first.
     */
    Toolbar mToolBar;

    ImageView mIvBack, mIvRight;

    TextView mTvRight, mTvTitle;

    private void initId() {
        mToolBar = findViewById(R.id.toolbar);
        mIvBack = findViewById(R.id.iv_title_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_title_right);
        mIvRight = findViewById(R.id.iv_title_right);
    }


    private void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= 19) {
            // The flag value is passed as both flags and mask, so only the translucent-status bit
            // is changed.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected ImageView getImageViewLeft() {
        return mIvBack;
    }

    protected ImageView getRightImageRight() {
        return mIvRight;
    }

    protected TextView getRightTitle() {
        return mTvRight;
    }

    protected Toolbar getToolBar() {
        return mToolBar;
    }

    protected TextView getTopicTitle() {
        return mTvTitle;
    }

    protected void hideRightImage() {
        mIvRight.setVisibility(View.GONE);
    }

    protected void hideRightTitle() {
        mTvRight.setVisibility(View.GONE);
    }

    protected void hideCenterTitle() {
        mTvTitle.setVisibility(View.GONE);
    }

    /**
     * @param hideTitle 为 true 时不设置返回图标和返回事件
     */
    protected void initToolBar(boolean hideTitle) {
        // Views are looked up only once; if the layout has no R.id.toolbar the method returns
        // without touching the action bar.
        if (mToolBar == null) {
            initId();
        }
        if (mToolBar == null) {
            return;
        }
        // 去掉标题
        setTitle("");
        // Once the toolbar is the support action bar, the title cleared just above is what it
        // shows, and the centered TextView carries the real title instead.
        setSupportActionBar(mToolBar);
        // 不显示向上导航键
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        // 禁用 Home 按钮
        getSupportActionBar().setHomeButtonEnabled(false);
        //恢复
        hideCenterTitle();
        hideRightTitle();
        // For example, initToolBar(false) sets the back icon and finishes the activity when it is
        // tapped, while initToolBar(true) leaves the navigation icon unset.
        if (!hideTitle) {
            // 设置展示图标
            mToolBar.setNavigationIcon(R.mipmap.ic_base_title_back);
            // 设置退出事件
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
    }

    public void setContentView(@LayoutRes int layoutResID, boolean hideTitle) {
        // The layout must be set before initToolBar, because initId finds the toolbar views in the
        // content view.
        super.setContentView(layoutResID);
        initToolBar(hideTitle);
    }

    @Override
    public void setDataBindingLayout(@LayoutRes int layoutResID) {
        setStatusBar();
        // The binding is inflated without a parent and then becomes the content view; the toolbar
        // is not initialized here, so subclasses still call initToolBar.
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        setContentView(binding.getRoot());
    }

    protected void setLeftImageOnClickListener() {
        // Clicks go to the activity itself as the listener, so handling lives in its onClick.
        mIvBack.setOnClickListener(this);
    }

    protected void setRightImageOnClickListener() {
        mIvRight.setOnClickListener(this);
    }

    protected void setRightTitleOnClickListener() {
        mTvRight.setOnClickListener(this);
    }

    protected void setTitleResId(int resId) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(resId);
    }

    protected void setToolBarBg(Drawable drawable) {
        mToolBar.setBackground(drawable);
    }

    protected void showRightImage() {
        mIvRight.setVisibility(View.VISIBLE);
    }

    protected void showRightTitle() {
        mTvRight.setVisibility(View.VISIBLE);
    }

    protected void showCenterTitle() {
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The String overloads set literal text, while the int overloads treat the argument as a
     * string resource id.
     */
    protected void showRightTitle(String strResId) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(strResId);
    }


    protected void setTitleResId(String strResId) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(strResId);
    }

    protected void showRightTitle(int strResId) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(strResId);
    }

    /**
     * Unlike the boolean version, this one shows the centered title with the given text and wires
     * back navigation to the iv_title_back image rather than to the toolbar navigation icon.
     */
    protected void initToolBar(String str) {
        if (mToolBar == null) {
            initId();
        }
        if (mToolBar == null) {
            return;
        }
        // 去掉标题
        setTitle("");
        setSupportActionBar(mToolBar);
        // 不显示向上导航键
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        // 禁用 Home 按钮
        getSupportActionBar().setHomeButtonEnabled(false);
        //恢复
        showCenterTitle();
        hideRightTitle();

        mTvTitle.setText(str);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
