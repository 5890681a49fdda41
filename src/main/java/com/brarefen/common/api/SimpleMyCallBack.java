/*
 * Base callback: completion does nothing, subclasses must handle items, and errors show their
 * message as a short toast.
 */
package com.brarefen.common.api;

import com.brarefen.common.entitys.APIException;
import com.brarefen.common.utils.ToastUtils;

public abstract class SimpleMyCallBack<T> implements MyCallBack<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(APIException e) {
        ToastUtils.showShort(e.getMessage());
    }
}
