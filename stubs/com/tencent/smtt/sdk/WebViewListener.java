package com.tencent.smtt.sdk;

/**
 * Stand-in for the SDK's web view listener type, which the served tbssdk jar does not hold under
 * this name: the first commit's adapter only keeps one.
 */
public interface WebViewListener {
}
