/*
 * Builds the captcha variant of RegisterForm in code. It fetches a captcha image under a uuid made
 * with the activity and shows it from the file path the view model posts. Tapping the image
 * fetches another one under the same uuid. Submitting needs a phone, a password and a code, all
 * trimmed, and then calls UserViewModel.register with area code 86, that uuid and the package
 * name.
 */
package com.lorvadex.module_user.activity.register;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.brarefen.common.base.BasePresenter;
import com.lorvadex.module_user.activity.UserViewModelBaseActivity;
import com.lorvadex.module_user.model.BaseViewModel;
import com.lorvadex.module_user.model.UserViewModel;
import com.lorvadex.module_user.utils.AppPackageInfo;
import com.lorvadex.module_user.utils.SnowFlake;

import java.io.File;

/**
 * Registers an account with a phone number, a password and the image captcha (the same captcha as
 * the login screen); on success the view model closes the screen.
 */
public class RegisterActivity extends UserViewModelBaseActivity<ViewDataBinding, BasePresenter> {

    private final UserViewModel userViewModel = new UserViewModel();

    private final String uuid = SnowFlake.getUUID();

    private RegisterForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new RegisterForm(this, false);
        setContentView(form.root);
        // Called by hand once the form is set, since both methods use the form's views.
        initView();
        bindEvent();
    }

    @Override
    public void initView() {
        // The posted value is a local file path, shown through a file URI.
        userViewModel.verCode.observe(this, path -> form.codeImage.setImageURI(Uri.fromFile(new File(path))));
        userViewModel.getVerificationCode(this, this, uuid);
    }

    @Override
    public void bindEvent() {
        form.actionBar.setLeftIconClick(id -> finish());
        form.codeImage.setOnClickListener(this);
        form.submit.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        // Identity checks against the form's views, which have no ids.
        if (view == form.codeImage) {
            userViewModel.getVerificationCode(this, this, uuid);
        } else if (view == form.submit) {
            String phone = RegisterForm.text(form.phone);
            String password = RegisterForm.text(form.password);
            String code = RegisterForm.text(form.code);
            // One blank field is enough to stop with a toast and send nothing.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
                showToast(getString(com.lorvadex.module_user.R.string.user_fill_all));
                return;
            }
            userViewModel.register(this, "86", phone, "0", password, code, uuid, AppPackageInfo.getPackageName(this));
        }
    }

    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }
}
