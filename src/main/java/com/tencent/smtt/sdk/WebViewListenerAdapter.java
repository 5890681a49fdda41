/*
 * Pairs a WebView with a WebViewListener behind the IWebViewListener interface, holding both
 * references as fields.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.IWebViewListener;

class WebViewListenerAdapter
  implements IWebViewListener
{
  private WebViewListener listener;
  private WebView webView;
  
  public WebViewListenerAdapter(WebView webView, WebViewListener listener, boolean paramBoolean)
  {
    this.listener = listener;
    this.webView = webView;
  }
}
