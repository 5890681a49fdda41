/*
 * The "mine" tab lists account, VIP, cache, feedback, about, privacy and agreement entries, plus
 * an ad personalisation switch. One binding click listener sends every tap to onClickCallback,
 * which switches on the view id. On each resume the nickname row is refreshed from the stored user
 * when VIP display is on, and a timed ad is shown. The cache size is computed on each start and
 * again right after clearing, and goes into the binding as a string. When VIP display is off, the
 * VIP and login rows are hidden.
 */
package com.brarefen.basics.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ClickUtils;
import com.hainan.pddfb.R;
import com.killua.ui.utils.CacheDataManager;
import com.brarefen.basecore.AdManager;
import com.brarefen.basecore.AdType;
import com.brarefen.basics.App;
import com.brarefen.basics.databinding.FragmentTabFourBinding;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.FeedbackActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.modulepay.activity.VipActivity;
import com.brarefen.modulepay.util.VTBUserVipUtil;
import com.lorvadex.module_user.activity.login.LoginActivity;
import com.lorvadex.module_user.activity.userinfo.UserInfoActivity;
import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.utils.UserInfoUtils;

/**
 * 我的
 * A simple {@link Fragment} subclass.
 * Use the {@link TabFourFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabFourFragment extends BaseFragment<FragmentTabFourBinding, BasePresenter> {


    public TabFourFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TabFourFragment.
     */
    public static TabFourFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no parameters.
        TabFourFragment fragment = new TabFourFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void bindEvent() {
        // The layout routes its clickable views through this one binding listener, so new entries
        // need a case in onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_tab_four;
    }

    @Override
    public void initView() {
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            }
        });
        // Hiding the login row goes with onResume skipping showUserInfo under the same condition.
        if (!VTBUserVipUtil.needShowVip()) {
            binding.vip.setVisibility(View.GONE);
            binding.clLogin.setVisibility(View.GONE);
        }
        // The switch shows the stored personalisation setting. The real listener is attached only
        // after setChecked, so setting the first state does not call updatePrivacy.
        boolean personalized = AdManager.getInstance().isAdPersonalized(getActivity());
        binding.stGxh.setChecked(personalized);
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                AdManager.getInstance().updatePrivacy(getActivity(), isChecked);
            }
        });
    }

    private void showUserInfo(UserInfoEntity userInfo) {
        // A null argument means read the stored user. onResume always passes null, so the name
        // comes from storage.
        if (userInfo == null) {
            userInfo = UserInfoUtils.getInstance().getUserInfoEntity();
        }
        if (userInfo != null) {
            String name = userInfo.getUserInfo().getNickname();
            binding.tvNameUser.setText(name);
        } else {
            // With no stored user, the row shows a "tap to log in" prompt.
            binding.tvNameUser.setText("点击登录");
        }
    }

    @Override
    public void onClickCallback(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.clLogin:
                // Login state is judged by whether a stored user entity exists: none opens the
                // login screen, otherwise the user info screen opens.
                if (UserInfoUtils.getInstance().getUserInfoEntity() == null) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.vip:
                startActivity(new Intent(mContext, VipActivity.class));
                break;
            case R.id.layout_1:
                // Recomputing right after clearing updates the shown size without waiting for the
                // next onStart.
                CacheDataManager.clearAllCache(requireContext());
                initCacheSize();
                break;
            case R.id.layout_2:
                skipAct(FeedbackActivity.class);
                break;
            case R.id.layout_3:
                // Privacy and agreement use the same activity, told apart by the "type" extra
                // holding the enum constant's name. Privacy also passes the channel type and the
                // privacy URL.
                intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "PDF全能编辑器");
                intent.putExtra("channelType", App.CHANNEL_TYPE);
                intent.putExtra("app_privacy", App.PRIVACY_URL);
                startActivity(intent);
                break;
            case R.id.layout_4:
                skipAct(AboutActivity.class);
                break;
            case R.id.layout_5:
                intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "PDF全能编辑器");
                // The agreement screen gets the terms URL under "app_terms" and no channel type.
                intent.putExtra("app_terms", App.TERMS_URL);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading again on every resume picks up a stored user that changed while another screen
        // was in front.
        if (VTBUserVipUtil.needShowVip()) {
            showUserInfo(null);
        }
        AdManager.getInstance().showTimedAd(getActivity(), AdType.TYPE_KS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running on each start keeps the shown size current whenever the fragment becomes visible
        // again.
        initCacheSize();
    }

    private void initCacheSize() {
        // This default stays in place if the size lookup throws, so the binding always receives a
        // string.
        String cacheSize = "0.0M";
        try {
            cacheSize = CacheDataManager.getTotalCacheSize(requireContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.setTotalCacheSize(cacheSize);
    }

}
