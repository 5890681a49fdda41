/*
 * Renames a file from a name the user types. setFilePath stores the path and, if the view exists,
 * fills the field with the current name minus its extension. onCreate fills it too, so the path
 * may be set before or after creation but must be set before the first show. Confirm validates the
 * name, renames the file in place and reports the new File, while any other click only closes the
 * dialog.
 */
package com.brarefen.basics.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarefen.basics.databinding.DialogRenameBinding;
import com.hainan.pddfb.R;

import java.io.File;

/**
 * Renames a file in its folder, keeping its extension; the listener hears the renamed file.
 */
public class ReNameFileDialog extends AppCompatDialog {

    private DialogRenameBinding binding;

    private ReNameResultListener reNameResultListener;

    private String filePath;

    public ReNameFileDialog(Context context) {
        super(context, R.style.MatchWidthDialog);
    }

    public void setReNameResultListener(ReNameResultListener reNameResultListener) {
        this.reNameResultListener = reNameResultListener;
    }

    public ReNameFileDialog setFilePath(String filePath) {
        this.filePath = filePath;
        if (binding != null) {
            binding.etName.setText(FileUtils.getFileNameNoExtension(filePath));
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogRenameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.setOnClickListener(this::onClick);
        binding.etName.setText(FileUtils.getFileNameNoExtension(filePath));
    }

    private void onClick(View view) {
        if (view.getId() != R.id.tv_confirm) {
            dismiss();
            return;
        }
        String name = binding.etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.rename_empty);
            return;
        }
        // The new file stays in the old file's folder and keeps the old extension. For
        // /docs/report.pdf and the typed name summary, the target is /docs/summary.pdf, and a file
        // with an empty extension gets the bare name.
        File file = new File(filePath);
        String extension = FileUtils.getFileExtension(file);
        File target = new File(file.getParentFile(), extension.isEmpty() ? name : name + "." + extension);
        // Confirming the unchanged name also ends here, because the target is then the file
        // itself. Each failure keeps the dialog open so the user can try another name.
        if (target.exists()) {
            ToastUtils.showShort(R.string.rename_exists);
            return;
        }
        if (!file.renameTo(target)) {
            ToastUtils.showShort(R.string.rename_failed);
            return;
        }
        dismiss();
        if (reNameResultListener != null) {
            reNameResultListener.reNameSucceed(target);
        }
    }

    /**
     * Told the file under its new name.
     */
    public interface ReNameResultListener {
        void reNameSucceed(File newFile);
    }
}
