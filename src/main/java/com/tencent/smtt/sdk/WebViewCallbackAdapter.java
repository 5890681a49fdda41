/*
 * Extends CallbackProxy to carry a WebView beside the wrapped callback; the constructor stores the
 * view and then throws, so no instance is ever created.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebViewCallback;
import com.tencent.smtt.export.external.proxy.CallbackProxy;

class WebViewCallbackAdapter extends CallbackProxy
{
  private WebView webView;
  
  public WebViewCallbackAdapter(WebViewCallback callback, WebView webView, WebViewCallbackClient client)
  {
    super(callback);
    this.webView = webView;
    // Construction always ends in a NullPointerException.
    throw null;
  }
}
