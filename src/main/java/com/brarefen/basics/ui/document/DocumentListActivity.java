/*
 * Lets the user pick a document from the app-wide file list, filtered by the extensions of the
 * current function type and by the search box, then sends the chosen file to the matching next
 * step. The function type comes from the launching intent and is pushed into DocumentListViewModel
 * in onStart. Its observer re-runs the filter. The shared file list and loading flag live on App
 * and are observed too, so a reload refreshes both this list and the pull-to-refresh spinner. Some
 * function types hand the file back to the caller as an activity result instead of opening another
 * screen.
 */
package com.brarefen.basics.ui.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aspose.pdf.facades.PdfFileInfo;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.utils.ItemPaddingDecoration;
import com.brarefen.basecore.AdManager;
import com.brarefen.basics.App;
import com.brarefen.basics.helper.InterstitialAdHelper;
import com.brarefen.basics.widget.dialog.PasswordInputDialog;
import com.brarefen.basics.sort.FileSortComparator;
import com.brarefen.basics.adapter.FileRecycleAdapter;
import com.brarefen.basics.databinding.ActivityDocumentListBinding;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.basics.utils.VTBStringUtils;
import com.brarefen.basics.utils.WordPreviewUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.XXPermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentListActivity extends BaseActivity<ActivityDocumentListBinding, BasePresenter>
        implements TextWatcher, BaseRecyclerAdapter.OnItemClickListener<File>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra carrying the function type; onStart falls back to 1 when it is absent.
     */
    public final static String KEY_INTENT_FUNCTION = "KEY_INTENT_FUNCTION";
    /**
     * Result extras written onto the launching intent before setResult; the password is added only
     * when the chosen PDF is protected.
     */
    public final static String RESULT_DATA_FILE = "RESULT_DATA_FILE";
    public static final String RESULT_DATA_PDF_PASSWORD = "RESULT_DATA_PDF_PASSWORD";
    private DocumentListViewModel documentListViewModel;
    private ViewModelProvider viewModelProvider;
    private FileRecycleAdapter fileRecycleAdapter;
    private App application;
    private PasswordInputDialog inputPasswordDialog;

    /**
     * Plain launch: nothing receives a result set later by onItemClick, because no request code is
     * used.
     */
    public static void goDocumentListActivity(Context context, int functionType) {
        Intent intent = new Intent(context, DocumentListActivity.class);
        intent.putExtra(KEY_INTENT_FUNCTION, functionType);
        context.startActivity(intent);
    }

    /**
     * Use this form when the caller needs the file back, as the type-12 branch of onItemClick
     * delivers it through setResult.
     */
    public static void goDocumentListActivityForResult(Activity activity, int functionType, int requestCode) {
        Intent intent = new Intent(activity, DocumentListActivity.class);
        intent.putExtra(KEY_INTENT_FUNCTION, functionType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_document_list);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later reads of getIntent see the newest extras, both in
        // onStart and in the result branches of onItemClick.
        setIntent(intent);
    }

    @Override
    public void initView() {
        // The provider is built once and kept, and it returns the same DocumentListViewModel after
        // a configuration change.
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(DocumentListActivity.this);
        }
        documentListViewModel = viewModelProvider.get(DocumentListViewModel.class);
        ClickUtils.expandClickArea(binding.includeTitleBar.ivLeftBack, 30);
        binding.includeTitleBar.setOnClickListener(this::onClickCallback);
        binding.etSearch.addTextChangedListener(this);
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.color_click);
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        binding.rvFiles.setLayoutManager(layoutManager);

        int padding7 = ConvertUtils.dp2px(7);
        int spacePad = ConvertUtils.dp2px(17);
        binding.rvFiles.addItemDecoration(new ItemPaddingDecoration(padding7, padding7, spacePad, spacePad));
        fileRecycleAdapter = new FileRecycleAdapter(mContext);
        fileRecycleAdapter.setViewType(2);
        binding.rvFiles.setAdapter(fileRecycleAdapter);
        fileRecycleAdapter.setOnItemClickListener(this);

        // Each new function type retitles the bar and refilters, so the list always matches the
        // type set in onStart.
        documentListViewModel.functionType.observe(this, integer -> {
            binding.includeTitleBar.setTitleStr(DocumentUtils.getFunctionName(integer));
            filterAdapterDatas();
        });
        application = (App) getApplication();

        // A reload of the shared list on App refilters this screen. The loading flag drives the
        // spinner both on and off, so a load started from onResume also shows it.
        application.fileList.observe(this, files -> filterAdapterDatas());
        application.isLoading.observe(this, loading -> {
            if (loading) {
                binding.swipeRefreshLayout.setRefreshing(true);
            } else {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
        AdManager.getInstance().showBannerAd(this, binding.container);
    }

    @Override
    public void bindEvent() {


    }

    @Override
    public void onClickCallback(View v) {
        ClickUtils.applyPressedViewAlpha(v);
        if (v.getId() == R.id.iv_left_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when the shared list is null or empty, so coming back to this screen reuses
        // files already scanned; a forced rescan goes through onRefresh.
        if (ObjectUtils.isEmpty(application.fileList.getValue())) {
            App.getInstance().loadFiles(DocumentUtils.ALL_FORMAT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start rather than once, which pairs with onNewIntent replacing the intent.
        int funcType = getIntent().getIntExtra(KEY_INTENT_FUNCTION, 1);
        documentListViewModel.functionType.setValue(funcType);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        filterAdapterDatas();
    }

    /**
     * Builds the visible list from the shared files. First it keeps files whose upper-cased
     * extension is in the set for the current function type, or in all formats when the type is
     * null. If the search box has text, it then keeps only names containing that text, ignoring
     * case. For example, a search of "rep" keeps Report.pdf, because "REPORT.PDF" contains "REP".
     */
    private void filterAdapterDatas() {
        List<File> list = application.fileList.getValue();
        Integer functionType = documentListViewModel.functionType.getValue();
        Editable s = binding.etSearch.getText();
        // With no files loaded, the adapter and the empty-state hint are left as they were.
        if (ObjectUtils.isEmpty(list)) {
            return;
        }

        String[] fileExts = (ObjectUtils.isEmpty(functionType) ? DocumentUtils.ALL_FORMAT : DocumentUtils.getFileExtensions(functionType));


        List<File> filterList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            File file = list.get(i);
            if (ArrayUtils.contains(fileExts, FileUtils.getFileExtension(file).toUpperCase())) {
                if (ObjectUtils.isNotEmpty(s)) {
                    if (FileUtils.getFileName(file).toUpperCase().contains(s.toString().toUpperCase())) {
                        filterList.add(file);
                    }
                } else
                    filterList.add(file);

            }
        }
        // The whole filtered list is sorted, then handed to the adapter in one call.
        Collections.sort(filterList, new FileSortComparator(1));
        fileRecycleAdapter.addAllAndClear(filterList);
        // The warning text shows only when nothing matched.
        if (filterList.size() > 0) {
            binding.tvWarn.setVisibility(View.GONE);
        } else
            binding.tvWarn.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the function type. Each branch that handles a PDF first checks it for an open
     * password with PdfFileInfo. The single PasswordInputDialog is reused, and its listener is
     * replaced on every click, so only the current function's action runs.
     */
    @Override
    public void onItemClick(View view, int position, File file) {
        ClickUtils.applyPressedViewAlpha(view);
        // A file deleted since the scan is removed from the adapter at its position, and nothing
        // else happens.
        if (!FileUtils.isFileExists(file)) {
            fileRecycleAdapter.reMoveItem(position);
            ToastUtils.showShort(R.string.file_noexist);
            return;
        }
        // Returns the picked file to the caller. For a protected PDF, the path from the dialog and
        // the password entered there are returned together.
        if (documentListViewModel.functionType.getValue() == 12) {
            PdfFileInfo pdfFileInfo = new PdfFileInfo();
            pdfFileInfo.bindPdf(file.getPath());
            if (pdfFileInfo.hasOpenPassword()) {
                if (inputPasswordDialog == null) {
                    inputPasswordDialog = new PasswordInputDialog(mContext);
                }
                inputPasswordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
                    @Override
                    public void onPasswordInput(String path, String password) {
                        Intent intent = getIntent();
                        intent.putExtra(RESULT_DATA_FILE, new File(path));
                        intent.putExtra(RESULT_DATA_PDF_PASSWORD, password);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                inputPasswordDialog.setDocumentFile(file).show();
            } else {
                Intent intent = getIntent();
                intent.putExtra(RESULT_DATA_FILE, file);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (documentListViewModel.functionType.getValue() == 13) {//拆分PDF文档
            PdfFileInfo pdfFileInfo = new PdfFileInfo();
            pdfFileInfo.bindPdf(file.getPath());
            if (pdfFileInfo.hasOpenPassword()) {
                ToastUtils.showShort(R.string.wordsplit_nopassword);
            } else {
                PDF2SplitActivity.goPDF2SplitActivity(mContext, file.getPath(), null);
                finish();
            }
        } else if (documentListViewModel.functionType.getValue() == 11) {
            if (ArrayUtils.contains(DocumentUtils.PDF_FORMAT, FileUtils.getFileExtension(file)
                    .toUpperCase())) {
                PdfFileInfo pdfFileInfo = new PdfFileInfo();
                pdfFileInfo.bindPdf(file.getPath());
                if (pdfFileInfo.hasOpenPassword()) {
                    if (inputPasswordDialog == null) {
                        inputPasswordDialog = new PasswordInputDialog(mContext);
                    }
                    inputPasswordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
                        @Override
                        public void onPasswordInput(String path, String password) {
                            DocumentPreviewActivity.goDocumentPreviewActivity(mContext, path, password);
                        }
                    });
                    inputPasswordDialog.setDocumentFile(file).show();
                } else {
                    DocumentPreviewActivity.goDocumentPreviewActivity(mContext, file.getPath(), null);
                }
            } else {//DOC预览
                WordPreviewUtils.openFileIntent(mContext, file.getPath());
            }
        } else if (documentListViewModel.functionType.getValue() == 18) {
            PdfEncryptActivity.goPdfEncryptActivity(mContext, file.getPath());
            finish();
        } else if (documentListViewModel.functionType.getValue() == 19) {
            PdfDecryptActivity.goPdfDecryptActivity(mContext, file.getPath());
            finish();
        } else if (documentListViewModel.functionType.getValue() == 17) {
            PdfFileInfo pdfFileInfo = new PdfFileInfo();
            pdfFileInfo.bindPdf(file.getPath());
            if (pdfFileInfo.hasOpenPassword()) {
                if (inputPasswordDialog == null) {
                    inputPasswordDialog = new PasswordInputDialog(mContext);
                }
                inputPasswordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
                    @Override
                    public void onPasswordInput(String path, String password) {
                        PdfWaterMarkActivity.goPdfWaterMarkActivity(mContext, path, password);
                        finish();
                    }
                });
                inputPasswordDialog.setDocumentFile(file).show();
            } else {
                PdfWaterMarkActivity.goPdfWaterMarkActivity(mContext, file.getPath(), null);
            }
        } else if (ArrayUtils.contains(DocumentUtils.PDF_FORMAT, FileUtils.getFileExtension(file)
                .toUpperCase())) {//转PDF 到具体格式
            PdfFileInfo pdfFileInfo = new PdfFileInfo();
            pdfFileInfo.bindPdf(file.getPath());
            if (pdfFileInfo.hasOpenPassword()) {
                if (inputPasswordDialog == null) {
                    inputPasswordDialog = new PasswordInputDialog(mContext);
                }
                inputPasswordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
                    @Override
                    public void onPasswordInput(String path, String password) {
                        ConvertActivity.goConvertActivity(mContext, file.getPath(), documentListViewModel.functionType.getValue(), password);
                    }
                });
                inputPasswordDialog.setDocumentFile(file).show();
            } else {
                ConvertActivity.goConvertActivity(mContext, file.getPath(), documentListViewModel.functionType.getValue(), null);
                finish();
            }
        } else {
            ConvertActivity.goConvertActivity(mContext, file.getPath(), documentListViewModel.functionType.getValue(), null);
            finish();
        }
    }

    /**
     * On refresh.
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Asks for all-files access behind a confirmation prompt that shows the given text. When
        // access is granted, a full rescan of every format starts, and its loading flag later ends
        // the spinner. When access is refused, the spinner is stopped here, since no load will
        // clear it.
        XXPermissionManager.requestPermissionsOnConfirmPopupPrompt(DocumentListActivity.this, true, true
                , "", "选择手机文件需要所有文件权限,点击确定跳转设置页面,拒绝获取权限将无法使用当前功能",
                true, VTBStringUtils.getPermissionsPrompt(mContext)
                , new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean result) {
                        if (result) {
                            InterstitialAdHelper.init();
                            application.loadFiles(DocumentUtils.ALL_FORMAT);
                        } else {
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }
}
