/*
 * Answers a fixed readiness state: init does nothing and isTbsLoaded always returns false, so
 * every caller that checks it takes the not-ready path.
 */
package com.brarefen.basics.helper;

/**
 * Readiness of the Tencent X5 reader core that DocumentPreviewActivity uses for non-PDF files.
 * init runs once file access is granted, before the file scan. The X5 core is a native engine that
 * the Tencent SDK downloads and loads on a device; it cannot run under Robolectric (see the README),
 * so init has nothing to start and isTbsLoaded answers false, and previews of non-PDF files end in
 * DocumentPreviewActivity's "loading" toast.
 */
public final class InterstitialAdHelper {

    private InterstitialAdHelper() {
    }

    public static void init() {
    }

    public static boolean isTbsLoaded() {
        return false;
    }
}
