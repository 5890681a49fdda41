/*
 * Binds the views of the basecore_dialog_confirm layout: a RelativeLayout root, a LinearLayout, a
 * title, content text, and confirm and cancel buttons. inflate builds the view tree and hands it
 * to bind. bind looks up each child by id and throws if any is absent, so a returned binding
 * always has every field non-null.
 */
package com.brarefen.basecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarefen.basecore.R;

public final class BasecoreDialogConfirmBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView content;

    @NonNull
    public final LinearLayout llDialog;

    @NonNull
    public final TextView tvTitle;

    private BasecoreDialogConfirmBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull TextView content,
            @NonNull LinearLayout llDialog, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.content = content;
        this.llDialog = llDialog;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasecoreDialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // The root returned here is detached from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasecoreDialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This always inflates unattached and then adds the root by hand, so parent must be
        // non-null when attachToParent is true or addView throws.
        View root = inflater.inflate(R.layout.basecore_dialog_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasecoreDialogConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the first missing view
        // for the error message below.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = (TextView) rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = (TextView) rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = (TextView) rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.ll_dialog;
            LinearLayout llDialog = (LinearLayout) rootView.findViewById(id);
            if (llDialog == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException.
            return new BasecoreDialogConfirmBinding((RelativeLayout) rootView, btnCancel,
                    btnConfirm, content, llDialog, tvTitle);
        }
        // The message reports the resource name of the missing id; for example, a layout lacking
        // btn_confirm fails here and names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
