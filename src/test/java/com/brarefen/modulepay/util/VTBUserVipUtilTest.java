/*
 * Checks VTBUserVipUtil's gate against the login kept by UserInfoUtils. With no login, the offer
 * is needed, only the first gated use passes, and the second use shows a toast. A stored VIP login
 * with a future expiry lifts the gate, and the same login with a past expiry brings it back.
 */
package com.brarefen.modulepay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.utils.UserInfoUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP gate: an unpaid user gets the first use free and is stopped at the second; a VIP whose
 * term runs is let through without the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class VTBUserVipUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // Each test starts and ends with no stored login, so the VIP entity saved in one test
        // cannot open the gate in another.
        UserInfoUtils.getInstance().clearLoginInfo();
    }

    @After
    public void tearDown() {
        UserInfoUtils.getInstance().clearLoginInfo();
    }

    @Test
    public void unpaidUserGetsTheFirstUseFreeAndIsStoppedAtTheSecond() {
        assertTrue(VTBUserVipUtil.needShowVip());
        assertTrue(VTBUserVipUtil.useFunctionWithFirstFree(context));
        assertFalse(VTBUserVipUtil.useFunctionWithFirstFree(context));
        assertEquals("免费次数已用完，开通会员后可继续使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipIsLetThroughUntilItsTermEnds() {
        // One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to put the expiry a day
        // after or before now.
        long day = 24L * 60 * 60 * 1000;
        // Builds the saved login from JSON: a token plus userInfo with vip 1 and a vipExpireTime
        // in epoch milliseconds, here now plus one day.
        UserInfoUtils.getInstance().saveUserInfoToLocal(new Gson().fromJson("{\"token\":\"t\",\"userInfo\":"
                + "{\"vip\":1,\"vipExpireTime\":" + (System.currentTimeMillis() + day) + "}}", UserInfoEntity.class));
        assertFalse(VTBUserVipUtil.needShowVip());
        assertTrue(VTBUserVipUtil.useFunctionWithFirstFree(context));
        // A VIP passes on repeated calls, whereas an unpaid user was stopped at the second call.
        assertTrue(VTBUserVipUtil.useFunctionWithFirstFree(context));

        UserInfoUtils.getInstance().saveUserInfoToLocal(new Gson().fromJson("{\"token\":\"t\",\"userInfo\":"
                + "{\"vip\":1,\"vipExpireTime\":" + (System.currentTimeMillis() - day) + "}}", UserInfoEntity.class));
        // vip is still 1 here, so only the past expiry turns the gate back on.
        assertTrue(VTBUserVipUtil.needShowVip());
    }
}
