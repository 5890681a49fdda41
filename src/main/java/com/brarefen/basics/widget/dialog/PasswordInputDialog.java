/*
 * Collects a password for a given document file. setDocumentFile names the file and, once the
 * dialog exists, clears the old entry so a reused dialog starts empty. onCreate wires every bound
 * view to onClick. Confirm with text closes the dialog and passes the file's path and the password
 * to the listener, and any other click only closes it.
 */
package com.brarefen.basics.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.brarefen.basics.databinding.DialogInputpasswordBinding;
import com.hainan.pddfb.R;

import java.io.File;

/**
 * Asks for the password of a protected PDF and hands it on with the file's path.
 */
public class PasswordInputDialog extends AppCompatDialog {

    private DialogInputpasswordBinding binding;

    private PasswordInputListener passwordInputListener;

    private File documentFile;

    public PasswordInputDialog(Context context) {
        super(context, R.style.MatchWidthDialog);
    }

    public void setPasswordInputListener(PasswordInputListener passwordInputListener) {
        this.passwordInputListener = passwordInputListener;
    }

    public PasswordInputDialog setDocumentFile(File documentFile) {
        this.documentFile = documentFile;
        if (binding != null) {
            binding.etPassword.setText("");
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogInputpasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.setOnClickListener(this::onClick);
    }

    /**
     * An empty field keeps the dialog open and shows a toast. The text is not trimmed, so a
     * password of two spaces passes and is sent exactly as typed.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            String password = binding.etPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(R.string.password_empty);
                return;
            }
            dismiss();
            if (passwordInputListener != null) {
                // documentFile must have been set before confirm, because its path is read here.
                passwordInputListener.onPasswordInput(documentFile.getPath(), password);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Told the document's path and the password typed.
     */
    public interface PasswordInputListener {
        void onPasswordInput(String path, String password);
    }
}
