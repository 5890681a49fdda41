/*
 * Shows a two-choice sheet whose layout is built by initDialog rather than onCreate, so initDialog
 * must run before show. Every click closes the dialog first. Unless the click was cancel, the
 * clicked view is then handed on, so the listener can tell the choice by its id.
 */
package com.brarefen.basics.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.brarefen.basics.databinding.DialogPictureSelectorBinding;
import com.hainan.pddfb.R;

/**
 * Lets the user choose what to add to a merge: PDFs or pictures. A choice closes the dialog and
 * reaches the button listener (views R.id.tv_pdf and R.id.tv_picture); cancel only closes it.
 */
public class PictureSelectorDialog extends AppCompatDialog {

    private View.OnClickListener onButtonClickListener;

    public PictureSelectorDialog(Context context) {
        super(context, R.style.MatchWidthDialog);
    }

    public void setOnButtonClickListener(View.OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public void initDialog() {
        DialogPictureSelectorBinding binding = DialogPictureSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener field is read at click time, so it may be set after initDialog has run.
        binding.setOnClickListener(view -> {
            dismiss();
            if (view.getId() != R.id.tv_cancel && onButtonClickListener != null) {
                onButtonClickListener.onClick(view);
            }
        });
    }
}
