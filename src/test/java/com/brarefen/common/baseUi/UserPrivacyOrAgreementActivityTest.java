/*
 * Starts UserPrivacyOrAgreementActivity with a "type" extra that names a PRIVACY enum constant,
 * then checks the result. The agreement case also passes an address under "app_terms" and reads
 * the WebView's last loaded URL through its Robolectric shadow. The privacy case passes no channel
 * and expects the activity to be finishing once setup returns.
 */
package com.brarefen.common.baseUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The privacy / agreement page: the agreement shows its title and loads the address it is given;
 * a privacy request without a channel closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPrivacyOrAgreementActivityTest {

    private static Intent intent(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPrivacyOrAgreementActivity.class);
        // The type is the enum constant's name, so renaming a constant changes the extra that is
        // expected.
        intent.putExtra("type", type);
        return intent;
    }

    @Test
    public void agreementLoadsItsAddressUnderItsTitle() {
        Intent intent = intent(UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
        // Robolectric's WebView records the URL it is asked to load without fetching it, so no
        // server is needed at this address.
        intent.putExtra("app_terms", "http://127.0.0.1:1/terms.html");
        UserPrivacyOrAgreementActivity activity = Robolectric.buildActivity(UserPrivacyOrAgreementActivity.class, intent)
                .setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.common_title_05), title.getText().toString());
        WebView web = activity.findViewById(R.id.tv_content);
        assertEquals("http://127.0.0.1:1/terms.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void privacyWithoutChannelCloses() {
        ActivityController<UserPrivacyOrAgreementActivity> controller = Robolectric.buildActivity(
                UserPrivacyOrAgreementActivity.class, intent(UserPrivacyOrAgreementActivity.PRIVACY.privacy.name()));
        // isFinishing being true right after setup means finish was called during creation or
        // start.
        assertTrue(controller.setup().get().isFinishing());
    }
}
