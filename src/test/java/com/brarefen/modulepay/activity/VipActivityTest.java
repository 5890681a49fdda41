/*
 * Opens the VIP screen with no stored login and clicks its buy control. It then checks the toast,
 * the state text, and that VTBUserVipUtil still asks for VIP.
 */
package com.brarefen.modulepay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarefen.modulepay.util.VTBUserVipUtil;
import com.hainan.pddfb.R;
import com.lorvadex.module_user.utils.UserInfoUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP screen: buying VIP answers unpaid, the screen still shows the offer and the VIP gate
 * stays in force.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Test
    public void buyingVipAnswersUnpaidAndKeepsTheGate() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // No login is kept, so nothing saved by an earlier test can make the user a VIP here.
        UserInfoUtils.getInstance().clearLoginInfo();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Views are found by position, not by id. The root is the content frame's first child, the
        // root's second child holds the state text, and its third child is clicked to buy, so
        // reordering the layout breaks this test.
        ViewGroup root = (ViewGroup) ((ViewGroup) vip.findViewById(android.R.id.content)).getChildAt(0);

        root.getChildAt(2).performClick();

        assertEquals(app.getString(R.string.vip_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.vip_state_off), ((TextView) root.getChildAt(1)).getText().toString());
        assertTrue(VTBUserVipUtil.needShowVip());
    }
}
