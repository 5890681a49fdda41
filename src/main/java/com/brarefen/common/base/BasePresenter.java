/*
 * Contract for presenters that BaseFragment tells to stop their RxJava work.
 */
package com.brarefen.common.base;

public interface BasePresenter {

    /**
     * RxJava取消订阅
     */
    void unsubscribe();

}
