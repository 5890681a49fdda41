/*
 * Gives onHandlerStart an empty body, so subclasses implement only onSuccess and onFailed.
 */
package com.brarefen.modulenet.callback;

/**
 * Base of the callbacks the view models hand to the request services.
 *
 * @param <T> type of the answer's data
 */
public abstract class NetCallback<T> implements RequestCallback<T> {

    @Override
    public void onHandlerStart() {
    }
}
