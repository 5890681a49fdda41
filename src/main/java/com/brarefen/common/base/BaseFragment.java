/*
 * Base fragment that inflates a data-binding layout once and reuses it. It forwards loading
 * dialogs, toasts, counting and activity navigation to its host BaseActivity. The host is captured
 * in onCreate, so those helpers work only after that call and only when the activity is a
 * BaseActivity. Subclasses supply the layout id, set up views and listeners, and receive clicks
 * through onClickCallback. The presenter, when set, is unsubscribed in onDestroy.
 */
package com.brarefen.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.internal.$Gson$Preconditions;
import com.brarefen.common.api.ApiBaseWrapper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseFragment<BD extends ViewDataBinding, T extends BasePresenter> extends Fragment implements View.OnClickListener {
    public BaseActivity mContext;
    protected BD binding;
    public T presenter;
    public CompositeDisposable mCompositeDisposable;
    public ApiBaseWrapper mApiWrapper;
    public View mContentView = null;

    public abstract int onSetLayoutId();
    public abstract void initView();
    public abstract void bindEvent();
    public abstract void onClickCallback(View v);

    public void createPresenter(T presenter) {
        // A null argument leaves any presenter already set in place.
        if (presenter != null) this.presenter = presenter;
    }

    public void showLoadingDialog() {
        mContext.showLoadingDialog();
    }
    public void showLoadingDialog(String msg) {mContext.showLoadingDialog(msg);}
    public void hideLoadingDialog() {
        mContext.hideLoadingDialog();
    }
    public void requestCount() {
        mContext.requestCount();
    }
    public void showToast(String msg) {
        mContext.showToast(msg);
    }

    public void skipAct(Class clazz){
        mContext.skipAct(clazz);
    }
    public void skipAct(Class clazz, Bundle bundle){mContext.skipAct(clazz, bundle);}
    public void skipAct(Class clazz, Bundle bundle, int requestCode){mContext.skipAct(clazz, bundle, requestCode);}

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return ((BaseActivity) getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getBaseActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** 只在首次创建时加载布局，之后复用已有的视图 **/
        if (mContentView == null) {
            // initView and bindEvent therefore run only once per fragment instance, and the same
            // binding stays in use on every later call.
            binding = DataBindingUtil.inflate(inflater, onSetLayoutId(), container, false);
            mContentView = binding.getRoot();
            initView();
            bindEvent();
        }
        return mContentView;
    }

    /**
     * 添加fragment 到 fragment中
     *
     * @param fragment Fragment
     * @param id       容器ID
     */
    protected void addFragmentToFragment(@NonNull Fragment fragment, int id) {
        // Throws NullPointerException for a null fragment before any transaction starts.
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(id, fragment);
        // Commits even after the fragment's state has been saved, and such a change can be lost if
        // that state is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is optional; when it is set, its subscriptions end together with the
        // fragment.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}
