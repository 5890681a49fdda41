package com.tencent.smtt.export.external.proxy;

import com.tencent.smtt.export.external.interfaces.WebViewCallback;

/**
 * Stand-in for the X5 core's callback proxy, which the served tbssdk jar does not hold under this
 * name: it keeps the callback it forwards to.
 */
public class CallbackProxy {
    protected WebViewCallback callback;

    public CallbackProxy(WebViewCallback callback) {
        this.callback = callback;
    }
}
