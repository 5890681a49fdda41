/*
 * Splits a request's failures in two: a ServiceException carrying code 10401 goes to the
 * subclass's onTokenError with that code and the exception's message, and every other throwable,
 * including ServiceExceptions with other codes, goes on to DefaultObserver's onError.
 */
package com.brarefen.modulenet.net;

/**
 * Observer of a request made with the user's token: a refused token goes to onTokenError, any
 * other failure to onError.
 *
 * @param <T> type of the answer's data
 */
public abstract class TokenObserver<T> extends DefaultObserver<T> {

    /**
     * Status of an answer that refuses the token.
     */
    public static final int TOKEN_INVALID = 10401;

    public abstract void onTokenError(int code, String message);

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServiceException && ((ServiceException) e).getCode() == TOKEN_INVALID) {
            onTokenError(TOKEN_INVALID, e.getMessage());
        } else {
            super.onError(e);
        }
    }
}
