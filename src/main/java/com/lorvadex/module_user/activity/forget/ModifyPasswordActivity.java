/*
 * Lets the user reset a password by entering a phone number, an SMS code, a new password and its
 * confirmation, then sends all four to UserViewModel.modifyPassword along with the app's package
 * name. Each field has a TextWatcher that stores in its own boolean flag whether the trimmed text
 * is non-empty. Every change then re-runs changeButtonStatus, which enables the confirm button
 * only when all four flags are true. The view model also reports through the phoneIsRegister
 * LiveData whether a number is unregistered, and the screen shows a toast when it is.
 */
package com.lorvadex.module_user.activity.forget;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.modulenet.callback.CharClass;
import com.lorvadex.module_user.R;
import com.lorvadex.module_user.activity.UserViewModelBaseActivity;
import com.lorvadex.module_user.databinding.ActivityForgetPasswordBinding;
import com.lorvadex.module_user.model.BaseViewModel;
import com.lorvadex.module_user.model.UserViewModel;
import com.lorvadex.module_user.utils.AppPackageInfo;

public class ModifyPasswordActivity extends UserViewModelBaseActivity<ActivityForgetPasswordBinding, BasePresenter> {

    /**
     * This and the next three flags start false and record whether each input holds non-whitespace
     * text. changeButtonStatus reads all four together, and startGetCodeMsg also checks this one
     * before starting a countdown.
     */
    private boolean phoneIsInputComplete = false;

    private boolean codeMsgComplete = false;

    private boolean passwordComplete = false;

    private boolean confirmPwdComplete = false;

    /**
     * Seconds left in the code countdown, starting at 60; startGetCodeMsg lowers it by one on each
     * timer tick.
     */
    private int timeCount = 60;

    private Thread timeThread = null;

    private final UserViewModel userViewModel = new UserViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_forget_password);
    }

    @Override
    public void initView() {
        // The observed value is true when the number is not registered, so only a true emission
        // shows the warning toast.
        userViewModel.phoneIsRegister.observe(this, isNotRegister -> {
            if (isNotRegister) {
                ToastUtils.showShort("该手机号未注册！");
            }
        });
        binding.myActionBar.setLeftIconClick(new CharClass<Integer>() {
            @Override
            public void onClick(Integer integer) {
                finish();
            }
        });
    }

    @Override
    public void bindEvent() {
        binding.etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so a phone field holding three spaces
                // keeps the flag false.
                if(TextUtils.isEmpty(s.toString().trim())){
                    phoneIsInputComplete = false;
                } else {
                    phoneIsInputComplete = true;
                }
                changeButtonStatus();
            }
        });
        binding.btnConfirm.setOnClickListener(this);
        binding.etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the code field: trimmed empty text clears codeMsgComplete and
                // disables the button.
                if(TextUtils.isEmpty(s.toString().trim())){
                    codeMsgComplete = false;
                } else {
                    codeMsgComplete = true;
                }
                changeButtonStatus();
            }
        });
        binding.etInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString().trim())){
                    passwordComplete = false;
                } else {
                    passwordComplete = true;
                }
                changeButtonStatus();
            }
        });
        binding.etConfirmInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString().trim())){
                    confirmPwdComplete = false;
                } else {
                    confirmPwdComplete = true;
                }
                changeButtonStatus();
            }
        });
    }

    /**
     * Switches both the enabled state and the background together. For example, with phone, code
     * and password filled but the confirmation empty, the button stays disabled with
     * shape_btn_not_use_bg.
     */
    private void changeButtonStatus() {
        if (passwordComplete && phoneIsInputComplete && confirmPwdComplete && codeMsgComplete) {
            binding.btnConfirm.setBackgroundResource(R.drawable.aa_user_common_btn);
            binding.btnConfirm.setEnabled(true);
        } else {
            binding.btnConfirm.setBackgroundResource(R.drawable.shape_btn_not_use_bg);
            binding.btnConfirm.setEnabled(false);
        }
    }

    /**
     * Asks the view model whether the phone is registered; the answer arrives through the
     * phoneIsRegister observer set up in initView.
     */
    private void checkPhone(String phone) {
        if (userViewModel != null) {
            userViewModel.checkPhoneIsRegister(this, phone);
        }
    }

    @Override
    public void onClickCallback(View view) {
        // Only the confirm button starts the request; clicks from any other view routed here are
        // ignored.
        if(view.getId() == R.id.btnConfirm){
            request();
        }
    }

    /**
     * Reads every field at submit time and trims it, so leading or trailing spaces are never sent.
     * The password and its confirmation are passed separately and are not compared here.
     */
    private void request() {
        final String phone = binding.etInputPhone.getText().toString().trim();
        final String code = binding.etInputCode.getText().toString().trim();
        final String pwd = binding.etInputPassword.getText().toString().trim();
        final String cPwd = binding.etConfirmInputPassword.getText().toString().trim();
        userViewModel.modifyPassword(this, AppPackageInfo.getPackageName(this), phone, code, pwd, cPwd);
    }

    /**
     * Returns the one UserViewModel this screen uses for every request and observer.
     */
    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }

    /**
     * Without a phone number it shows a toast and returns. Otherwise it runs a 60,000 ms timer
     * with 1,000 ms ticks and lowers timeCount on each tick. The timer is held only in a local
     * variable.
     */
    private void startGetCodeMsg() {
        if (!phoneIsInputComplete) {
            showToast("请输入手机号");
            return;
        }
        //设置倒计时60s，1秒之后执行一次操作
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCount--;
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
