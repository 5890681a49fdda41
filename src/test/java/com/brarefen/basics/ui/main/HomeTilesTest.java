/*
 * Drives MainActivity by clicking home tiles and reading which activity the application was asked
 * to start next. tap clicks a view, drains the main looper so any posted work runs, then takes the
 * next started intent, which is null when nothing was started. assertDocumentList checks that the
 * intent targets DocumentListActivity and carries the expected function extra. The first test
 * grants storage access before the activity is built so no prompt interrupts the taps. The second
 * denies access through AppOps and walks the confirm dialog and the settings round trip.
 */
package com.brarefen.basics.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.brarefen.basics.ui.document.DocumentListActivity;
import com.hainan.pddfb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab's tiles with storage access granted: a tile opens the document list of its
 * function; a paid function lets an unpaid user through once and stops the second use. With access
 * denied on the settings page, no list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent tap(MainActivity main, int tile) {
        main.findViewById(tile).performClick();
        // Idling before reading matters: if a click handler posts its navigation, the queue would
        // still be empty and the read would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertDocumentList(int function, Intent intent) {
        assertEquals(DocumentListActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison instead of matching by
        // accident.
        assertEquals(function, intent.getIntExtra(DocumentListActivity.KEY_INTENT_FUNCTION, -1));
    }

    @Test
    public void tilesOpenTheirDocumentListAndTheVipGateLetsOnlyTheFirstUseThrough() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing here drops anything started during setup, so the first tap's intent is the
        // first one read.
        shadowOf(app).clearNextStartedActivities();

        assertDocumentList(11, tap(main, R.id.include_word_read));
        // Both taps of this tile yield function 11, so repeated use of it is never stopped.
        assertDocumentList(11, tap(main, R.id.include_word_read));

        assertDocumentList(1, tap(main, R.id.include_pdf2word));
        // The second use of the same paid tile starts nothing.
        assertNull(tap(main, R.id.include_pdf2word));
        // pdf2excel was never tapped before, yet it also starts nothing, so the limit counts uses
        // across paid tiles rather than per tile.
        assertNull(tap(main, R.id.include_pdf2excel));
    }

    @Test
    public void aTileOpensNoDocumentListWhenStorageAccessIsDenied() {
        // MODE_ERRORED denies the all-files-access op for this app's uid and package, and it is
        // set before the activity is built so the very first check sees it.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.include_word_read).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The denied tile shows a dialog; confirming it must launch a settings screen for result,
        // which the next lines pick up.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clearing the application's record means only something launched after the result could
        // be seen.
        shadowOf(app).clearNextStartedActivities();
        // Returning RESULT_CANCELED while access is still denied must not go on to open the
        // document list.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
