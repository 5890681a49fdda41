/*
 * Adapts okhttp's HttpLoggingInterceptor to the app's log. Every line it produces goes to
 * VtbLogUtil under the tag okhttp, and intercept simply delegates the chain to it.
 */
package com.brarefen.common.api.interceptor;

import com.brarefen.common.utils.VtbLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each request and response through VtbLogUtil, at the level given (okhttp's logging
 * interceptor does the work).
 */
public class MHttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "okhttp";

    private final HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            VtbLogUtil.log(TAG, message);
        }
    });

    /**
     * The wrapped interceptor starts at Level.NONE, so nothing is logged until a level is set
     * here.
     */
    public void setLevel(HttpLoggingInterceptor.Level level) {
        logging.setLevel(level);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logging.intercept(chain);
    }
}
