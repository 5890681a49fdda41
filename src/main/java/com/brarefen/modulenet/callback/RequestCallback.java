/*
 * None of the three methods has a default body, so a lambda cannot implement this interface;
 * NetCallback supplies the start hook.
 */
package com.brarefen.modulenet.callback;

/**
 * Result of one request: onHandlerStart when it is sent, then onSuccess with the answer's data or
 * onFailed with the message to show.
 *
 * @param <T> type of the answer's data
 */
public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFailed(String msg);

    void onHandlerStart();
}
