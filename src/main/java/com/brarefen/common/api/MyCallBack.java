/*
 * Callback contract with completion, item and APIException error hooks.
 */
package com.brarefen.common.api;

import com.brarefen.common.entitys.APIException;

interface MyCallBack<T> {
    void onCompleted();
    void onNext(T t);
    void onError(APIException e);
}
