/*
 * Asks for a captcha image when the views are set up and again on each tap of it, always under one
 * uuid made when the activity is created. On submit it sends the trimmed phone, password and code
 * to UserViewModel.deleteAccount, together with the signed-in user's id and token and the app's
 * package name. The same view model is handed to the base class, which shows its loading, toasts
 * and finish events.
 */
package com.lorvadex.module_user.activity.delete;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brarefen.common.base.BasePresenter;
import com.lorvadex.module_user.R;
import com.lorvadex.module_user.activity.UserViewModelBaseActivity;
import com.lorvadex.module_user.databinding.ActivityDeleteAccountBinding;
import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.model.BaseViewModel;
import com.lorvadex.module_user.model.UserViewModel;
import com.lorvadex.module_user.utils.AppPackageInfo;
import com.lorvadex.module_user.utils.SnowFlake;
import com.lorvadex.module_user.utils.UserInfoUtils;

/**
 * Deletes the signed-in account once the user confirms it with the phone number, the password and
 * the image captcha; on success the view model signs out and closes the screen.
 */
public class DeleteAccountActivity extends UserViewModelBaseActivity<ActivityDeleteAccountBinding, BasePresenter> {

    /**
     * Built with the activity, so it already exists when the base onCreate asks setBaseViewModel
     * for it.
     */
    private final UserViewModel userViewModel = new UserViewModel();

    /**
     * Fixed for the screen's life, so the typed code and the delete request both refer to the
     * captcha fetched under this id.
     */
    private final String uuid = SnowFlake.getUUID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_delete_account);
    }

    @Override
    public void initView() {
        binding.tvTitle.setText(R.string.user_delete_title);
        // The captcha is a GIF; its first frame is shown as a plain bitmap.
        userViewModel.verCode.observe(this, path -> binding.iVCode.setImageBitmap(BitmapFactory.decodeFile(path)));
        userViewModel.getVerificationCode(this, this, uuid);
    }

    @Override
    public void bindEvent() {
        binding.myActionBar.setLeftIconClick(id -> finish());
        binding.iVCode.setOnClickListener(this);
        binding.btnComplete.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iVCode) {
            // Fetches a fresh image under the same uuid.
            userViewModel.getVerificationCode(this, this, uuid);
        } else if (view.getId() == R.id.btnComplete) {
            String phone = binding.etInputPhone.getText().toString().trim();
            String password = binding.etInputPassword.getText().toString().trim();
            String code = binding.etCode.getText().toString().trim();
            // Any field that is blank after trimming stops here with a toast, and no request is
            // sent.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
                showToast(getString(R.string.user_fill_all));
                return;
            }
            UserInfoEntity user = UserInfoUtils.getInstance().getUserInfoEntity();
            // Without a signed-in user the request still goes out, with an empty token and user id
            // 0.
            String token = user == null ? "" : user.getToken();
            int userId = user == null ? 0 : user.getUserInfo().getId();
            userViewModel.deleteAccount(this, password, phone, userId, code, uuid, AppPackageInfo.getPackageName(this), token);
        }
    }

    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }
}
