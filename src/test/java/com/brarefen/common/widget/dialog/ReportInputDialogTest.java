/*
 * Drives a report dialog through its yes button. With the filename field empty, the ok listener is
 * not called and the dialog stays up. Once text is entered, the listener gets that text as its
 * third argument and the dialog is dismissed.
 */
package com.brarefen.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.brarefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The report dialog hands the entered text on and closes; empty text keeps it open.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportInputDialogTest {

    @Test
    public void handsOnEnteredTextAndKeepsOpenWhenEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the listener's third argument, since a lambda cannot assign a local variable; null
        // means the listener has not run.
        AtomicReference<Object> reported = new AtomicReference<>();
        ReportInputDialog dialog = new ReportInputDialog.Builder(activity)
                .setOkListener((view, position, obj) -> reported.set(obj))
                .create();
        dialog.show();

        // The field starts empty, so this click must neither call the listener nor dismiss the
        // dialog.
        dialog.findViewById(R.id.tv_yes).performClick();
        assertNull(reported.get());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_filename)).setText("spam");
        dialog.findViewById(R.id.tv_yes).performClick();
        assertEquals("spam", reported.get());
        assertFalse(dialog.isShowing());
    }
}
