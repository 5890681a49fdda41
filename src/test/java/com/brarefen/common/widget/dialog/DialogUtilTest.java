/*
 * Calls DialogUtil.showConfirmDialog with an empty title, a message and a listener that records
 * each callback in a StringBuilder. The dialog is fetched as Robolectric's latest; its content
 * view holds the message, and its confirm button shows the common confirm string. Tapping confirm
 * must call only confirm and dismiss the dialog.
 */
package com.brarefen.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brarefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The confirm dialog of DialogUtil shows its message and reports the button tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void confirmReachesTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder taps = new StringBuilder();
        DialogUtil.showConfirmDialog(activity, "", "Use song.mp3?", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                taps.append("confirm");
            }

            @Override
            public void cancel() {
                taps.append("cancel");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Use song.mp3?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // The button text comes from the string resource, so the check follows any translation of
        // it.
        assertEquals(activity.getString(R.string.common_title_confirm),
                ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());

        dialog.findViewById(R.id.btn_confirm).performClick();
        // Exactly "confirm" rules out cancel also firing and confirm firing twice.
        assertEquals("confirm", taps.toString());
        assertFalse(dialog.isShowing());
    }
}
