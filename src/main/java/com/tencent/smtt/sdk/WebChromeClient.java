/*
 * Base client whose methods a WebView calls for page UI events; subclasses override only the ones
 * they need. Hooks that return boolean give false, getters give null, and notifications do
 * nothing. The exceptions are allowJsDialogs, which gives true, the two quota callbacks, which
 * grant the quota passed in, and the geolocation prompt, which refuses the origin.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.WebStorage.QuotaUpdater;

public class WebChromeClient
{
  public Bitmap getDefaultVideoPoster()
  {
    return null;
  }
  
  public void getVisitedHistory(GenericValueCallback<String[]> paramGenericValueCallback) {}
  
  public View getVideoLoadingProgressView()
  {
    return null;
  }
  
  public boolean onChromeMessage(ConsoleMessage paramChromeMessage)
  {
    return false;
  }
  
  /**
   * Default allows JavaScript dialogs.
   */
  @Deprecated
  public boolean allowJsDialogs()
  {
    return true;
  }
  
  public void onCloseWindow(WebView paramWebView) {}
  
  public boolean onCreateWindow(WebView paramWebView, boolean paramBoolean1, boolean paramBoolean2, Message paramMessage)
  {
    return false;
  }
  
  @Deprecated
  public void onExceededDatabaseQuota(long paramLong1, long paramLong2, QuotaUpdater paramQuotaUpdater)
  {
    // Passes the second long straight to the updater, so the callback is always answered and the
    // request never stalls.
    paramQuotaUpdater.updateQuota(paramLong2);
  }
  
  public void onExitFullscreen() {}
  
  public void onGeolocationPermissionsHidePrompt(PermissionRequest paramPermissionRequest) {}
  
  public void onGeolocationPermissionsShowPrompt(String paramString, GeolocationPermissionsCallback paramCallback)
  {
    // Answers at once with both flags false, refusing the origin's request.
    paramCallback.invoke(paramString, false, false);
  }
  
  public void onHideCustomView() {}
  
  /**
   * Returning false does not claim the dialog; an override that returns true takes on confirming
   * or cancelling the JsResult itself, and the JS prompt and confirm hooks below follow the same
   * rule.
   */
  public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResultHandler)
  {
    return false;
  }
  
  public boolean onJsBeforeUnload(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResultHandler)
  {
    return false;
  }
  
  public boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResultHandler)
  {
    return false;
  }
  
  public boolean onJsPrompt(WebView paramWebView, String paramString1, String paramString2, String paramString3, JsPromptResult paramJsPromptHandler)
  {
    return false;
  }
  
  public void onPermissionRequestCanceled(PermissionRequest paramPermissionRequest) {}
  
  public void onProgressChanged(WebView paramWebView, int paramInt) {}
  
  @Deprecated
  public void onReachedMaxAppCacheSize(String paramString1, String paramString2, long paramLong1, long paramLong2, long paramLong3, QuotaUpdater paramQuotaUpdater)
  {
    // Like the database quota hook, grants the second long value as the new quota.
    paramQuotaUpdater.updateQuota(paramLong2);
  }
  
  public void onReceivedIcon(WebView paramWebView, Bitmap paramBitmap) {}
  
  public void onReceivedTitle(WebView paramWebView, String paramString) {}
  
  public void onRequestFocus(WebView paramWebView) {}
  
  /**
   * Returning false shows no chooser and leaves the callback uncalled.
   */
  public boolean onShowFileChooser(WebView paramWebView, GenericValueCallback<Uri[]> paramGenericValueCallback, FileChooserParams paramFileChooserParams)
  {
    return false;
  }
  
  @Deprecated
  public void onShowCustomView(View paramView, int paramInt, IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {}
  
  public void onShowCustomView(View paramView, IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {}
  
  public void onUpdateVisitedHistory(WebView paramWebView, String paramString, boolean paramBoolean) {}
  
  /**
   * Empty abstract base for the file chooser's parameters; it declares no members here.
   */
  public static abstract class FileChooserParams
  {
    public FileChooserParams() {}
  }
}
