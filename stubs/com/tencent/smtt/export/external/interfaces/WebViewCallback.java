package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 core's web view callback type, which the served tbssdk jar does not hold
 * under this name: the first commit's files only pass it on.
 */
public interface WebViewCallback {
}
