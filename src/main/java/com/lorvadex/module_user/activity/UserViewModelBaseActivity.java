/*
 * After the base onCreate, setBaseViewModel is asked once for the view model, and its three
 * LiveData streams are observed with this activity as lifecycle owner, so the observers stop when
 * it is destroyed. The view model must already exist when onCreate runs; the subclasses here
 * create it in a field initialiser. loadingWarn supplies the text for the no-argument
 * showLoadingDialog.
 */
package com.lorvadex.module_user.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.lorvadex.module_user.model.BaseViewModel;

/**
 * Base of the user screens: the screen's view model reports loading, toasts and "close" through
 * LiveData, and this base shows the loading dialog, the toast or finishes accordingly.
 */
public abstract class UserViewModelBaseActivity<BD extends ViewDataBinding, P extends BasePresenter> extends BaseActivity<BD, P> {

    /**
     * Never null, because setLoadingWarn turns null into an empty string.
     */
    private String loadingWarn = "";

    /**
     * The view model whose loading, toast and finish events this screen follows.
     */
    public abstract BaseViewModel setBaseViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseViewModel viewModel = setBaseViewModel();
        // A subclass without a view model gets no observers, so no automatic dialog, toast or
        // finish.
        if (viewModel == null) {
            return;
        }
        viewModel.loadingMessage.observe(this, message -> {
            // Null is the signal to hide; any text, even an empty one, shows the dialog with that
            // text.
            if (message == null) {
                hideLoadingDialog();
            } else {
                showLoadingDialog(message);
            }
        });
        viewModel.toastMessage.observe(this, message -> {
            if (message != null) {
                showToast(message);
            }
        });
        viewModel.finishEvent.observe(this, finish -> {
            // False or null leaves the screen open; only TRUE finishes it.
            if (Boolean.TRUE.equals(finish)) {
                finish();
            }
        });
    }

    /**
     * The text the loading dialog shows when it opens without a message of its own.
     */
    public void setLoadingWarn(String loadingWarn) {
        this.loadingWarn = loadingWarn == null ? "" : loadingWarn;
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(loadingWarn);
    }
}
