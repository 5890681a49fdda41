package com.lorvadex.module_user.model;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorvadex.module_user.utils.UserInfoUtils;

/**
 * Base of the user module's view models. What the screen must do is told through LiveData that
 * its activity observes: the loading text (null hides it), a toast, and the request to finish.
 */
public class BaseViewModel extends ViewModel {

    public final MutableLiveData<String> loadingMessage = new MutableLiveData<>();
    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public void showLoading(String message) {
        set(loadingMessage, message);
    }

    public void hideLoading() {
        set(loadingMessage, null);
    }

    public void showToast(String message) {
        set(toastMessage, message);
    }

    public void finishActivity() {
        set(finishEvent, true);
    }

    /**
     * The service refused the saved token: the account is signed out and the screen closed.
     */
    public void handlerTokenError() {
        UserInfoUtils.getInstance().clearLoginInfo();
        hideLoading();
        showToast("登录已失效，请重新登录");
        finishActivity();
    }
}
