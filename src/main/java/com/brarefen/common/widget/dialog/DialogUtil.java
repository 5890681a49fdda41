/*
 * Shows a confirm dialog with the localized confirm and cancel labels, a blue confirm label, and
 * outside taps disabled.
 */
package com.brarefen.common.widget.dialog;

import android.content.Context;

import com.brarefen.common.R;

public class DialogUtil {

    public static void showConfirmDialog(Context context, String title, String message,
                                                 final ConfirmDialog.OnDialogClickListener listener) {
        // The cancel label is non-empty, so the cancel button is shown. Passing false stops
        // outside taps from closing the dialog.
        ConfirmDialog builder = new ConfirmDialog.Builder(context)
                .setTitleName(title)
                .setMessage(message)
                .setConfirmBtn(context.getString(R.string.common_title_confirm))
                .setCancelBtn(context.getString(R.string.common_title_cancel))
                .setOnDialogClickListener(listener)
                .createSetBtnTextColor(false);
        builder.show();
    }
}
