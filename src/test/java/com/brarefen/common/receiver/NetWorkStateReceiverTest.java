/*
 * Calls the connectivity receiver directly with a connectivity broadcast, using
 * ConnectivityManager shadow state and a changed SDK level. One test records every availability
 * value through the listener; the other counts the network callbacks registered after repeated
 * broadcasts. The original SDK level is restored after each test.
 */
package com.brarefen.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The availability the receiver reports on a connectivity broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {
    /**
     * Taken when each test instance is created, before any test changes SDK_INT.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        // SDK_INT is static, so without this a test that changes it would affect later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void oldApiDeviceWithoutMobileRadioOnWifiIsAvailable() {
        // Level 19 makes the receiver take its code path for old API levels.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // No network info for the mobile type, as on a device without a mobile radio.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        List<Boolean> reported = new ArrayList<>();
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        receiver.setNetWorkAvailableListener(reported::add);

        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Exactly one report, true, is expected for the single broadcast.
        assertEquals(List.of(true), reported);
    }

    @Test
    public void eachBroadcastLeavesOneNetworkCallbackRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two broadcasts to the same receiver must leave only one callback registered.
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
    }
}
