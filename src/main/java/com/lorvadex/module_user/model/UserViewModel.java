/*
 * Wraps the account requests of UserAuthService (phone check, login, registration, password
 * change, captcha and SMS codes, profile fetch, account removal and unbinding) in callbacks that
 * drive BaseViewModel's loading message, toasts and activity finishing. Each request's
 * onHandlerStart shows a loading message, and both its success and failure paths hide it, while
 * token callbacks send token errors to handlerTokenError. Successful logins store the user and
 * post LOGIN_SUCCESS, and registrations publish the user through EventBus and LiveData. Account
 * removal and unbinding clear UserInfoUtils and post LOGOUT with no payload. A successful SMS send
 * starts a shared countdown whose remaining seconds feed verificationCodeTime.
 */
package com.lorvadex.module_user.model;

import org.greenrobot.eventbus.EventBus;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.brarefen.modulenet.callback.NetCallback;
import com.brarefen.modulenet.callback.TokenNetCallback;
import com.lorvadex.module_user.constant.EventCode;
import com.lorvadex.module_user.entity.EventEntity;
import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.utils.UserInfoUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * ViewModel for the account screens. Each request shows a loading message on start and hides it on
 * success or failure. Results reach the UI through the public LiveData fields, and app-wide
 * changes go out through EventBus.
 */
public class UserViewModel extends BaseViewModel {
    /**
     * Receives the server's answer from checkPhoneIsRegister; a failed check posts nothing, so
     * observers keep whatever value they had before.
     */
    public MutableLiveData<Boolean> phoneIsRegister = new MutableLiveData<>();
    /**
     * Seconds left in the SMS countdown, posted once per timer tick from 59 down to 0.
     */
    public MutableLiveData<Integer> verificationCodeTime = new MutableLiveData<>();

    /**
     * Posted by both register and registerPhoneCode, after the REGISTER_SUCCESS event has gone out
     * and before the activity finishes.
     */
    public MutableLiveData<UserInfoEntity> registerSuccess = new MutableLiveData<>();
    public MutableLiveData<UserInfoEntity> editPasswordSuccess = new MutableLiveData<>();

    /**
     * getUserInfo posts the cached entity from UserInfoUtils here on both success and failure, so
     * observers receive the stored profile even when the fetch fails.
     */
    public MutableLiveData<UserInfoEntity> userInfoGetSuccess = new MutableLiveData<>();

    public MutableLiveData<String> oneKeyLoginAuthSuccess = new MutableLiveData<>();

    /**
     * Holds the string delivered by the captcha download in getVerificationCode; phoneCode below
     * carries the string returned by sendPhoneCode.
     */
    public MutableLiveData<String> verCode = new MutableLiveData<>();
    public MutableLiveData<String> phoneCode = new MutableLiveData<>();

    private static final String NEED_TO_VIP = "needToVip";
    /**
     * Remaining seconds of the countdown: reset to 60 on each start and decremented before each
     * post, so the first value observers see is 59.
     */
    private int COUNT_DOWN_TIME = 60;
    /**
     * Handle of the running countdown, captured in onSubscribe so that a later start or the final
     * tick can stop it.
     */
    private Disposable downTimeDisposable;

    /**
     * Does nothing if no countdown was ever started; the reference stays set after disposal, so
     * the next start disposes the old handle again before replacing it.
     */
    private void cancelDownTime() {
        if (downTimeDisposable != null) {
            downTimeDisposable.dispose();
        }
    }

    /**
     * Shared by both login paths. The user is saved before LOGIN_SUCCESS is posted, so anything
     * that reads UserInfoUtils in response already finds the new account; the screen closes last.
     */
    private void handlerLoginSuccess(UserInfoEntity userInfoEntity, String loginSource) {
        UserInfoUtils.getInstance().saveUserInfoToLocal(userInfoEntity);
        LogUtils.json(userInfoEntity);
        EventBus.getDefault().post(new EventEntity(EventCode.LOGIN_SUCCESS, userInfoEntity));
        finishActivity();
    }

    /**
     * The earlier timer is stopped before the counter is reset. Without this, repeated successful
     * sends would run two timers that both decrement the same field.
     */
    private void startCountDownTime() {
        cancelDownTime();
        COUNT_DOWN_TIME = 60;
        // With an initial delay of 0 the first tick fires at once, and later ticks come every
        // second: 60 becomes 59, 58 and so on down to 0, about 59 seconds in all. observeOn keeps
        // onNext and the counter on the main thread.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Storing the handle here, before any tick, lets onNext's cancelDownTime
                        // reach this subscription when the count hits 0.
                        downTimeDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        COUNT_DOWN_TIME -= 1;
                        verificationCodeTime.postValue(COUNT_DOWN_TIME);
                        // The check for exactly 0 ends the stream on the 60th tick; without it the
                        // interval keeps emitting and the count falls below zero.
                        if (COUNT_DOWN_TIME == 0) {
                            cancelDownTime();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only success posts a value. A failure only hides the loading message and shows no toast.
     */
    public void checkPhoneIsRegister(LifecycleOwner lifecycleOwner, String phone) {
        UserAuthService.checkAccount(lifecycleOwner, phone, new NetCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                hideLoading();
                LogUtils.d("当前是否注册：" + data);
                phoneIsRegister.postValue(data);
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
            }

            @Override
            public void onHandlerStart() {
                showLoading("查询中...");
            }
        });
    }

    /**
     * Sends the removal through UserAuthService.bindPhone together with the SMS code. On success
     * the local login is cleared, LOGOUT is posted with a null payload, and the activity closes.
     */
    public void deleteAccount(LifecycleOwner lifecycleOwner, String accessKey, String phone, int countryCode, String code, String uid, String appKey, String token) {
        UserAuthService.bindPhone(lifecycleOwner, appKey, accessKey, token, countryCode, phone, uid, code, new TokenNetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("账户注销成功！");
                UserInfoUtils.getInstance().clearLoginInfo();
                // LOGOUT is posted after clearLoginInfo, so its subscribers find no stored login.
                EventBus.getDefault().post(new EventEntity(EventCode.LOGOUT, null));
                hideLoading();
                finishActivity();
            }

            @Override
            public void onTokenError(int code, String error) {
                // Token errors go to the base class handler; this path does not call hideLoading
                // or show the toast that onFailed shows.
                UserViewModel.this.handlerTokenError();
            }

            @Override
            public void onFailed(String code) {
                showToast(code);
                hideLoading();
            }

            @Override
            public void onHandlerStart() {
                showLoading("密码修改中...");
            }
        });
    }

    public void getUserInfo(LifecycleOwner lifecycleOwner, String uid) {
        UserAuthService.fetchUserInfo(lifecycleOwner, uid, new TokenNetCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                hideLoading();
                // A null result leaves the cached entity as it was. Otherwise only its userInfo
                // part is replaced and the whole cached entity is saved again, so its other fields
                // are kept.
                if (data != null) {
                    UserInfoUtils.getInstance().getUserInfoEntity().setUserInfo(data.getUserInfo());
                    UserInfoUtils.getInstance().saveUserInfoToLocal(UserInfoUtils.getInstance().getUserInfoEntity());
                }
                // This post sits outside the null check, so observers get a value even when the
                // server returns no data.
                userInfoGetSuccess.postValue(UserInfoUtils.getInstance().getUserInfoEntity());
            }

            @Override
            public void onTokenError(int code, String error) {
                UserViewModel.this.handlerTokenError();
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                userInfoGetSuccess.postValue(UserInfoUtils.getInstance().getUserInfoEntity());
            }

            @Override
            public void onHandlerStart() {
                showLoading("信息获取中...");
            }
        });
    }

    /**
     * Fetches the captcha from the given url using the context. The resulting string goes to
     * verCode, and a failure is shown as a toast.
     */
    public void getVerificationCode(LifecycleOwner lifecycleOwner, Context context, String url) {
        UserAuthService.downloadCaptchaImage(lifecycleOwner, context, url, new NetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                verCode.postValue(data);
            }

            @Override
            public void onFailed(String code) {
                showToast(code);
                hideLoading();
            }

            @Override
            public void onHandlerStart() {
                showLoading("验证码发送中...");
            }
        });
    }

    public void getVerificationCodeWithPhone(LifecycleOwner lifecycleOwner, String phone) {
        // The phone is trimmed before sending, so it must not be null. The countdown starts only
        // after a successful send, so a failed request leaves any running countdown as it was.
        UserAuthService.sendSmsCode(lifecycleOwner, phone.trim(), new NetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                startCountDownTime();
                hideLoading();
            }

            @Override
            public void onFailed(String code) {
                showToast(code);
                hideLoading();
            }

            @Override
            public void onHandlerStart() {
                showLoading("验证码发送中...");
            }
        });
    }

    public void initOneKeyLogin(Application application, String appId, boolean release) {
    }

    public void checkOneKeyLoginEnv() {
    }

    /**
     * Exchanges the code for a user. On success destroyOneKeyLogin runs, then handlerLoginSuccess
     * stores the user, posts LOGIN_SUCCESS and finishes the activity.
     */
    public void loginByAccessToken(LifecycleOwner lifecycleOwner, String code, String loginSource) {
        UserAuthService.loginByAccessToken(lifecycleOwner, code, new NetCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                showToast("登录成功");
                destroyOneKeyLogin();
                hideLoading();
                handlerLoginSuccess(data, loginSource);
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                showToast(code);
            }

            @Override
            public void onHandlerStart() {
                showLoading("登录中...");
            }
        });
    }

    public void destroyOneKeyLogin() {
    }

    public void loginByPhone(LifecycleOwner lifecycleOwner, String phoneAreaCode, String loginSource, String uid, String psw, String token, String appKey) {
        // Account and password are trimmed, but token and appKey are passed unchanged; a null uid
        // or psw throws before any request is made.
        UserAuthService.loginWithPassword(lifecycleOwner, phoneAreaCode, uid.trim(), psw.trim(), token, appKey, new NetCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                showToast("登录成功");
                hideLoading();
                handlerLoginSuccess(data, loginSource);
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                showToast(code);
            }

            @Override
            public void onHandlerStart() {
                showLoading("登录中...");
            }
        });
    }

    /**
     * The request goes through submitToken with the account, id and third-party name. Success
     * follows the same sequence as deleteAccount: toast, clear the login, post LOGOUT, hide
     * loading, then finish.
     */
    public void logoutThirdAccount(LifecycleOwner lifecycleOwner, String thirdPartName, String account, String id) {
        UserAuthService.submitToken(lifecycleOwner, account, id, thirdPartName, new TokenNetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("账户注销成功！");
                UserInfoUtils.getInstance().clearLoginInfo();
                EventBus.getDefault().post(new EventEntity(EventCode.LOGOUT, null));
                hideLoading();
                finishActivity();
            }

            @Override
            public void onTokenError(int code, String error) {
                UserViewModel.this.handlerTokenError();
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                showToast(code);
            }

            @Override
            public void onHandlerStart() {
                showLoading("注销中...");
            }
        });
    }

    /**
     * Any successful response counts, whatever its Boolean value. The activity then finishes
     * without touching the stored login or any LiveData.
     */
    public void modifyPassword(LifecycleOwner lifecycleOwner, String uid, String loginPsw, String newPsw, String token, String appKey) {
        UserAuthService.changePassword(lifecycleOwner, uid, loginPsw, newPsw, token, appKey, new NetCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                hideLoading();
                showToast("密码修改成功");
                finishActivity();
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                showToast(code);
            }

            @Override
            public void onHandlerStart() {
                showLoading("修改中...");
            }
        });
    }

    /**
     * Publishes the new user twice: as a REGISTER_SUCCESS event for other components and through
     * registerSuccess for current observers. Unlike the login paths, it does not save the user to
     * UserInfoUtils.
     */
    public void register(LifecycleOwner lifecycleOwner, String mAreaCode, String uid, String mCodeType, String psw, String verCode, String token, String appKey) {
        UserAuthService.register(lifecycleOwner, appKey, uid, psw, uid, psw, token, verCode, new NetCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                hideLoading();
                showToast("注册成功");
                 EventBus.getDefault().post(new EventEntity(EventCode.REGISTER_SUCCESS, data));
                 registerSuccess.postValue(data);
                finishActivity();
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                showToast(code);
            }

            @Override
            public void onHandlerStart() {
                showLoading("注册中...");
            }
        });
    }

    /**
     * Same flow as register, except that the phone number is sent where register sends uid, and
     * the code is sent in the last position.
     */
    public void registerPhoneCode(LifecycleOwner lifecycleOwner, String mAreaCode, String uid, String psw, String code, String token, String appKey, String phone) {
        UserAuthService.registerWithPhoneCode(lifecycleOwner, appKey, phone, psw, phone, psw, uid, code, new NetCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                hideLoading();
                showToast("注册成功");
                 EventBus.getDefault().post(new EventEntity(EventCode.REGISTER_SUCCESS, data));
                 registerSuccess.postValue(data);
                finishActivity();
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                showToast(code);
            }

            @Override
            public void onHandlerStart() {
                showLoading("注册中...");
            }
        });
    }

    /**
     * The returned string is posted to phoneCode. Unlike getVerificationCodeWithPhone, no
     * countdown is started here.
     */
    public void sendPhoneCode(LifecycleOwner lifecycleOwner, String phone, String countCode, String type) {
        UserAuthService.fetchPhoneData(lifecycleOwner, phone, countCode, type, new NetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                phoneCode.postValue(data);
            }

            @Override
            public void onFailed(String code) {
                showToast(code);
                hideLoading();
            }

            @Override
            public void onHandlerStart() {
                showLoading("验证码发送中...");
            }
        });
    }

    /**
     * Sends the access token through checkToken. On success it clears the login, posts LOGOUT and
     * finishes, as logoutThirdAccount does.
     */
    public void unBindThirdAccount(LifecycleOwner lifecycleOwner, String accessToken) {
        UserAuthService.checkToken(lifecycleOwner, accessToken, new TokenNetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("账户解绑成功！");
                UserInfoUtils.getInstance().clearLoginInfo();
                EventBus.getDefault().post(new EventEntity(EventCode.LOGOUT, null));
                hideLoading();
                finishActivity();
            }

            @Override
            public void onTokenError(int code, String error) {
                UserViewModel.this.handlerTokenError();
            }

            @Override
            public void onFailed(String code) {
                hideLoading();
                showToast(code);
            }

            @Override
            public void onHandlerStart() {
                showLoading("解绑中...");
            }
        });
    }
}
