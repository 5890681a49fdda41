/*
 * Screen that adds an open password to a PDF. onStart copies the file path from the current Intent
 * into the view model's filePath LiveData, whose observer binds it as a File for display.
 * onNewIntent replaces the Intent first so a relaunch shows the new file. On the encrypt button,
 * encryptChecked requires a non-empty password and refuses a file that already has an open
 * password. It then calls startEncrypt with an observer that shows the loading dialog, opens the
 * success screen on the result, and on error logs, shows a toast and hides the dialog.
 */
package com.brarefen.basics.ui.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.aspose.pdf.facades.PdfFileInfo;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.brarefen.basics.databinding.ActivityPdfEncryptBinding;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class PdfEncryptActivity extends BaseActivity<ActivityPdfEncryptBinding, BasePresenter> {

    /**
     * Key under which goPdfEncryptActivity stores the path and onStart reads it.
     */
    private static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";

    private PdfEncryptViewModel pdfEncryptViewModel;

    private ViewModelProvider viewModelProvider;

    /**
     * Both checks run synchronously on the main thread before startEncrypt moves work to the view
     * model.
     */
    private void encryptChecked() {
        Editable text = binding.etPassword.getText();
        // Empty or null text shows a toast and stops before the file is touched.
        if (ObjectUtils.isEmpty(text)) {
            ToastUtils.showShort(R.string.password_notnull);
            return;
        }
        PdfFileInfo pdfFileInfo = new PdfFileInfo();
        // Opened without a password, only so hasOpenPassword can be queried.
        pdfFileInfo.bindPdf(pdfEncryptViewModel.filePath.getValue());
        // A file that already requires a password to open is rejected with a toast.
        if (pdfFileInfo.hasOpenPassword()) {
            ToastUtils.showShort(R.string.file_isEncrypt);
            return;
        }
        // Only files without an open password reach here, together with the typed password.
        pdfEncryptViewModel.startEncrypt(pdfEncryptViewModel.filePath.getValue(), text.toString(), new Observer<File>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                showLoadingDialog();
            }

            @Override
            public void onNext(@NonNull File file) {
                ConvertSucceedActivity.goConvertSucceedActivity(mContext, file.getPath());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Unlike the decrypt screen, a failure is logged and reported to the user before
                // the dialog is hidden.
                e.printStackTrace();
                ToastUtils.showShort(R.string.encrypt_error);
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }


        });
    }

    public static void goPdfEncryptActivity(Context context, String filePath) {
        Intent intent = new Intent(context, PdfEncryptActivity.class);
        intent.putExtra(INTENT_KEY_FILEPATH, filePath);
        context.startActivity(intent);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initView() {
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        pdfEncryptViewModel = viewModelProvider.get(PdfEncryptViewModel.class);
        binding.setOnClickListener(this::onClickCallback);
        pdfEncryptViewModel.filePath.observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                binding.setFile(new File(s));
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        // Gives the tapped view a pressed-alpha effect before the click is handled.
        ClickUtils.applyPressedViewAlpha(view);
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.tv_startEncrypt) {
            encryptChecked();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_pdf_encrypt);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the Intent makes the following onStart read the new path.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the path is posted again each time; it relies
        // on pdfEncryptViewModel having been assigned in initView.
        String filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);

        pdfEncryptViewModel.filePath.setValue(filePath);
    }

}
