/*
 * Shows a DialogLoading over a plain activity, fetches the window as Robolectric's latest dialog
 * and checks its text views by id. setDialogLabelShow(true, text) both reveals the warning row and
 * sets its text, and close dismisses the dialog.
 */
package com.brarefen.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brarefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loading dialog shows its message and warning line, and close takes it down.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogLoadingTest {

    @Test
    public void showsMessageAndWarningThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLoading loading = new DialogLoading(activity, "Converting");
        loading.show();
        // The latest dialog is the window that show displayed, so views are read from what is
        // actually on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Converting", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());

        loading.setDialogLabelShow(true, "Large file");
        // The visibility check only holds if the first argument makes the warning row visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_warn).getVisibility());
        assertEquals("Large file", ((TextView) dialog.findViewById(R.id.ll_warn_text)).getText().toString());

        loading.close();
        assertFalse(dialog.isShowing());
    }
}
