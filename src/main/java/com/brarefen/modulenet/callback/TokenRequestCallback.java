/*
 * Adds one token-failure method to RequestCallback; the other three methods are inherited
 * unchanged.
 */
package com.brarefen.modulenet.callback;

/**
 * A request callback for calls made with the user's token; a token the service no longer accepts
 * comes to onTokenFailed with the service's status code and message.
 *
 * @param <T> type of the answer's data
 */
public interface TokenRequestCallback<T> extends RequestCallback<T> {

    void onTokenFailed(int code, String msg);
}
