/*
 * Builds the SMS variant of RegisterForm in code and drives UserViewModel from its two buttons.
 * Both buttons need a phone number first. The code button asks for an SMS with area code 86 and
 * the purpose "register". The submit button also needs a password and a code, then calls
 * registerPhoneCode with the package name. The base class reacts to the view model's loading,
 * toast and finish events.
 */
package com.lorvadex.module_user.activity.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.brarefen.common.base.BasePresenter;
import com.lorvadex.module_user.R;
import com.lorvadex.module_user.activity.UserViewModelBaseActivity;
import com.lorvadex.module_user.model.BaseViewModel;
import com.lorvadex.module_user.model.UserViewModel;
import com.lorvadex.module_user.utils.AppPackageInfo;
import com.lorvadex.module_user.utils.SnowFlake;

/**
 * Registers an account with a phone number, a password and the SMS code the service sends to that
 * phone; on success the view model closes the screen.
 */
public class MessageRegisterActivity extends UserViewModelBaseActivity<ViewDataBinding, BasePresenter> {

    private final UserViewModel userViewModel = new UserViewModel();

    private final String uuid = SnowFlake.getUUID();

    private RegisterForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form must exist before bindEvent sets listeners on its views; initView and bindEvent
        // are called here by hand, once the content view is set.
        form = new RegisterForm(this, true);
        setContentView(form.root);
        initView();
        bindEvent();
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindEvent() {
        form.actionBar.setLeftIconClick(id -> finish());
        form.codeButton.setOnClickListener(this);
        form.submit.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        String phone = RegisterForm.text(form.phone);
        // Checked before the buttons are told apart, so neither an SMS request nor a registration
        // goes out without a phone.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.user_hint_phone));
            return;
        }
        // Compared by identity, since the form's views carry no ids.
        if (view == form.codeButton) {
            userViewModel.sendPhoneCode(this, phone, "86", "register");
        } else if (view == form.submit) {
            String password = RegisterForm.text(form.password);
            String code = RegisterForm.text(form.code);
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
                showToast(getString(R.string.user_fill_all));
                return;
            }
            userViewModel.registerPhoneCode(this, "86", uuid, password, code, uuid,
                    AppPackageInfo.getPackageName(this), phone);
        }
    }

    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }
}
