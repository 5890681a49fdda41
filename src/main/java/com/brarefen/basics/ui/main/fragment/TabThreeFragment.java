/*
 * Shows the App's shared document list as a list that the user can search, filter by format and
 * sort, and sends each row's open, share, rename and delete actions to dialogs or other screens.
 * The fragment observes the App's documentFiles and the view model's filterFormat and sortType.
 * Each change to these, and every edit of the search box, reruns filterAdapterDatas, which
 * rebuilds the adapter's rows from scratch. The filter and sort popups only write to the view
 * model, and its observers then do the refiltering. Documents load on resume or pull-to-refresh
 * once all-files access is granted, and the App's loadingDocuments flag drives the refresh
 * spinner.
 */
package com.brarefen.basics.ui.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.Observer;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.utils.ItemPaddingDecoration;
import com.brarefen.basecore.AdManager;
import com.brarefen.basecore.AdType;
import com.brarefen.basics.App;
import com.brarefen.basics.widget.dialog.DeleteFileDialog;
import com.brarefen.basics.widget.dialog.PasswordInputDialog;
import com.brarefen.basics.widget.dialog.ReNameFileDialog;
import com.brarefen.basics.sort.FileSortComparator;
import com.brarefen.basics.helper.InterstitialAdHelper;
import com.brarefen.basics.adapter.FileRecycleAdapter;
import com.brarefen.basics.databinding.FragmentTabThreeBinding;
import com.brarefen.basics.databinding.PopupwindowFilterBinding;
import com.brarefen.basics.databinding.PopupwindowSortBinding;
import com.brarefen.basics.ui.document.DocumentPreviewActivity;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.basics.utils.ShareUtils;
import com.brarefen.basics.utils.VTBStringUtils;
import com.brarefen.basics.utils.WordPreviewUtils;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.XXPermissionManager;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment itself is the listener for search text, row clicks, row actions and
 * pull-to-refresh, and initView registers it for each of them.
 */
public class TabThreeFragment extends BaseFragment<FragmentTabThreeBinding, BasePresenter> implements TextWatcher, BaseRecyclerAdapter.OnItemClickListener<File>, SwipeRefreshLayout.OnRefreshListener
        ,FileRecycleAdapter.FileShareClickListener<File> , FileRecycleAdapter.FileSwipeClickListener<File>,FileRecycleAdapter.FileRenameClickListener<File>,FileRecycleAdapter.FileDeleteClickListener<File> {

    /**
     * Created in initView. filterAdapterDatas replaces all of its rows, while the row callbacks
     * remove or change single rows by adapter position.
     */
    private FileRecycleAdapter fileRecycleAdapter;
    /**
     * Built once and scoped to this fragment, so a repeated initView gets the same
     * TabThreeViewModel back.
     */
    private ViewModelProvider viewModelProvider;
    /**
     * Null until showFilterPopupWindow first runs, then kept and reused. The sort popup below
     * works the same way.
     */
    private PopupWindow filterPopupWindow;
    private PopupWindow sortPopupWindow;
    /**
     * Holds the accepted extensions, the filter label and the sort code, all seeded in initView
     * before any popup can change them.
     */
    private TabThreeViewModel tabThreeViewModel;
    /**
     * Owner of the document list and the loading flag that this tab observes. It is assigned in
     * initView, so anything using it must run after that.
     */
    private App application;
    /**
     * Created on first use and reused. Each use sets a fresh listener, so the callback acts on the
     * file just clicked.
     */
    private PasswordInputDialog inputPasswordDialog;
    private ReNameFileDialog reNameDialog;
    private DeleteFileDialog deleteFileDialog;

    /**
     * Rebuilds the visible rows from the App's full list. It keeps files whose uppercased
     * extension is in the current format array and whose name contains the search text, ignoring
     * case. It then sorts them by the current sort code and shows the empty-state warning when
     * nothing matches.
     */
    private void filterAdapterDatas(){
        List<File> allFiles = application.documentFiles.getValue();
        String[] filterFormats = tabThreeViewModel.filterFormat.getValue();
        Integer sortType = tabThreeViewModel.sortType.getValue();
        Editable query = binding.etSearch.getText();
        // With a null or empty shared list it returns before touching the adapter or the warning,
        // so the rows already shown stay as they are.
        if (ObjectUtils.isEmpty(allFiles)){
            return;
        }
        // A null or empty format array counts as all formats.
        if (ObjectUtils.isEmpty(filterFormats)){
            filterFormats = DocumentUtils.ALL_FORMAT;
        }
        List<File> filterFiles = new ArrayList<>();
        for (int i = 0; i < allFiles.size(); i++) {
            File file = allFiles.get(i);
            // Extensions are uppercased before the lookup, so "report.pdf" and "REPORT.PDF" are
            // treated alike.
            if (ArrayUtils.contains(filterFormats, FileUtils.getFileExtension(file).toUpperCase())){
                if (ObjectUtils.isNotEmpty(query)){
                    // Matching is a case-insensitive substring test on the full file name. For
                    // example, a query of "rep" on Report.pdf compares "REPORT.PDF" with "REP" and
                    // keeps the file.
                    if (FileUtils.getFileName(file).toUpperCase().contains(query.toString().toUpperCase())){
                        filterFiles.add(file);
                    }
                }else {
                    filterFiles.add(file);
                }
            }
        }
        // With no sort code, the files keep the order of the shared list.
        if (ObjectUtils.isNotEmpty(sortType)){
            Collections.sort(filterFiles, new FileSortComparator(sortType));
        }
        // Replaces every row rather than merging with the old ones.
        fileRecycleAdapter.addAllAndClear(filterFiles);
        if (filterFiles.size()>0){
            binding.tvWarn.setVisibility(View.GONE);
        }else {
            binding.tvWarn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_tab_three;
    }

    /**
     * Arguments are an empty Bundle; the fragment reads none.
     */
    public static TabThreeFragment newInstance() {
        TabThreeFragment fragment = new TabThreeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示筛选器
     */
    private void showFilterPopupWindow() {
        // Built lazily the first time, and later calls only show it again.
        if (ObjectUtils.isEmpty(filterPopupWindow)){
            PopupwindowFilterBinding popupwindowFilterBinding = PopupwindowFilterBinding.inflate(getLayoutInflater());
            filterPopupWindow = new PopupWindow(popupwindowFilterBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            filterPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            filterPopupWindow.setFocusable(true);
            filterPopupWindow.setOutsideTouchable(true);
            // Every option view in the popup routes to onClickFilterBack.
            popupwindowFilterBinding.setOnClickListener(this::onClickFilterBack);
        }
        filterPopupWindow.showAsDropDown(binding.tvFilter,0,0);
    }

    /**
     * 显示排序弹窗
     */
    private void showSortPopupWindow(){
        // Same lazy build as the filter popup, and its options route to onClickSortBack.
        if (ObjectUtils.isEmpty(sortPopupWindow)){
            PopupwindowSortBinding popupwindowSortBinding = PopupwindowSortBinding.inflate(getLayoutInflater());
            sortPopupWindow = new PopupWindow(popupwindowSortBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            sortPopupWindow.setFocusable(true);
            sortPopupWindow.setOutsideTouchable(true);
            popupwindowSortBinding.setOnClickListener(this::onClickSortBack);
        }
        sortPopupWindow.showAsDropDown(binding.tvSord,0,0);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change to the search box reruns the whole filter and sort over the full list.
        filterAdapterDatas();
    }

    @Override
    public void bindEvent() {

    }


    @Override
    public void initView() {
        if (ObjectUtils.isEmpty(viewModelProvider)){
            viewModelProvider = new ViewModelProvider(this);
        }
        tabThreeViewModel = viewModelProvider.get(TabThreeViewModel.class);
        binding.etSearch.addTextChangedListener(this);

        //采用线性布局显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // 设置布局管理器
        binding.rvFiles.setLayoutManager(layoutManager);
        // Spacing values in dp, converted to pixels for the current screen density.
        int space = ConvertUtils.dp2px(7f);
        int ps = ConvertUtils.dp2px(17f);
        ItemPaddingDecoration spaceItemDecoration = new ItemPaddingDecoration(space,space,ps,ps);
        binding.rvFiles.addItemDecoration(spaceItemDecoration);
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.color_click);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        fileRecycleAdapter = new FileRecycleAdapter(mContext);
        fileRecycleAdapter.setViewType(1);
        fileRecycleAdapter.setOnItemClickListener(this);
        fileRecycleAdapter.setOnItemShareClickListener(this);
        fileRecycleAdapter.setOnItemSwipeClickListener(this);
        fileRecycleAdapter.setOnItemReNameClickListener(this);
        fileRecycleAdapter.setOnItemDeleteClickListener(this);
        binding.rvFiles.setAdapter(fileRecycleAdapter);

        application = (App) mContext.getApplication();
        // Observers use the fragment as lifecycle owner, so they receive values only while it is
        // started and are removed when it is destroyed.
        application.documentFiles.observe(this, new Observer<List<File>>() {
            @Override
            public void onChanged(List<File> files) {
                filterAdapterDatas();
            }
        });
        application.loadingDocuments.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Mirrors the App's loading flag on the refresh spinner, which also covers loads
                // started from onResume.
                if (aBoolean) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else {
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        tabThreeViewModel.filterFormat.observe(this, new Observer<String[]>() {
            @Override
            public void onChanged(String[] files) {
                filterAdapterDatas();
            }
        });
        // The label only changes the filter button text; it plays no part in filtering.
        tabThreeViewModel.filterName.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String filterName) {
                binding.tvFilter.setText(filterName);
            }
        });
        tabThreeViewModel.sortType.observe(this, new Observer<Integer>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(Integer sortType) {
                filterAdapterDatas();
            }
        });
        //默认展示全部文件
        tabThreeViewModel.filterFormat.setValue(DocumentUtils.ALL_FORMAT);
        // Seeds all formats, the matching label and sort code 1, which the date option toggles
        // from. The observers above receive these values and run the first filter.
        tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_all_document));
        tabThreeViewModel.sortType.setValue(1);
        // The layout's click binding sends the sort and filter buttons to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickCallback(View view){
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()){
            case R.id.tv_sord://排序
                showSortPopupWindow();
                break;
            case R.id.tv_filter://筛选
                showFilterPopupWindow();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void onClickFilterBack(View view){
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()){
            case R.id.tv_allFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.ALL_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_all_document));
                break;
            case R.id.tv_WordFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.WORD_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_word_document));
                break;
            case R.id.tv_PPTFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.POWERPOINT_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_ppt_document));
                break;
            case R.id.tv_PDFFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.PDF_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_pdf_document));
                break;
            case R.id.tv_txtFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.TXT_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_txt_document));
                break;
            case R.id.tv_excelFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.EXCEL_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_excel_document));
                break;
            case R.id.tv_zipFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.ZIP_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_zip_document));
                break;
            default:
                break;
        }
        // Dismisses after any click inside the popup, even one that matches no option.
        filterPopupWindow.dismiss();
    }

    /**
     * Each option toggles between two codes: date 1↔4, name 2↔5, size 3↔6. Picking a different
     * option sets its first code. For example, date pressed at 1 gives 4, pressed again gives 1,
     * and name pressed at 4 gives 2. It reads sortType unboxed, so initView must have seeded it.
     */
    public void onClickSortBack(View view){
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()){
            case R.id.tv_sortBysize:
                if (tabThreeViewModel.sortType.getValue().intValue() == 3){
                    tabThreeViewModel.sortType.setValue(6);
                }else {
                    tabThreeViewModel.sortType.setValue(3);
                }
                break;
            case R.id.tv_sortByname:
                if (tabThreeViewModel.sortType.getValue().intValue() == 2){
                    tabThreeViewModel.sortType.setValue(5);
                }else {
                    tabThreeViewModel.sortType.setValue(2);
                }
                break;
            case R.id.tv_sortBydate:
                if (tabThreeViewModel.sortType.getValue().intValue() == 1){
                    tabThreeViewModel.sortType.setValue(4);
                }else {
                    tabThreeViewModel.sortType.setValue(1);
                }
                break;
            default:
                break;
        }
        sortPopupWindow.dismiss();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for all-files access through a confirm prompt before reloading
        // every format.
        XXPermissionManager.requestPermissionsOnConfirmPopupPrompt(this
                , true
                , true
                , ""
                , "选择手机文件需要所有文件权限,点击确定跳转设置页面,拒绝获取权限将无法使用当前功能"
                , true
                , VTBStringUtils.getPermissionsPrompt(mContext)
                , new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isAllGranted) {
                        // The reload itself toggles loadingDocuments, which stops the spinner when
                        // it clears.
                        if (isAllGranted){
                            application.loadDocuments(DocumentUtils.ALL_FORMAT);
                        }else {
                            // No load starts on denial, so the spinner that the swipe turned on
                            // must be stopped here.
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
                , Manifest.permission.MANAGE_EXTERNAL_STORAGE
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. With access already granted it reloads all formats straight away;
        // otherwise it asks first.
        if (XXPermissionManager.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
            InterstitialAdHelper.init();
            application.loadDocuments(DocumentUtils.ALL_FORMAT);
        }else {
            // While access is missing, this dialog appears again on each resume, and cancelling
            // does nothing.
            DialogUtil.showConfirmDialog(getActivity(), "查看文件", "是否扫描所有文档", new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    XXPermissionManager.requestPermissionsOnConfirmPopupPrompt(getActivity()
                            , true
                            , true
                            , ""
                            , "选择手机文件需要所有文件权限,点击确定跳转设置页面,拒绝获取权限将无法使用当前功能"
                            , true
                            , VTBStringUtils.getPermissionsPrompt(mContext)
                            , new XXPermissionManager.PermissionListener() {
                                @Override
                                public void requestResult(boolean isAllGranted) {
                                    if (isAllGranted){
                                        InterstitialAdHelper.init();
                                        application.loadDocuments(DocumentUtils.ALL_FORMAT);
                                    }
                                }
                            }
                            , Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    );
                }

                @Override
                public void cancel() {

                }
            });
        }
        // Asks for a timed ad on every resume, whether or not access was granted.
        AdManager.getInstance().showTimedAd(getActivity(), AdType.TYPE_OTHER);
    }

    @Override
    public void onItemClick(View view, int position, File file) {
        ClickUtils.applyPressedViewAlpha(view);
        //判断文件存在
        if (!FileUtils.isFileExists(file)){
            // Removes only the adapter row. The file stays in the App's list until the next load,
            // so a refilter before then shows it again.
            fileRecycleAdapter.reMoveItem(position);
            ToastUtils.showShort(R.string.file_noexist);
            return;
        }
        //判断文件类型
        if (ArrayUtils.contains(DocumentUtils.PDF_FORMAT,FileUtils.getFileExtension(file).toUpperCase())){
            // Aspose's PdfFileInfo reads the file so that an open password can be detected before
            // preview.
            PdfFileInfo pdfFileInfo = new PdfFileInfo();
            pdfFileInfo.bindPdf(file.getPath());
            if (pdfFileInfo.hasOpenPassword()){
                //打开pdf预览的密码输入框
                if (inputPasswordDialog==null){
                    inputPasswordDialog = new PasswordInputDialog(mContext);
                }
                // The dialog returns the path along with the password, and preview opens only
                // after input.
                inputPasswordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
                    @Override
                    public void onPasswordInput(String path, String password) {
                        DocumentPreviewActivity.goDocumentPreviewActivity(mContext,path,password);
                    }
                });
                inputPasswordDialog.setDocumentFile(file).show();
            }else {
                DocumentPreviewActivity.goDocumentPreviewActivity(mContext,file.getPath(),null);
            }
        }else {
            // Archives are not previewed in-app; they go out through the share intent.
            if (ArrayUtils.contains(DocumentUtils.ZIP_FORMAT,FileUtils.getFileExtension(file).toUpperCase())){
                startActivity(ShareUtils.getShareFileIntent(file));
            }else {
                // Every remaining format goes to the external viewer through WordPreviewUtils.
                WordPreviewUtils.openFileIntent(mContext,file.getPath());
            }
        }
    }

    @Override
    public void onItemSwipeClick(View view, int position, File file) {

    }

    @Override
    public void onItemDeleteClick(View view, int position, File file) {
        if (deleteFileDialog==null){
            deleteFileDialog = new DeleteFileDialog(mContext);
        }
        // The listener captures this click's position. On success only the adapter row is removed;
        // on failure a toast appears.
        deleteFileDialog.setListener(new DeleteFileDialog.DeleteResultListener() {
            @Override
            public void onDeleteResult(boolean result) {
                if (result){
                    fileRecycleAdapter.reMoveItem(position);
                }else {
                    ToastUtils.showShort(R.string.delete_error);
                }
            }
        });
        deleteFileDialog.setFile(file).show();
    }

    @Override
    public void onItemReNameClick(View view, int position, File file) {
        if (reNameDialog==null){
            reNameDialog = new ReNameFileDialog(mContext);
        }
        // On success the row at the clicked position is replaced with the renamed file.
        reNameDialog.setReNameResultListener(new ReNameFileDialog.ReNameResultListener() {
            @Override
            public void reNameSucceed(File newFile) {
                //修改成功
                fileRecycleAdapter.changeItem(position,newFile);
            }
        });
        reNameDialog.setFilePath(file.getPath()).show();
    }

    @Override
    public void onItemShareClick(View view, int position, File file) {
        // Uses the same share intent that opens archives in onItemClick.
        startActivity(ShareUtils.getShareFileIntent(file));
    }
}
