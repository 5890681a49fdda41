/*
 * Runs the login screen. Filling in both phone and password enables the login button, and an image
 * verification code is fetched for a per-instance uuid and shown from a local file path.
 * Submitting calls UserViewModel.loginByPhone with those values and the code typed into etCode.
 * Login, register and forgot-password taps are blocked until the user ticks the agreement box,
 * whose state is kept in MMKV under KEY_APPLY_PRIVACY. The screen registers with EventBus in
 * initView, unregisters in onDestroy, and closes itself when a FINISH_LOGIN event arrives.
 */
package com.lorvadex.module_user.activity.login;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ConvertUtils;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.modulenet.callback.CharClass;
import com.lorvadex.module_user.R;
import com.lorvadex.module_user.activity.UserViewModelBaseActivity;
import com.lorvadex.module_user.activity.forget.ModifyPasswordActivity;
import com.lorvadex.module_user.activity.register.MessageRegisterActivity;
import com.lorvadex.module_user.activity.register.RegisterActivity;
import com.lorvadex.module_user.constants.EventCode;
import com.lorvadex.module_user.databinding.ActivityLoginBinding;
import com.lorvadex.module_user.entity.EventEntity;
import com.lorvadex.module_user.model.BaseViewModel;
import com.lorvadex.module_user.model.UserViewModel;
import com.lorvadex.module_user.utils.AppPackageInfo;
import com.lorvadex.module_user.utils.MmkvUtils;
import com.lorvadex.module_user.utils.QuickClickUtils;
import com.lorvadex.module_user.utils.SnowFlake;

import java.io.File;

public class LoginActivity extends UserViewModelBaseActivity<ActivityLoginBinding, BasePresenter> {

    /**
     * MMKV key for the agreement flag, read by checkAgree and written by saveAgreeStatus. It is
     * public, so any class can use the same key.
     */
    public static final String KEY_APPLY_PRIVACY = "login_apply_privacy";
    private static final String NEED_TO_VIP = "needToVip";
    /**
     * Taken from the launching intent's isPhoneCode extra, defaulting to false. When true,
     * register opens MessageRegisterActivity instead of RegisterActivity.
     */
    private boolean isPhoneCode;
    /**
     * True while the password is shown as plain text; ivChangePwdStatus toggles it.
     */
    private boolean pwdIsShow = false;

    String type = "";
    int funType = 0;

    private boolean phoneIsInputComplete = false;
    private boolean passwordIsInputComplete = false;

    private final UserViewModel userViewModel = new UserViewModel();
    /**
     * Created once per activity instance and sent with both the image-code fetch and the login
     * request, so the shown code and the submitted login carry the same id. Refreshing the image
     * reuses this value rather than making a new one.
     */
    private String uuid = SnowFlake.getUUID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_login);
    }

    @Override
    public void initView() {
        isPhoneCode = getIntent().getBooleanExtra("isPhoneCode", false);
        // Paired with the unregister in onDestroy; without this call the FINISH_LOGIN subscriber
        // below would never receive events.
        EventBus.getDefault().register(this);
        initPrivacy();
        setTextChangeListener();
    }

    private void initPrivacy() {
        // Builds the sentence by appending plain text, then appending each link as its own
        // SpannableString.
        binding.tvPrivacy.append("已阅读并同意");
        SpannableString ss = new SpannableString("《用户协议》");
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent.putExtra("replayCompanyName", AppConfigInfo.APP_COMPANY);
                intent.putExtra("replayAppName", AppConfigInfo.APP_NAME);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in #42D77F with no underline. super runs first, so the other
                // paint settings keep their defaults.
                ds.setColor(Color.parseColor("#42D77F"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 0 to 6 cover the whole six-character 《用户协议》 string, both brackets included, so
        // the full title is tappable.
        ss.setSpan(clickableSpanUser, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPrivacy.append(ss);
        binding.tvPrivacy.append("&");
        ss = new SpannableString("《隐私政策》");
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", AppConfigInfo.APP_COMPANY);
                intent.putExtra("replayAppName", AppConfigInfo.APP_NAME);
                // Unlike the agreement link, the privacy link also passes the channel and the app
                // privacy value.
                intent.putExtra("channelType", AppConfigInfo.CHANNEL);
                intent.putExtra("app_privacy", AppConfigInfo.APP_PRIVACY);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#42D77F"));
                ds.setUnderlineText(false);
            }
        };
        // Same 0 to 6 range, covering all six characters of 《隐私政策》.
        ss.setSpan(clickableSpanPrivacy, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPrivacy.append(ss);
        // A highlight color of 0 is fully transparent, so tapping a link leaves no highlight box.
        binding.tvPrivacy.setHighlightColor(0);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        binding.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindEvent() {

        binding.btnLogin.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);
        binding.ivChangePwdStatus.setOnClickListener(this);
        binding.iVCode.setOnClickListener(this);
        binding.checkView.setOnClickListener(this);
        // Restores the checkbox from the stored flag, so a user who agreed earlier sees it already
        // ticked.
        binding.checkView.setSelected(checkAgree());
        // Enlarges the checkbox's tap area by 150 dp, converted to pixels, on every side.
        expandTouchArea(binding.checkView, ConvertUtils.dp2px(150f));
        binding.myActionBar.setLeftIconClick(new CharClass<Integer>() {
            @Override
            public void onClick(Integer integer) {
                finish();
            }
        });
        // The view model publishes a file path for the code image. A null or empty path is
        // ignored, which leaves the previous image in place.
        userViewModel.verCode.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                if (path != null && !path.isEmpty()) {
                    binding.iVCode.setImageURI(Uri.fromFile(new File(path)));
                }
            }
        });
        // Fetches the first code image as soon as events are bound, using the instance uuid.
        userViewModel.getVerificationCode(this, this, uuid);
    }

    private void setTextChangeListener() {
        binding.etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, the same rule the password watcher below
                // applies.
                if(TextUtils.isEmpty(s.toString().trim())){
                    phoneIsInputComplete = false;
                } else {
                    phoneIsInputComplete = true;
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
                    passwordIsInputComplete = false;
                } else {
                    passwordIsInputComplete = true;
                }
                changeButtonStatus();
            }
        });
    }

    /**
     * Only phone and password gate the button. The image code in etCode is not checked here; it is
     * read only when login runs.
     */
    private void changeButtonStatus() {
        if (passwordIsInputComplete && phoneIsInputComplete) {
            binding.btnLogin.setEnabled(true);
        } else {
            binding.btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onClickCallback(View view) {
        // The fast-click guard runs first, so it also throttles code-image refreshes, checkbox
        // toggles and the password-visibility toggle.
        if (QuickClickUtils.isFastClick())
            return;
        if (view.getId() == R.id.iVCode) {
            userViewModel.getVerificationCode(this, this, uuid);
            return;
        }
        // These three actions need the stored agreement. The eye icon and the checkbox work
        // without it, and the image refresh has already returned above.
        if (view.getId() == R.id.btnLogin || view.getId() == R.id.tvRegister || view.getId() == R.id.tvForgetPassword) {
            if (!checkAgree()) {
                showToast("请先阅读并同意相关协议");
                return;
            }
        }
        if (view.getId() == R.id.btnLogin) {
            login();
        } else if (view.getId() == R.id.tvRegister) {
            startActivity(
                    isPhoneCode ? new Intent(this, MessageRegisterActivity.class)
                            : new Intent(this, RegisterActivity.class)
            );
        } else if (view.getId() == R.id.tvForgetPassword) {
            startActivity(
                    new Intent(this, ModifyPasswordActivity.class)
            );
        } else if (view.getId() == R.id.ivChangePwdStatus) {
            // If the password is shown, this masks it again; if it is hidden,
            // HideReturnsTransformationMethod shows plain text. The flag flips after the branch,
            // so pwdIsShow always matches the state just applied.
            if (pwdIsShow) {
                binding.etInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                binding.ivChangePwdStatus.setImageResource(R.mipmap.aa_icon_to_view);
            } else {
                binding.etInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                binding.ivChangePwdStatus.setImageResource(R.mipmap.aa_icon_close_look_at);
            }
            pwdIsShow = !pwdIsShow;
            binding.etInputPassword.postInvalidate();
        } else if (view.getId() == R.id.checkView) {
            // Inverts the stored flag, then reads it back, so the checkbox shows what was actually
            // saved.
            saveAgreeStatus(!checkAgree());
            binding.checkView.setSelected(checkAgree());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userViewModel != null) {
            userViewModel.destroyOneKeyLogin();
        }
        // Undoes the EventBus register call made in initView, using the same activity
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish() can be called directly. Events with any other code are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventEntity eventEntity) {
        if (eventEntity.getCode() == EventCode.FINISH_LOGIN) {
            finish();
        }
    }

    /**
     * The bounds are computed in a runnable posted to the parent, so the view is laid out first
     * and getHitRect returns real coordinates rather than zeros. The parent must be a View, and
     * setTouchDelegate replaces any delegate it already has, so only one child per parent can be
     * enlarged this way. Example: a hit rect of left 100, top 100, right 120, bottom 120 with
     * expandSize 30 becomes 70, 70, 150, 150.
     */
    public void expandTouchArea(final View view, final int expandSize) {
        if (view != null) {
            final View parent = (View) view.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    view.getHitRect(bounds);
                    bounds.left -= expandSize;
                    bounds.top -= expandSize;
                    bounds.right += expandSize;
                    bounds.bottom += expandSize;
                    parent.setTouchDelegate(new TouchDelegate(bounds, view));
                }
            });
        }
    }

    /**
     * Sends the package name, type, trimmed phone and password, the instance uuid and the trimmed
     * image code. The uuid ties the typed code to the image that was fetched for it.
     */
    private void login() {
        if (userViewModel != null) {
                userViewModel.loginByPhone(
                        this,
                        AppPackageInfo.getPackageName(this),
                        type,
                        binding.etInputPhone.getText().toString().trim(),
                        binding.etInputPassword.getText().toString().trim(),
                        uuid,
                        binding.etCode.getText().toString().trim()
                );
        }
    }

    /**
     * Passes false as the fallback value for the lookup under KEY_APPLY_PRIVACY.
     */
    public boolean checkAgree() {
        return MmkvUtils.get(KEY_APPLY_PRIVACY, false);
    }

    public void saveAgreeStatus(boolean isAgree) {
        MmkvUtils.save(KEY_APPLY_PRIVACY, isAgree);
    }
}
