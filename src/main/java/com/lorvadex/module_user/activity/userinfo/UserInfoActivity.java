/*
 * Shows the logged-in user's nickname and membership labels, and offers sign-out and account
 * deletion; the screen closes itself whenever no user is logged in. onCreate sets the layout and
 * registers with the default EventBus. initView fills the screen from the UserInfoUtils singleton
 * and observes the view model, and bindEvent routes both button clicks to onClickCallback.
 * Sign-out ends in a LOGOUT event that this activity also receives and answers by finishing;
 * DELETE_ACCOUNT is handled the same way. USER_INFO_CHANGED and the view model's
 * userInfoGetSuccess both just rerun setUserInfo, and onDestroy undoes the registration and
 * dismisses any open tip dialog.
 */
package com.lorvadex.module_user.activity.userinfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.brarefen.common.base.BasePresenter;
import com.lorvadex.module_user.constant.EventCode;
import com.lorvadex.module_user.R;
import com.lorvadex.module_user.activity.UserViewModelBaseActivity;
import com.lorvadex.module_user.activity.delete.DeleteAccountActivity;
import com.lorvadex.module_user.databinding.ActivityUserInfoBinding;
import com.lorvadex.module_user.entity.EventEntity;
import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.model.BaseViewModel;
import com.lorvadex.module_user.model.UserViewModel;
import com.lorvadex.module_user.utils.UserInfoUtils;
import com.lorvadex.module_user.weight.dialog.CommonTipsDialog;

/**
 * 个人信息页面
 *
 */
public class UserInfoActivity extends UserViewModelBaseActivity<ActivityUserInfoBinding, BasePresenter> {

    /**
     * Holds at most one tip dialog at a time: hideCommTipDialog dismisses and clears it before a
     * new one is built, and again on destroy.
     */
    private CommonTipsDialog commonTipsDialog;
    /**
     * The same instance is handed to the base class through setBaseViewModel and observed in
     * initView, so both sides work on one userInfoGetSuccess stream.
     */
    private final UserViewModel userViewModel = new UserViewModel();

    private void hideCommTipDialog() {
        if (commonTipsDialog != null) {
            commonTipsDialog.dismiss();
            // Clearing the reference makes repeated calls no-ops, for example Cancel followed
            // later by onDestroy.
            commonTipsDialog = null;
        }
    }

    /**
     * Sets button visibility from the login state; a logged-out user never stays on this screen,
     * because it finishes right away.
     */
    private void initUserInfo() {
        if (UserInfoUtils.getInstance().isLogin()) {
            binding.btnLoginOut.setVisibility(View.VISIBLE);
            binding.btnDeleteUser.setVisibility(View.VISIBLE);
            setUserInfo();
        } else {
            binding.btnLoginOut.setVisibility(View.GONE);
            binding.btnDeleteUser.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * Re-reads everything from UserInfoUtils on each call, so any refresh source can trigger it
     * without passing data; finding the user logged out here closes the screen.
     */
    private void setUserInfo() {
        if (UserInfoUtils.getInstance().isLogin()) {
            if (UserInfoUtils.getInstance().getUserInfoEntity() != null) {
                UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
                if (userInfoEntity!=null){
                    showVipLevel(userInfoEntity.getUserInfo().getVip());
                }
                else{
                    showVipLevel(0);
                }
                binding.tvUserName.setText(userInfoEntity.getUserInfo().getNickname());
            }
        } else {
            finish();
        }
    }

    /**
     * 注销用户提示对话框
     */
    private void showDeleteUserTipsDialog() {
        hideCommTipDialog();
        // Builds a fresh dialog with a multi-point notice about account deletion; the previous one
        // was dismissed just above.
        commonTipsDialog = new CommonTipsDialog(this, "1、账号注销不是退出登录，注销后不可恢复。\n" +
                "2、当您选择注销账号时，您的所有私有数据包括会员权限将清除，不可恢复。\n3、因您注销账号造成的会员权益及其他损失，由用户个人承担。");
        commonTipsDialog.setOnClickListener(new CommonTipsDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                hideCommTipDialog();
            }

            @Override
            public void onYes() {
                hideCommTipDialog();
                // Only when isPhoneNum is true does confirming open DeleteAccountActivity;
                // otherwise confirming just closes the dialog.
                if (UserInfoUtils.getInstance().isPhoneNum()) {
                    startActivity(new Intent(UserInfoActivity.this, DeleteAccountActivity.class));
                }
            }
        });
        commonTipsDialog.show();
    }

    @Override
    public void bindEvent() {
        binding.btnDeleteUser.setOnClickListener(this);
        binding.btnLoginOut.setOnClickListener(this);
    }

    /**
     * MAIN mode delivers events on the UI thread, which the finish calls and view updates below
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventEntity event) {
        if (event.getCode() == EventCode.LOGOUT) {
            finish();
        }
        if (event.getCode() == EventCode.DELETE_ACCOUNT) {
            finish();
        }
        if (event.getCode() == EventCode.USER_INFO_CHANGED){
            setUserInfo();
        }
    }

    @Override
    public void initView() {
        initUserInfo();
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed; the delivered entity is not used, and setUserInfo re-reads the singleton
        // instead.
        userViewModel.userInfoGetSuccess.observe(this, new Observer<UserInfoEntity>() {
            @Override
            public void onChanged(UserInfoEntity userInfoEntity) {
                setUserInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (v.getId() == R.id.btnDeleteUser) {
            // Ignores the click if the user has been logged out in the meantime.
            if (!UserInfoUtils.getInstance().isLogin()) {
                return;
            }
            showDeleteUserTipsDialog();
        } else if (v.getId() == R.id.btnLoginOut) {
            setLoadingWarn("正在退出登录...");
            showLoadingDialog();
            // Runs the sign-out on the main thread 1000 ms later, while the loading dialog is
            // showing.
            binding.btnLoginOut.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Login data is cleared before LOGOUT is posted, so subscribers that check
                    // isLogin already see the logged-out state.
                    UserInfoUtils.getInstance().clearLoginInfo();
                    hideLoadingDialog();
                    // This activity is itself a subscriber, so it also gets this event, and its
                    // handler calls finish.
                    EventBus.getDefault().post(new EventEntity(EventCode.LOGOUT, null));
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_user_info);
        // Paired with the unregister in onDestroy; without it, LOGOUT, DELETE_ACCOUNT and
        // USER_INFO_CHANGED would never reach this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open tip dialog from outliving the activity's window.
        hideCommTipDialog();
        // Stops the bus from delivering events to the destroyed activity and from keeping a
        // reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }

    public void showVipLevel(int vip) {
        // Both labels are filled from UserInfoUtils getters, so they show whatever membership
        // state that singleton currently holds.
        binding.tvVipLevel.setText(UserInfoUtils.getInstance().getVipNameByType());
        binding.tvVipDay.setText(UserInfoUtils.getInstance().getShowVipDaysByType());
    }
}
