/*
 * Confirms and then deletes one File. The caller sets the file with setFile before showing the
 * dialog. onCreate inflates the layout and writes the file's name into the prompt. Every bound
 * view closes the dialog when clicked, and only the confirm view also deletes the file and reports
 * File.delete's result to the listener.
 */
package com.brarefen.basics.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.brarefen.basics.databinding.DialogDeleteFileBinding;
import com.hainan.pddfb.R;

import java.io.File;

/**
 * Asks before deleting a file, deletes it on confirm and tells the listener whether that worked.
 */
public class DeleteFileDialog extends AppCompatDialog {

    private DialogDeleteFileBinding binding;

    private DeleteResultListener listener;

    private File file;

    public DeleteFileDialog(Context context) {
        super(context, R.style.MatchWidthDialog);
    }

    public void setListener(DeleteResultListener listener) {
        this.listener = listener;
    }

    /**
     * On a dialog that has already been created, the prompt is refreshed at once. Before creation,
     * onCreate shows the name instead, so the file must be set before the first show.
     */
    public DeleteFileDialog setFile(File file) {
        this.file = file;
        if (binding != null) {
            showName();
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogDeleteFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.setOnClickListener(this::onClick);
        showName();
    }

    private void showName() {
        binding.tvContent.setText(getContext().getString(R.string.delete_confirm, file.getName()));
    }

    /**
     * The dialog always closes first. With no listener set, confirm only closes it and deletes
     * nothing.
     */
    private void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tv_confirm && listener != null) {
            listener.onDeleteResult(file.delete());
        }
    }

    /**
     * Told whether the file was deleted.
     */
    public interface DeleteResultListener {
        void onDeleteResult(boolean result);
    }
}
