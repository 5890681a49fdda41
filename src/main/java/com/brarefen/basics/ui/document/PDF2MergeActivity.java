/*
 * Builds a list of PDFs and images and merges them into one PDF. The grid starts with a single add
 * tile (view type 1). A document picked through DocumentListActivity adds a PDF tile (type 3), and
 * gallery picks add image tiles (type 2); each is inserted just before the add tile, so the add
 * tile stays last. A LiveData flag in PDF2MergeViewModel switches manage mode, where taps check
 * tiles and delete removes them. The merge button hands every tile to the view model, with this
 * activity as the RxJava observer that shows progress and opens the success screen.
 */
package com.brarefen.basics.ui.document;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.killua.ui.helper.MyItemTouchHelperCallBack;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.brarefen.basecore.AdManager;
import com.brarefen.basics.widget.dialog.PictureSelectorDialog;
import com.brarefen.basics.engine.PictureSelectorOptions;
import com.brarefen.basics.adapter.MergeRecycleAdapter;
import com.brarefen.basics.databinding.ActivityPdf2MergeBinding;
import com.brarefen.basics.entitys.AddMergeEntity;
import com.brarefen.basics.entitys.ImgMergeFileEntity;
import com.brarefen.basics.entitys.PdfMergeFileEntity;
import com.brarefen.basics.utils.VTBStringUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.XXPermissionManager;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * pdf2合并文件
 */
public class PDF2MergeActivity extends BaseActivity<ActivityPdf2MergeBinding, BasePresenter> implements BaseRecyclerAdapter.OnItemClickListener<BaseRecycleEntity>, OnResultCallbackListener<LocalMedia>, Observer<File>,
        MergeRecycleAdapter.PageSizeSettingsClickListener {
    /**
     * Holds every tile, including the trailing add tile; positions handed to other screens index
     * into this list.
     */
    private MergeRecycleAdapter mergeRecycleAdapter;
    /**
     * Owns the showManage flag and runs the merge.
     */
    private PDF2MergeViewModel pdf2MergeViewModel;
    /**
     * Built and initialised on the first add-tile tap, then reused.
     */
    private PictureSelectorDialog pictureSelectorDialog;
    /**
     * The two request codes are told apart in onActivityResult.
     */
    private static final int REQUESTCODE_SELECTORDOCUMENT = 110;//选择文档
    private static final int REQUESTCODE_SELECTORPAGESIZETYPE = 111;//选择页面尺寸
    /**
     * Created once in initView if it does not exist yet.
     */
    private ViewModelProvider viewModelProvider;

    /**
     * 删除选中item
     */
    private void deleteAdapterChecked() {
        // The count decides the outcome: leave manage mode if anything was removed, otherwise show
        // a toast.
        int checkedNumber = 0;
        for (int i = 0; i < mergeRecycleAdapter.getAllDatas().size(); i++) {
            // Checked tiles are removed unless they are the add tile (type 1), so the add tile
            // always survives a delete.
            if (mergeRecycleAdapter.getItem(i).checked.get() && mergeRecycleAdapter.getItem(i).getViewType() != 1) {
                mergeRecycleAdapter.reMoveItem(i);
                // Stepping back re-tests index i, because the next tile slid into it; with checked
                // tiles at 0 and 1, removing 0 moves the second to 0, and without i-- the loop
                // would skip it.
                i--;
                checkedNumber++;
            }
        }
        if (checkedNumber > 0)
            pdf2MergeViewModel.showManage.setValue(false);
        else
            ToastUtils.showShort(R.string.readychecked);
    }

    @Override
    public void initView() {
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        pdf2MergeViewModel = viewModelProvider.get(PDF2MergeViewModel.class);
        // Applies manage mode: it swaps the merge button for the manage buttons and sets
        // showSvgManage on every tile, which onItemClick reads to decide between checking a tile
        // and opening it.
        pdf2MergeViewModel.showManage.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.groupManageBt.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                binding.tvStartMerge.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
                for (int i = 0; i < mergeRecycleAdapter.getAllDatas().size(); i++) {
                    mergeRecycleAdapter.getItem(i).showSvgManage.set(aBoolean);
                }
            }
        });
        // The screen starts outside manage mode.
        pdf2MergeViewModel.showManage.setValue(false);
        binding.setOnClickListener(this::onClickCallback);
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        binding.rvPdf2merge.setLayoutManager(gridLayoutManager);

        ItemTouchHelper.Callback lineCallBack = new MyItemTouchHelperCallBack();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(lineCallBack);
        // The MyItemTouchHelperCallBack gestures now apply to the grid's tiles.
        itemTouchHelper.attachToRecyclerView(binding.rvPdf2merge);
        binding.rvPdf2merge.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 2dp on every side, so neighbouring tiles end up 4dp apart.
                int space = ConvertUtils.dp2px(2);
                outRect.top = space;
                outRect.bottom = space;
                outRect.left = space;
                outRect.right = space;
            }
        });
        mergeRecycleAdapter = new MergeRecycleAdapter(mContext);
        // Each change callback routes to onChanged, so inserts, removals, moves and updates all
        // refresh the same state: the manage button and the clickable flag.
        mergeRecycleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                // A size above 1 means at least one file besides the add tile. With only the add
                // tile the size is 1 and the manage button is hidden; after one PDF is added the
                // size is 2 and it shows.
                if (mergeRecycleAdapter.getAllDatas().size() > 1) {
                    binding.includeTitleBar.tvTitleRight.setVisibility(View.VISIBLE);
                    binding.setClickable(true);
                } else {
                    binding.includeTitleBar.tvTitleRight.setVisibility(View.INVISIBLE);
                    binding.setClickable(false);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            @Override
            public void onStateRestorationPolicyChanged() {
                super.onStateRestorationPolicyChanged();
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }
        });
        // The add tile goes in first; later inserts at getItemCount() - 1 land in front of it.
        mergeRecycleAdapter.addItem(new AddMergeEntity());
        mergeRecycleAdapter.setOnItemClickListener(PDF2MergeActivity.this);
        mergeRecycleAdapter.setOnItemPageSizeSettingsClickListener(this);
        binding.rvPdf2merge.setAdapter(mergeRecycleAdapter);
        // An interstitial ad is requested each time the screen is built.
        AdManager.getInstance().showChapinAd(this);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_SELECTORDOCUMENT) {
                File documentFile = (File) data.getSerializableExtra("RESULT_DATA_FILE");
                String passWord = data.getStringExtra("RESULT_DATA_PDF_PASSWORD");
                // getItemCount() - 1 is the add tile's index. For example, with two files and the
                // add tile (count 3), the new PDF goes to position 2 and the add tile moves to 3.
                mergeRecycleAdapter.addItem(new PdfMergeFileEntity(documentFile.getPath(), passWord), true, mergeRecycleAdapter.getItemCount() - 1);
            } else if (requestCode == REQUESTCODE_SELECTORPAGESIZETYPE) {
                // A default of -1 marks a missing extra, and if either is missing no tile changes.
                int pageSizeType = data.getIntExtra("PAGESIZETYPE", -1);
                int adapterPosition = data.getIntExtra("ADAPTERPOSITION", -1);
                if (pageSizeType != -1 && adapterPosition != -1) {
                    // The cast fails if that position no longer holds an image tile; the exception
                    // is printed and the result is dropped.
                    try {
                        ImgMergeFileEntity imgMergeFileEntity = (ImgMergeFileEntity) mergeRecycleAdapter.getItem(adapterPosition);
                        imgMergeFileEntity.pageSizeType.set(pageSizeType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()) {
            case R.id.iv_left_back:
                onBackPressed();
                break;
            case R.id.tv_title_right:
                // Flips manage mode; the value is never null because initView set it to false.
                pdf2MergeViewModel.showManage.setValue(!pdf2MergeViewModel.showManage.getValue());
                break;
            case R.id.tv_startMerge:
                // Passes the whole list, add tile included; this activity receives the merged file
                // through the Observer callbacks.
                pdf2MergeViewModel.startMergePdf(mergeRecycleAdapter.getAllDatas(),this);
                break;
            case R.id.tv_delete:
                deleteAdapterChecked();
                break;
            // Leaves manage mode without removing anything.
            case R.id.tv_canll:
                pdf2MergeViewModel.showManage.setValue(false);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the buttons in PictureSelectorDialog; each choice first asks for permission behind a
     * confirm prompt.
     */
    public void onDialogButtonClick(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        int id1 = view.getId();
        if (id1 == R.id.tv_pdf) {//选择pdf
            XXPermissionManager.requestPermissionsOnConfirmPopupPrompt(PDF2MergeActivity.this, true, true, "", "\u9009\u62e9\u624b\u673a\u6587\u4ef6\u9700\u8981\u6240\u6709\u6587\u4ef6\u6743\u9650,\u70b9\u51fb\u786e\u5b9a\u8df3\u8f6c\u8bbe\u7f6e\u9875\u9762,\u62d2\u7edd\u83b7\u53d6\u6743\u9650\u5c06\u65e0\u6cd5\u4f7f\u7528\u5f53\u524d\u529f\u80fd", true,
                    VTBStringUtils.getPermissionsPrompt(mContext),
                    new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean has_permissions) {
                            if (has_permissions) {
                                // The picked document returns under REQUESTCODE_SELECTORDOCUMENT
                                // and is added as a PDF tile in onActivityResult.
                                DocumentListActivity.goDocumentListActivityForResult(PDF2MergeActivity.this, 12, REQUESTCODE_SELECTORDOCUMENT);
                            }
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
        } else if (id1 == R.id.tv_picture) {
            // Opens the image-only gallery without the camera; the picks return through onResult.
            XXPermissionManager.requestPermissionsOnConfirmPopupPrompt(PDF2MergeActivity.this, true, true, "", "\u5f53\u524d\u529f\u80fd\u9700\u8981\u4f7f\u7528\u5b58\u50a8\u6743\u9650,\u70b9\u51fb\u786e\u5b9a\u83b7\u53d6", true,
                    VTBStringUtils.getPermissionsPrompt(mContext),
                    new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean result) {
                            if (result) {
                                PictureSelector.create(mContext)
                                        .openGallery(SelectMimeType.ofImage())
                                        .isDisplayCamera(false)
                                        .setImageEngine(PictureSelectorOptions.create())
                                        .forResult(PDF2MergeActivity.this);
                            }
                        }
                    },
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }


    /**
     * 挑选图片回调
     *
     * @param results
     */
    @Override
    public void onResult(ArrayList<LocalMedia> results) {
        // Each picked media is wrapped as an image tile, and the batch is inserted before the add
        // tile in one call.
        List<BaseRecycleEntity> baseRecycleEntities = new ArrayList<>();
        for (LocalMedia temp : results) {
            baseRecycleEntities.add(new ImgMergeFileEntity(temp));
        }
        mergeRecycleAdapter.addAllItem(baseRecycleEntities, true, mergeRecycleAdapter.getItemCount() - 1);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onItemClick(View view, int position, BaseRecycleEntity data) {

        ClickUtils.applyPressedViewAlpha(view);
        // In manage mode a tap only flips the check, on any tile; deleteAdapterChecked still skips
        // the add tile.
        if (data.showSvgManage.get()) {
            data.checked.set(!data.checked.get());
            return;
        }
        // Previewing an image needs storage permission; it opens a one-item preview at index 0.
        if (data.getViewType() == 2) {//图片
            XXPermissionManager.requestPermissionsOnConfirmPopupPrompt(PDF2MergeActivity.this, true, true, "", "\u5f53\u524d\u529f\u80fd\u9700\u8981\u4f7f\u7528\u5b58\u50a8\u6743\u9650,\u70b9\u51fb\u786e\u5b9a\u83b7\u53d6", true,
                    VTBStringUtils.getPermissionsPrompt(mContext),
                    new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean result) {
                            if (result) {
                                ImgMergeFileEntity imgEntity = (ImgMergeFileEntity) data;
                                ArrayList<LocalMedia> localMedias = new ArrayList<>();
                                localMedias.add(imgEntity.getLocalMedia());
                                PictureSelector.create(mContext).openPreview().setImageEngine(PictureSelectorOptions.create()).startActivityPreview(0, false, localMedias);
                            }
                        }
                    },
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        } else if (data.getViewType() == 3) {//pdf
            // Opens the PDF with the password saved on its tile.
            PdfMergeFileEntity pdfEntity = (PdfMergeFileEntity) data;
            DocumentPreviewActivity.goDocumentPreviewActivity(mContext, pdfEntity.getFilePath(), pdfEntity.getPassWord());
        } else if (data.getViewType() == 1) {//添加
            // The add tile opens the source dialog.
            if (ObjectUtils.isEmpty(pictureSelectorDialog)) {
                pictureSelectorDialog = new PictureSelectorDialog(mContext);
                pictureSelectorDialog.setOnButtonClickListener(this::onDialogButtonClick);
                pictureSelectorDialog.initDialog();
            }
            pictureSelectorDialog.show();

        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // The loading dialog stays up from subscription until onError or onComplete.
        showLoadingDialog();
    }

    @Override
    public void onNext(@NonNull File file) {
        // Opens the success screen for the produced file and closes this one.
        ConvertSucceedActivity.goConvertSucceedActivity(mContext, file.getPath());
        finish();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // On error the dialog is hidden and the screen stays open, so the list is kept.
        hideLoadingDialog();
    }

    @Override
    public void onComplete() {
        // Completion hides the dialog and closes the screen.
        hideLoadingDialog();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_pdf2_merge);
    }

    @Override
    public void onItemPageSizeSettingsClickListener(View view, int position, ImgMergeFileEntity data) {
        // The tile position is sent along, so onActivityResult can find the image tile under
        // ADAPTERPOSITION.
        DocumentPageSizeActivity.goDocumentListActivityForResult(this, position, REQUESTCODE_SELECTORPAGESIZETYPE);
    }
}
