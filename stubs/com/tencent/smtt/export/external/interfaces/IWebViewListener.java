package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 core's web view listener type, which the served tbssdk jar does not hold
 * under this name: the first commit's adapter implements it and calls none of its members.
 */
public interface IWebViewListener {
}
