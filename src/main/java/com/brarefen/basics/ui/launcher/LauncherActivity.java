/*
 * Launch screen that waits about two seconds, then checks privacy consent and finally shows a
 * native ad before opening MainActivity. The RxJava countdown completes into permissionsCheck.
 * Without stored consent, PermissionsDialog decides whether to continue or exit; with consent,
 * presenter.proceedToNext is called. toMain initialises AdManager, then start shows the ad, and
 * its finish callback opens the main screen and closes this one. The countdown's Disposable is
 * disposed in onDestroy.
 */
package com.brarefen.basics.ui.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hainan.pddfb.R;
import com.brarefen.basecore.AdManager;
import com.brarefen.basics.App;
import com.brarefen.basics.databinding.ActivityLauncherBinding;
import com.brarefen.basics.ui.main.MainActivity;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.common.widget.dialog.PermissionsDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherPresenter> implements LauncherView {

    private static final String TAG = LauncherActivity.class.getName();

    /**
     * Countdown length in seconds; it also sets how many ticks take lets through.
     */
    private int countTime;

    private Disposable countDownDisposable;


    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
        createPresenter(new LauncherPresenterImpl(this));
        countTime = 2;
        // interval emits 0, 1, 2, … starting at once, and map turns them into countTime minus the
        // tick. With countTime 2, take(3) lets through 2, 1, 0 and completes about two seconds in.
        Observable.interval(0,1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long delay) throws Exception {
                        return (countTime - delay.intValue());
                    }
                })
                .take(countTime + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can stop the countdown; otherwise onComplete could
                        // call permissionsCheck after the activity is gone.
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        permissionsCheck();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void bindEvent() {
        binding.masker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so views under the masker get no touches
                // while feed ads are enabled.
                if (AdManager.getInstance().isFeedEnabled()){
                    return true;
                }else {
                    return false;
                }

            }
        });
    }

    @Override
    public void onClickCallback(View view) {

    }


    private void permissionsCheck() {
        // Consent is stored in shared preferences, so the dialog appears only until the user
        // agrees once.
        boolean isAgreePrivacy = SharedPreferencesUtil.getAgreePrivacy(this);
        if (!isAgreePrivacy) {
            showPermissionsDialog();
        } else {
            presenter.proceedToNext();
        }
    }

    private void showPermissionsDialog() {
        new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYes() {
                //同意
                VTBApplication.getInstance().initThirdSdk();
                // Third-party SDKs are initialised before the consent flag is saved and before
                // moving on.
                SharedPreferencesUtil.setAgreePrivacy(LauncherActivity.this, true);
                presenter.proceedToNext();
            }

            @Override
            public void onNo() {
                //不同意
                VTBApplication.getInstance().exit();
            }

            @Override
            public void onXieyi() {

                //用户协议
                Intent intent1 = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                // Both legal pages open UserPrivacyOrAgreementActivity; the type extra chooses
                // agreement or privacy and the other extras fill in its text.
                intent1.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent1.putExtra("replayCompanyName", "示例工作室");
                intent1.putExtra("replayAppName", "PDF全能编辑器");
                intent1.putExtra("app_terms", App.appTerms);
                startActivity(intent1);

            }

            @Override
            public void onYinsi() {
                //隐私政策
                Intent intent2 = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent2.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent2.putExtra("replayCompanyName", "示例工作室");
                intent2.putExtra("replayAppName", "PDF全能编辑器");
                intent2.putExtra("channelType", App.channelType);
                intent2.putExtra("app_privacy", App.appPrivacy);
                startActivity(intent2);
            }

        }).show();
    }

    @Override
    public void networkstateChange(boolean connect) {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
    @Override
    public void toMain() {
        // start runs only from init's finish callback, so the native ad is requested after
        // AdManager is ready.
        AdManager.getInstance().init(this, App.channelType, new AdManager.InitCallback() {
            @Override
            public void onFinish() {
                start();
            }
        });
    }

    private void start(){
        // The ad is shown in binding.container. When it finishes, MainActivity starts and this
        // activity finishes, so back does not return to the launch screen.
        AdManager.getInstance().showNativeAd(this, binding.container, new AdManager.AdCallback() {
            @Override
            public void onFinish() {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
