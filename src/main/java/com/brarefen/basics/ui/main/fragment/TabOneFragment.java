/*
 * The home tab shows a grid of function items, a layout ad and a timed ad on resume. Each item
 * carries a numeric tag that onClickFunction parses to pick a path. Some ids are gated: with VIP
 * display on, by a first-use-free check, and otherwise by waiting for a comment ad to finish.
 * Document functions go through start, which asks for all-files access; on grant it sets up
 * interstitial ads, gives the application every format and opens the document list with the id.
 * Merge ids 10 and 12 open the merge screen without any permission request.
 */
package com.brarefen.basics.ui.main.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.hainan.pddfb.R;
import com.brarefen.basecore.AdManager;
import com.brarefen.basecore.AdType;
import com.brarefen.basics.App;
import com.brarefen.basics.helper.InterstitialAdHelper;
import com.brarefen.basics.databinding.FragmentTabOneBinding;
import com.brarefen.basics.ui.document.DocumentListActivity;
import com.brarefen.basics.ui.document.PDF2MergeActivity;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.basics.utils.VTBStringUtils;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.XXPermissionManager;
import com.brarefen.modulepay.util.VTBUserVipUtil;

/**
 * 首页
 * A simple {@link Fragment} subclass.
 * Use the {@link TabOneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabOneFragment extends BaseFragment<FragmentTabOneBinding, BasePresenter> {

    private TabOneViewModel tabOneViewModel;

    private ViewModelProvider viewModelProvider;

    public TabOneFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TabOneFragment.
     */
    public static TabOneFragment newInstance() {
        TabOneFragment fragment = new TabOneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_tab_one;
    }

    @Override
    public void initView() {
        // The provider is created once and reused if initView runs again for a new view. Because
        // it is scoped to this fragment, it returns the same TabOneViewModel each time.
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        tabOneViewModel = viewModelProvider.get(TabOneViewModel.class);
        // Layout items call onClickFunction through this binding variable, not through
        // onClickCallback.
        binding.setOnClickItemListener(this::onClickFunction);
        binding.setAppName(AppUtils.getAppName());

        AdManager.getInstance().showLayoutAd(getActivity(), binding.container5);
    }

    @Override
    public void onClickCallback(View view) {

    }

    /**
     * 申请所有文件权限后打开文档列表
     */
    private void start(int functionId) {
        // Only a granted result continues. A denial leaves the user on this tab with no further
        // action. The function id is captured so the list screen knows which function was chosen.
        XXPermissionManager.requestPermissionsOnConfirmPopupPrompt(this, true, true, "", "选择手机文件需要所有文件权限,点击确定跳转设置页面,拒绝获取权限将无法使用当前功能", true, VTBStringUtils.getPermissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean granted) {
                if (granted) {
                    InterstitialAdHelper.init();
                    ((App) mContext.getApplication()).setFormats(DocumentUtils.ALL_FORMAT);
                    DocumentListActivity.goDocumentListActivity(mContext, functionId);
                }
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    private void startMerge() {
        // Merging opens its own screen and skips the storage permission request that start makes.
        InterstitialAdHelper.init();
        skipAct(PDF2MergeActivity.class);
    }

    public void onClickFunction(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        // Every item needs a numeric tag. A missing tag makes toString throw on null, and a
        // non-numeric one throws NumberFormatException.
        int functionId = Integer.parseInt(view.getTag().toString());
        // Example: tag "7" calls start(7) straight away, while "12" goes through the gate before
        // merging. An id that is not listed, such as 16, does nothing.
        switch (functionId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 13:
            case 18:
            case 19:
                // With VIP display on, useFunctionWithFirstFree decides, and a false result ends
                // the tap. With it off, the function runs only from the ad's onFinish callback.
                if (VTBUserVipUtil.needShowVip()) {
                    if (VTBUserVipUtil.useFunctionWithFirstFree(mContext)) {
                        start(functionId);
                    }
                } else {
                    AdManager.getInstance().showCommentAd(getActivity(), new AdManager.AdCallback() {
                        @Override
                        public void onFinish() {
                            start(functionId);
                        }

                    });
                }
                break;
            case 7:
            case 8:
            case 9:
            case 11:
            case 14:
            case 15:
            case 17:
                // These ids skip the VIP or ad gate and go straight to the permission request.
                start(functionId);
                break;
            case 10:
                startMerge();
                break;
            case 12:
                if (VTBUserVipUtil.needShowVip()) {
                    if (VTBUserVipUtil.useFunctionWithFirstFree(mContext)) {
                        startMerge();
                    }
                } else {
                    AdManager.getInstance().showCommentAd(getActivity(), new AdManager.AdCallback() {
                        @Override
                        public void onFinish() {
                            startMerge();
                        }

                    });
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().showTimedAd(getActivity(), AdType.TYPE_CSJ);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
