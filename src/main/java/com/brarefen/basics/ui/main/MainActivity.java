/*
 * Hosts the three main tabs in a view pager driven by a bottom tab bar, shows a splash ad once the
 * views are set up, and exits only on a second back press within two seconds. onCreate sets the
 * layout and then checks whether all-files storage access is already held. If it is, interstitial
 * ads are set up and the application is given every document format. This check never asks for the
 * permission; TabOneFragment asks for it when a function needs it.
 */
package com.brarefen.basics.ui.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.killua.ui.adapter.ViewPagerAdapter;
import com.brarefen.basecore.AdManager;
import com.brarefen.basics.App;
import com.brarefen.basics.databinding.ActivityMainBinding;
import com.brarefen.basics.helper.InterstitialAdHelper;
import com.brarefen.basics.ui.main.fragment.TabFourFragment;
import com.brarefen.basics.ui.main.fragment.TabOneFragment;
import com.brarefen.basics.ui.main.fragment.TabThreeFragment;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.XXPermissionManager;

public class MainActivity extends BaseActivity<ActivityMainBinding, BasePresenter> {
    private static final String TAG = MainActivity.class.getName();
    private long firstTime = 0;

    @Override
    public void initView() {
        // Tying the tab bar to the pager lets a tab tap switch pages. The fragments array is
        // filled by a field initializer at construction, so it is ready here.
        binding.jpTabBar.setContainer(binding.viewPage);
        binding.viewPage.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of four is more than the three pages, so each tab's fragment stays alive once it
        // has been created.
        binding.viewPage.setOffscreenPageLimit(4);
        AdManager.getInstance().showSplashAd(this);
    }

    /**
     * 检测文件存储权限
     */
    public void checkPermissions() {
        // This only reads the permission state. When access is not held, nothing happens here.
        if (XXPermissionManager.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            InterstitialAdHelper.init();
            ((App) getApplication()).setFormats(DocumentUtils.ALL_FORMAT);
        }
    }

    @Override
    public void bindEvent() {

    }

    /**
     * Titles, selected icons and normal icons are matched by index and must keep the same order as
     * the fragments array: home, file library, mine.
     */
    @Titles
    private String[] mTitles = {"首页", "文件库", "我的"};
    @SeleIcons
    private int[] mSeleIcons = {
            R.mipmap.aa_home_selected,
            R.mipmap.aa_document_selected,
            R.mipmap.aa_my_selected
    };
    @NorIcons
    private int[] mNormalIcons = {
            R.mipmap.aa_home_default,
            R.mipmap.aa_documents_default,
            R.mipmap.aa_my_default
    };

    /**
     * The second tab is TabThreeFragment, so tab positions do not follow the class names.
     */
    private Fragment[] fragments = new Fragment[]{
            TabOneFragment.newInstance(), TabThreeFragment.newInstance(), TabFourFragment.newInstance()
    };

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: with firstTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 (1500 apart) exits, while one at 12500 (2500 apart) shows the toast again and
        // restarts the window.
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort(R.string.exitapp);
            firstTime = secondTime;
        } else {
            AppUtils.exitApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
        checkPermissions();
    }
}
