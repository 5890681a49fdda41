/*
 * A result screen for a finished conversion that keeps the output path in ConvertSucceedViewModel
 * and offers preview and share. onStart re-reads the Intent on every start, so a path delivered
 * through onNewIntent takes effect, and it hides preview for archive formats. Preview opens PDFs
 * in DocumentPreviewActivity, asking for a password first when the file needs one, and sends other
 * formats outside the app.
 */
package com.brarefen.basics.ui.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.aspose.pdf.facades.PdfFileInfo;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.hainan.pddfb.R;
import com.brarefen.basics.widget.dialog.PasswordInputDialog;
import com.brarefen.basics.databinding.ActivityConvertSucceedBinding;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.basics.utils.ShareUtils;
import com.brarefen.basics.utils.WordPreviewUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import java.io.File;

public class ConvertSucceedActivity extends BaseActivity<ActivityConvertSucceedBinding, BasePresenter> {

    public static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";
    private ConvertSucceedViewModel convertSucceedViewModel;
    private ViewModelProvider viewModelProvider;
    /**
     * Built on first need and then reused, so its listener is replaced each time a protected PDF
     * is previewed.
     */
    private PasswordInputDialog inputPasswordDialog;

    /**
     * 打开转换结果页面
     */
    public static void goConvertSucceedActivity(Context context, String filePath) {
        Intent intent = new Intent(context, ConvertSucceedActivity.class);
        intent.putExtra(INTENT_KEY_FILEPATH, filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_convert_succeed);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the held Intent so the next onStart reads the new path instead of the one the
        // activity first started with.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only at creation, so returning from preview or share re-reads
        // the path; a missing extra makes new File throw.
        String filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);
        convertSucceedViewModel.convertFile.setValue(new File(filePath));
        //不支持预览文件
        if (ArrayUtils.contains(DocumentUtils.ZIP_FORMAT, FileUtils.getFileExtension(filePath).toUpperCase())) {
            // Archive results get no preview button, and nothing here makes it visible again, so a
            // later non-archive path in the same instance keeps it hidden.
            binding.tvPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        if (ObjectUtils.isEmpty(viewModelProvider)) viewModelProvider = new ViewModelProvider(this);
        convertSucceedViewModel = viewModelProvider.get(ConvertSucceedViewModel.class);
        binding.setConvertSucceedViewModel(convertSucceedViewModel);
        binding.setOnClickListener(this::onClickCallback);

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()) {
            case R.id.iv_left_back:
                onBackPressed();
                break;
            case R.id.tv_preview:
                startDocumentPreview();
                break;
            case R.id.tv_share:
                // Shares whichever file the view model holds, which is the one set by the latest
                // onStart.
                startActivity(ShareUtils.getShareFileIntent(convertSucceedViewModel.convertFile.getValue()));
                break;
        }
    }

    /**
     * 预览文档：PDF在应用内预览（加密时先输入密码），其他格式交给外部应用打开
     */
    private void startDocumentPreview() {
        File convertFile = convertSucceedViewModel.convertFile.getValue();
        // Matches on the file extension only, made case-insensitive through toUpperCase; the
        // content is not inspected.
        if (ArrayUtils.contains(DocumentUtils.PDF_FORMAT, FileUtils.getFileExtension(convertFile).toUpperCase())) {
            PdfFileInfo pdfFileInfo = new PdfFileInfo();
            // Binds the file so that PdfFileInfo can report whether an open password is set.
            pdfFileInfo.bindPdf(convertFile.getPath());
            if (pdfFileInfo.hasOpenPassword()) {
                if (inputPasswordDialog == null)
                    inputPasswordDialog = new PasswordInputDialog(mContext);
                // The dialog passes back the path and the typed password; this class does not
                // verify the password before opening the preview screen.
                inputPasswordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
                    @Override
                    public void onPasswordInput(String documentPath, String password) {
                        DocumentPreviewActivity.goDocumentPreviewActivity(mContext, documentPath, password);
                    }
                });
                inputPasswordDialog.setDocumentFile(convertFile).show();
            } else {
                // An unprotected PDF opens with a null password.
                DocumentPreviewActivity.goDocumentPreviewActivity(mContext, convertFile.getPath(), null);
            }
        } else {
            WordPreviewUtils.openFileIntent(mContext, convertFile.getPath());
        }
    }
}
