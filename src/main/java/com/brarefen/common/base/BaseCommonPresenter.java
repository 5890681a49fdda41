/*
 * Holds a view and runs RxJava requests for it: newMyConsumer subscribes an Observable and passes
 * each item, error and completion to a SimpleMyCallBack. It hides the view's loading state on
 * error or completion, and keeps each subscription in one CompositeDisposable. unsubscribe
 * disposes that composite, which ends every request still running.
 */
package com.brarefen.common.base;

import com.google.gson.Gson;
import com.brarefen.common.api.ApiBaseWrapper;
import com.brarefen.common.api.SimpleMyCallBack;
import com.brarefen.common.common.ApiExceptionConverter;
import com.brarefen.common.entitys.APIException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public class BaseCommonPresenter<T extends BaseView> {

    /**
     * 多个Subscription订阅存起来，可用于取消订阅
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * ApiWrapper，相当于简单封装多个需要的接口
     */
    protected ApiBaseWrapper mApiWrapper = new ApiBaseWrapper();

    public T view;
    protected Gson mGson;

    public BaseCommonPresenter(T view) {
        this.view = view;
        mGson = new Gson();
    }

    /**
     * Errors are converted to APIException before they reach the callback. On completion, loading
     * is hidden before onCompleted is called, while on error onError is called first. The
     * Observable is raw, so E is not checked against its items.
     */
    protected <E> void newMyConsumer(Observable observable, SimpleMyCallBack onNext) {
        Disposable disposable = observable.subscribe(new Consumer<E>() {
            @Override
            public void accept(E o) throws Exception {
                // Items that arrive after unsubscribe are dropped.
                if(!mCompositeDisposable.isDisposed()){
                    if(o instanceof Object){
                        onNext.onNext(o);
                    }else {
                        onNext.onError(setAPIException("Parsing class failed","Parsing class failed."));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                APIException aPIException = ApiExceptionConverter.toApiException(e);
                onNext.onError(aPIException);
                if (view != null) view.hideLoading();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (view != null) view.hideLoading();
                onNext.onCompleted();
            }
        });
        // Kept so that unsubscribe can cancel it.
        mCompositeDisposable.add(disposable);
    }


    /**
     * 创建自定义的APIException
     */
    public APIException setAPIException(String value1, String value2) {
        APIException exception = new APIException();
        exception.setCode(value1);
        exception.setMessage(value2);
        return exception;
    }

    /**
     * RxJava取消注册
     */
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            // A disposed CompositeDisposable disposes anything added to it later at once, so
            // requests started after this are cancelled immediately.
            mCompositeDisposable.dispose();
        }
    }

}
