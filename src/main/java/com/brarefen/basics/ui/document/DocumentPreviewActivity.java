/*
 * Shows one document chosen by path. Files whose upper-cased extension is in
 * DocumentUtils.PDF_FORMAT are drawn in the PDF view, using the optional password. Any other file
 * is opened in a WordReadView placed inside rootViewParent, but only when InterstitialAdHelper
 * reports the reader engine loaded; otherwise the screen closes. goDocumentPreviewActivity writes
 * the path and password as intent extras, and initView reads them and builds the word view before
 * displayFile runs. A rename dialog can replace the stored path and the shown name through
 * reNameSucceed.
 */
package com.brarefen.basics.ui.document;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.hainan.pddfb.R;
import com.tencent.smtt.sdk.TbsReaderView;
import com.brarefen.basics.helper.InterstitialAdHelper;
import com.brarefen.basics.widget.dialog.ReNameFileDialog;
import com.brarefen.basics.databinding.ActivityDocumentPreviewBinding;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.basics.word_reader.view.WordReadView;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import java.io.File;

public class DocumentPreviewActivity extends BaseActivity<ActivityDocumentPreviewBinding, BasePresenter> implements TbsReaderView.ReaderCallback, ReNameFileDialog.ReNameResultListener {

    /**
     * Extra keys written by goDocumentPreviewActivity and read back in initView, so both sides
     * must use the same constants.
     */
    public static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";
    public static final String INTENT_KEY_PDF_PASSWORD = "INTENT_KEY_PDF_PASSWORD";

    /**
     * Current document path, taken from the intent and replaced after each successful rename so
     * that later renames start from the new file.
     */
    private String filePath;
    /**
     * PDF password from the intent; it is only passed to the PDF view and may be null when none
     * was given.
     */
    private String passWord;
    /**
     * Built on the first rename click and reused afterwards, so the listener is registered only
     * once.
     */
    private ReNameFileDialog reNameDialog;
    /**
     * Created and attached in initView before displayFile runs, because the non-PDF branch opens
     * the file through it; it is closed in onDestroy.
     */
    private WordReadView wordReadView;

    /**
     * 显示文件
     */
    private void displayFile(String filePath) {
        // Upper-casing the extension makes the check case-insensitive, so "a.pdf" and "b.PDF" both
        // take the PDF branch.
        boolean isPdf = ArrayUtils.contains(DocumentUtils.PDF_FORMAT, FileUtils.getFileExtension(this.filePath).toUpperCase());
        if (isPdf) {
            // Only the chosen viewer is visible; INVISIBLE hides the other one but keeps its place
            // in the layout.
            binding.rootViewParent.setVisibility(View.INVISIBLE);
            binding.pdfView.setVisibility(View.VISIBLE);

            // Vertical swipe scrolling, double-tap zoom, the first page first, annotations,
            // antialiasing and 8 of spacing between pages, with no scroll handle; load() starts
            // rendering.
            binding.pdfView.fromFile(new File(filePath))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onDraw(new OnDrawListener() {
                        @Override
                        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                        }
                    })
                    .onDrawAll(new OnDrawListener() {
                        @Override
                        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                        }
                    })
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {

                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {

                        }
                    })
                    .onPageScroll(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffset) {

                        }
                    })
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // A load failure is only reported with a toast and a stack trace; the
                            // screen stays open.
                            ToastUtils.showShort(R.string.fileloadexception);
                            t.printStackTrace();

                        }
                    })
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {

                        }
                    })
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {

                        }
                    })
                    .onTap(new OnTapListener() {
                        @Override
                        public boolean onTap(MotionEvent event) {
                            // Returning false leaves the tap unconsumed, so the view's own tap
                            // handling still runs.
                            return false;
                        }
                    })
                    .enableAnnotationRendering(true)
                    .password(passWord)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .spacing(8)
                    .load();
        } else {
            binding.rootViewParent.setVisibility(View.VISIBLE);
            binding.pdfView.setVisibility(View.INVISIBLE);
            // Non-PDF files need the reader engine; if it is not ready yet, the user is told and
            // the activity finishes rather than show an empty view.
            if (InterstitialAdHelper.isTbsLoaded()) {
                wordReadView.openFile(filePath);
            } else {
                ToastUtils.showLong(R.string.tbs_loading_message);
                finish();
            }
        }
    }

    /**
     * 打开文件预览页面
     *
     * @param context
     * @param filePath 文件地址
     * @param passWord pdf密码
     */
    public static void goDocumentPreviewActivity(Context context, String filePath, String passWord) {
        // The password extra is written even when it is null, for example for a Word file.
        Intent intent = new Intent(context, DocumentPreviewActivity.class);
        intent.putExtra(INTENT_KEY_FILEPATH, filePath);
        intent.putExtra(INTENT_KEY_PDF_PASSWORD, passWord);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);
        passWord = getIntent().getStringExtra(INTENT_KEY_PDF_PASSWORD);
        binding.setOnClickListener(this::onClickCallback);
        wordReadView = new WordReadView(this);
        // The word view must be in rootViewParent before displayFile, which opens non-PDF files
        // into it.
        binding.rootViewParent.addView(wordReadView);
        binding.setFileName(FileUtils.getFileName(filePath));
        // Exceptions thrown while starting the display are caught and shown as the same
        // load-failure toast; errors raised later while the PDF renders arrive through onError
        // instead.
        try {
            displayFile(filePath);
        } catch (Exception e) {
            ToastUtils.showShort(R.string.fileloadexception);
            e.printStackTrace();
        }
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {

        ClickUtils.applyPressedViewAlpha(view);
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.iv_rename) {
            if (reNameDialog == null) {
                reNameDialog = new ReNameFileDialog(mContext);
                reNameDialog.setReNameResultListener(this);
            }
            // The path is set again on every show, so a second rename works on the already renamed
            // file.
            reNameDialog.setFilePath(filePath)
                    .show();
        }
    }

    @Override
    public void onCallBackAction(Integer callBackCode, Object data, Object expandData) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_document_preview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the word view opened in displayFile.
        wordReadView.close();
    }

    @Override
    public void reNameSucceed(File data) {
        // Keeps the field in step with the renamed file, so a further rename uses the new path.
        filePath = data.getPath();
        binding.setFileName(FileUtils.getFileName(data));
    }
}
