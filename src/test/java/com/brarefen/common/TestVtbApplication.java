/*
 * Extends VTBApplication with both SDK start-up hooks left empty, so Robolectric can create the
 * application instance without starting any SDK.
 */
package com.brarefen.common;

import com.brarefen.common.base.VTBApplication;

/**
 * The common module's application base, with no SDKs to start, for tests that need its instance.
 */
public class TestVtbApplication extends VTBApplication {
    @Override
    public void initThirdSdk() {
    }

    @Override
    public void initNormalSdkInfo() {
    }
}
