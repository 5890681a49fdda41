/*
 * Routes onTokenFailed to the abstract onTokenError with the same code and message, so subclasses
 * handle a refused token there, alongside onSuccess and onFailed.
 */
package com.brarefen.modulenet.callback;

/**
 * Callback of a request made with the user's token; a refused token reaches onTokenError.
 *
 * @param <T> type of the answer's data
 */
public abstract class TokenNetCallback<T> extends NetCallback<T> implements TokenRequestCallback<T> {

    public abstract void onTokenError(int code, String error);

    @Override
    public void onTokenFailed(int code, String msg) {
        onTokenError(code, msg);
    }
}
