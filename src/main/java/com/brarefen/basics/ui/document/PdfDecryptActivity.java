/*
 * Screen that removes the open password from a PDF. onStart copies the file path from the current
 * Intent into the view model's filePath LiveData, whose observer binds it as a File for display.
 * onNewIntent replaces the Intent first, so a relaunch with a new path shows that file. On the
 * decrypt button, decryptChecked requires a non-empty password and opens the file with it through
 * PdfFileInfo. It stops on two password-type results, otherwise calls startDecrypt with an
 * observer that drives the loading dialog and opens the success screen.
 */
package com.brarefen.basics.ui.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.aspose.pdf.facades.PdfFileInfo;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.brarefen.basics.databinding.ActivityPdfDecryptBinding;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class PdfDecryptActivity extends BaseActivity<ActivityPdfDecryptBinding, BasePresenter> {

    /**
     * Key under which goPdfDecryptActivity stores the path and onStart reads it.
     */
    private static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";

    private PdfDecryptViewModel pdfDecryptViewModel;

    private ViewModelProvider viewModelProvider;

    /**
     * The PdfFileInfo check runs synchronously on the main thread before any background work is
     * started.
     */
    private void decryptChecked() {
        Editable text = binding.etPassword.getText();
        // Empty or null text shows a toast and stops before the file is touched.
        if (ObjectUtils.isEmpty(text)) {
            ToastUtils.showShort(R.string.password_notnull);
            return;
        }
        PdfFileInfo pdfFileInfo = new PdfFileInfo();
        // The path is whatever onStart last posted to filePath.
        pdfFileInfo.bindPdf(pdfDecryptViewModel.filePath.getValue(), String.valueOf(text));
        // 0: file has no password
        if (pdfFileInfo.getPasswordType() == 0) {
            ToastUtils.showShort(R.string.file_isDencrypt);
            return;
        // 3: given password does not open the file
        }else if (pdfFileInfo.getPasswordType() == 3){
            ToastUtils.showShort(R.string.password_error);
            return;
        }
        // Any password type other than 0 or 3 reaches this call, with the same path and the typed
        // password.
        pdfDecryptViewModel.startDecrypt(pdfDecryptViewModel.filePath.getValue(), text.toString(), new Observer<File>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                showLoadingDialog();
            }

            @Override
            public void onNext(@NonNull File file) {
                // The success screen is opened but this activity stays open.
                ConvertSucceedActivity.goConvertSucceedActivity(mContext, file.getPath());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Hides the dialog; no message is shown for the failure.
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }


        });
    }

    public static void goPdfDecryptActivity(Context context, String filePath) {
        Intent intent = new Intent(context, PdfDecryptActivity.class);
        intent.putExtra(INTENT_KEY_FILEPATH, filePath);
        context.startActivity(intent);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initView() {
        // The provider is created once per activity instance, and the ViewModel is scoped to this
        // activity.
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        pdfDecryptViewModel = viewModelProvider.get(PdfDecryptViewModel.class);
        binding.setOnClickListener(this::onClickCallback);
        pdfDecryptViewModel.filePath.observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Each posted path is wrapped in a File for the layout to display.
                binding.setFile(new File(s));
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.tv_startDecrypt) {
            decryptChecked();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_pdf_decrypt);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the Intent makes the following onStart read the new path instead of the first
        // one.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the path is posted again each time; it relies
        // on pdfDecryptViewModel having been assigned in initView.
        String filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);

        pdfDecryptViewModel.filePath.setValue(filePath);
    }

}
