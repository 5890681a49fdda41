/*
 * Gives every screen one path from onCreate to a ready view. The activity is first registered in
 * the activity stack. setDataBindingLayout then inflates the layout and goes through the
 * overridden setContentView into the subclass hooks. One loading dialog is held at a time, and it
 * is torn down together with the presenter's subscriptions when the screen is destroyed.
 */
package com.brarefen.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarefen.common.common.ActivityStackManager;
import com.brarefen.common.widget.dialog.DialogLoading;

/**
 * Base of the app's screens: the data binding of its layout, an optional presenter, the loading
 * dialog, toasts and plain navigation. Subclasses set their layout with setDataBindingLayout in
 * onCreate, which then calls initView and bindEvent; clicks handed to this activity go to
 * onClickCallback. Each activity is kept in ActivityStackManager while it lives, so
 * VTBApplication.exit finishes them all.
 */
public abstract class BaseActivity<BD extends ViewDataBinding, P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener {

    protected BD binding;

    protected P presenter;

    protected Context mContext;

    /**
     * At most one loading dialog is referenced, and showing another closes this one first.
     */
    private DialogLoading mLoadingDialog;

    private int mRequestCount;

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStackManager.getInstance().addActivity(this);
    }

    /**
     * Inflates the layout through data binding and makes its root the content view, which runs
     * initView and bindEvent.
     */
    public void setDataBindingLayout(@LayoutRes int layoutResID) {
        // The status bar hook runs before the content exists, so binding is still null on the
        // first call and subclasses must not touch it there.
        setStatusBar();
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        // With the activity as lifecycle owner, LiveData used in the layout updates the views only
        // while the screen is active.
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
    }

    /**
     * Once the binding's root is the content view, the screen sets up its views and listeners.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The root check lets other setContentView calls through without running the hooks.
        // binding is assigned before the call, so each setDataBindingLayout runs the hooks exactly
        // once.
        if (binding != null && view == binding.getRoot()) {
            initView();
            bindEvent();
        }
    }

    /**
     * Hook for screens that colour the status bar; the base leaves it to the theme.
     */
    protected void setStatusBar() {
    }

    /**
     * A null argument keeps the current presenter.
     */
    public void createPresenter(P presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    public void showLoadingDialog(String msg) {
        // Nothing is shown on a finishing screen, whose window may be about to go.
        if (isFinishing()) {
            return;
        }
        hideLoadingDialog();
        mLoadingDialog = new DialogLoading(this, msg);
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
    }

    /**
     * Counts the requests a screen has made.
     */
    public void requestCount() {
        mRequestCount++;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void skipAct(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void skipAct(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The result comes back to this activity's onActivityResult with requestCode.
     */
    public void skipAct(Class clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Hook for screens that react when the network comes or goes.
     */
    public void networkstateChange(boolean connect) {
    }

    @Override
    public void onClick(View v) {
        // Views that are given this activity as their click listener reach the subclass through
        // this forward.
        onClickCallback(v);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and the presenter released before super.onDestroy, so no dialog
        // outlives the screen's window, and the stack stops listing the activity.
        hideLoadingDialog();
        if (presenter != null) {
            presenter.unsubscribe();
        }
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
