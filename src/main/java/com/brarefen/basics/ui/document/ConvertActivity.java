/*
 * Runs one server-side document job and shows its progress. The launchers pack the path, password
 * and function code into the Intent, plus text, angle, font size, ARGB channels and font type when
 * watermarking. onCreate reads these, stops PDFs over 50 pages, and hands the file to
 * ConvertViewModel along with uploadCallback. On a reply with code 0, that callback downloads the
 * result to a path built from the stored file and function type, opens ConvertSucceedActivity and
 * finishes. convertViewModel is assigned only in initView, and onCreate uses it after
 * setDataBindingLayout, so initView must have run by then.
 */
package com.brarefen.basics.ui.document;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.aspose.pdf.Document;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hainan.pddfb.R;
import com.brarefen.basics.databinding.ActivityConvertBinding;
import com.brarefen.basics.entitys.ResultEntity;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.basics.utils.FilePathUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import java.io.File;
import java.text.DecimalFormat;

public class ConvertActivity extends BaseActivity<ActivityConvertBinding, BasePresenter> {

    /**
     * 功能key
     */
    public static final String INTENT_KEY_FUNCTION = "KEY_INTENT_FUNCTION";
    /**
     * 文件路径
     */
    public static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";
    /**
     * 文件密码
     */
    public static final String INTENT_KEY_DOCUMENT_PW = "INTENT_KEY_DOCUMENT_PW";

    /**
     * 水印
     **/
    public static final String INTENT_KEY_DOCUMENT_WATER_TEXTCONTENT = "INTENT_KEY_DOCUMENT_WATER_TEXTCONTENT";
    public static final String INTENT_KEY_DOCUMENT_WATER_DEGRESS = "INTENT_KEY_DOCUMENT_WATER_DEGRESS";
    public static final String INTENT_KEY_DOCUMENT_WATER_FONTSIZE = "INTENT_KEY_DOCUMENT_WATER_FONTSIZE";
    public static final String INTENT_KEY_DOCUMENT_WATER_COLOR_A = "INTENT_KEY_DOCUMENT_WATER_COLOR_A";
    public static final String INTENT_KEY_DOCUMENT_WATER_COLOR_R = "INTENT_KEY_DOCUMENT_WATER_COLOR_R";
    public static final String INTENT_KEY_DOCUMENT_WATER_COLOR_G = "INTENT_KEY_DOCUMENT_WATER_COLOR_G";
    public static final String INTENT_KEY_DOCUMENT_WATER_COLOR_B = "INTENT_KEY_DOCUMENT_WATER_COLOR_B";

    public static final String INTENT_KEY_DOCUMENT_WATER_FONTTYPE = "INTENT_KEY_DOCUMENT_WATER_FONTTYPE";
    /**
     * 文档转换
     */
    public static void goConvertActivity(Context context, String documentPath, int function, String documentPW) {
        // No watermark extras are set here, so onCreate falls back to its defaults for them; the
        // function code picks the branch in onCreate's switch (1 to 9 convert, 17 watermark).
        Intent intent = new Intent(context, ConvertActivity.class);
        intent.putExtra(INTENT_KEY_FUNCTION, function);
        intent.putExtra(INTENT_KEY_FILEPATH, documentPath);
        intent.putExtra(INTENT_KEY_DOCUMENT_PW, documentPW);
        context.startActivity(intent);
    }

    /**
     * 文档加水印
     */
    public static void goConvertAddWaterMarkActivity(Context context,
                                                     String documentPath,
                                                     int function,
                                                     String documentPW,
                                                     String textContent,
                                                     int degress,
                                                     int fontSize,
                                                     int A,
                                                     int R,
                                                     int G,
                                                     int B,
                                                     int fontType) {
        // The colour travels as four separate channel ints rather than one packed colour, and
        // onCreate reads each of them with a default of 0.
        Intent intent = new Intent(context, ConvertActivity.class);
        intent.putExtra(INTENT_KEY_FUNCTION, function);
        intent.putExtra(INTENT_KEY_FILEPATH, documentPath);
        intent.putExtra(INTENT_KEY_DOCUMENT_PW, documentPW);

        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_TEXTCONTENT, textContent);
        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_DEGRESS, degress);
        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_FONTSIZE, fontSize);
        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_A, A);
        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_R, R);
        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_G, G);
        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_B, B);

        intent.putExtra(INTENT_KEY_DOCUMENT_WATER_FONTTYPE, fontType);


        context.startActivity(intent);
    }

    private ConvertViewModel convertViewModel;
    private ViewModelProvider viewModelProvider;
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_convert);
        df = new DecimalFormat("#");

        //功能类型
        int funcType = getIntent().getIntExtra(INTENT_KEY_FUNCTION, 1);
        String filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);
        String documentPW = getIntent().getStringExtra(INTENT_KEY_DOCUMENT_PW);

        //水印
        String waterMarkContent = getIntent().getStringExtra(INTENT_KEY_DOCUMENT_WATER_TEXTCONTENT);
        // Defaults when an extra is missing: angle 0, font size 18, each colour channel 0 and font
        // type 0.
        int waterMarkDegress = getIntent().getIntExtra(INTENT_KEY_DOCUMENT_WATER_DEGRESS, 0);
        int waterFontsize = getIntent().getIntExtra(INTENT_KEY_DOCUMENT_WATER_FONTSIZE, 18);
        int colorA = getIntent().getIntExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_A, 0);
        int colorR = getIntent().getIntExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_R, 0);
        int colorG = getIntent().getIntExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_G, 0);
        int colorB = getIntent().getIntExtra(INTENT_KEY_DOCUMENT_WATER_COLOR_B, 0);
        int fontType = getIntent().getIntExtra(INTENT_KEY_DOCUMENT_WATER_FONTTYPE, 0);



        // new File throws NullPointerException if the path extra is missing; this line does not
        // check whether the file exists.
        File documentfile = new File(filePath);

        // Stored on the view model so uploadCallback can later rebuild the output path from the
        // same file and function type.
        convertViewModel.functionType.set(funcType);
        convertViewModel.documentFile.set(documentfile);
        binding.setFileIconRes(DocumentUtils.getFileDrawableResource(documentfile));

        //PDF文档大于50页无法转换
        if (ArrayUtils.contains(DocumentUtils.PDF_FORMAT, FileUtils.getFileExtension(filePath).toUpperCase())) {
            int pageCount;
            try {
                // Loads the whole PDF locally only to count its pages, and that count is then
                // compared with the limit below.
                pageCount = new Document(filePath, documentPW).getPages().size();
            } catch (RuntimeException e) {
                // A PDF that doesn't open here (a wrong password) goes on to the server, whose
                // refusal ends in the conversion error below.
                pageCount = 0;
            }
            // Exactly 50 pages still passes; 51 shows the long toast and closes the screen before
            // any upload starts.
            if (pageCount > 50) {
                ToastUtils.showLong("PDF总页数超过50页无法转换,请拆分pdf后重试");
                finish();
                return;
            }
        }

        // Codes 1 to 9 all take the same conversion call, which passes the code on to the view
        // model. Code 17 adds a watermark, and any other code shows a not-supported toast and
        // closes.
        switch (funcType) {
            //格式转换
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                convertViewModel.convertFile(documentfile, funcType, documentPW, uploadCallback);
                break;
            case 17:
                //加水印
                convertViewModel.addWaterMark(documentfile, funcType, documentPW,
                        waterMarkContent, waterMarkDegress, waterFontsize, colorA, colorR, colorG, colorB, fontType,
                        uploadCallback);
                break;
            default:
                ToastUtils.showShort(R.string.notfunction);
                finish();
                break;
        }
    }

    /**
     * Shared by convertFile and addWaterMark.
     */
    StringCallback uploadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // The body is JSON mapped onto ResultEntity; code 0 marks success, and the data field
            // is then handed to downLoadFile as the download source.
            ResultEntity result = new Gson().fromJson(response.body(), ResultEntity.class);
            LogUtils.d(result.toString());
            if (result.getCode() == 0) {
                // Both inputs come from the view model fields set in onCreate; FileCallback then
                // receives the target split into its parent directory and its file name.
                File targetFile = FilePathUtils.createSaveFileName(convertViewModel.documentFile.get(), FilePathUtils.getSaveFileExtension(convertViewModel.functionType.get()));
                //开始下载
                convertViewModel.downLoadFile(result.getData(), new FileCallback(targetFile.getParent(), targetFile.getName()) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // Hands the downloaded file's path to the result screen, and finishes this
                        // one so Back does not return to a completed job.
                        ConvertSucceedActivity.goConvertSucceedActivity(mContext, response.body().getPath());
                        finish();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // A failed download shows the same conversion-error text as a failed
                        // upload and clears the percentage.
                        binding.tvConvertState.setText(R.string.convertError);
                        binding.tvConvertStatePro.setText("");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        LogUtils.d("downloadProgress:" + progress.currentSize + "--" + progress.totalSize + "---" + (int) (progress.fraction * 100) + "%");
                        binding.tvConvertState.setText(R.string.downloading);
                        // fraction runs from 0.0 to 1.0; multiplying by 100 and truncating turns
                        // 0.457 into "45%".
                        binding.tvConvertStatePro.setText((int) (progress.fraction * 100) + "%");
                    }
                });
            }
        }

        @Override
        public void uploadProgress(Progress uploadProgress) {
            super.uploadProgress(uploadProgress);
            LogUtils.d("uploadProgress:" + uploadProgress.currentSize + "--" + uploadProgress.totalSize + "---" + (int) (uploadProgress.fraction * 100) + "%");
            // Compares exactly against 1: once every byte is sent, the text switches to the
            // converting message with no percentage, since no progress arrives while the server
            // works. Below that, a fraction of 0.25 shows "25%".
            if (uploadProgress.fraction == 1) {
                binding.tvConvertState.setText(R.string.convertloading);
                binding.tvConvertStatePro.setText("");
            } else {
                binding.tvConvertState.setText(R.string.uploading);
                binding.tvConvertStatePro.setText((int) (uploadProgress.fraction * 100) + "%");
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A failed upload or request shows the error text and clears the percentage; the
            // screen stays open until the user leaves through back or cancel.
            binding.tvConvertState.setText(R.string.convertError);
            binding.tvConvertStatePro.setText("");
        }
    };

    @Override
    public void initView() {
        // Reuses the provider if it is already built; ViewModelProvider returns the same
        // ConvertViewModel for this activity across configuration changes.
        if (ObjectUtils.isEmpty(viewModelProvider)) viewModelProvider = new ViewModelProvider(this);
        convertViewModel = viewModelProvider.get(ConvertViewModel.class);
        binding.setConvertViewModel(convertViewModel);
        binding.setOnClickListener(this::onClickCallback);

        // Enlarges the back icon's touch target by 30 so it is easier to hit.
        ClickUtils.expandClickArea(binding.includeTitleBar.ivLeftBack, 30);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        // Back goes through onBackPressed while the cancel text calls finish directly; any other
        // id is ignored.
        switch (view.getId()) {
            case R.id.iv_left_back:
                onBackPressed();
                break;
            case R.id.tv_canll:
                finish();
                break;
        }
    }
}
