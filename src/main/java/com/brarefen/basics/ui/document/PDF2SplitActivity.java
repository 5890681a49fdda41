/*
 * Shows every page of a PDF as a checkable tile in a three-column grid and extracts the checked
 * pages into a new PDF. initView reads the file path and password from the launching Intent, gets
 * PDF2SplitViewModel, observes its page list so each update replaces the adapter's items, and then
 * asks the view model to load the pages. The items' checked flags are the selection state. The
 * start button's clickable state is recomputed after each list update or tile tap. The activity is
 * itself the RxJava observer of the split: the loading dialog shows on subscribe and hides on
 * complete or error, and the received file opens the success screen.
 */
package com.brarefen.basics.ui.document;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.killua.ui.helper.MyItemTouchHelperCallBack;
import com.brarefen.basics.adapter.MergeRecycleAdapter;
import com.brarefen.basics.databinding.ActivityPdf2SplitBinding;
import com.brarefen.basics.utils.DocumentUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDF2SplitActivity extends BaseActivity<ActivityPdf2SplitBinding, BasePresenter> implements BaseRecyclerAdapter.OnItemClickListener<BaseRecycleEntity>, Observer<File> {
    private MergeRecycleAdapter mergeRecycleAdapter;
    public static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";
    public static final String INTENT_KEY_PDFPASSWORD = "INTENT_KEY_PDFPASSWORD";
    private String filePath;
    private String passWord;
    private PDF2SplitViewModel pdf2SplitViewModel;
    private ViewModelProvider viewModelProvider;

    /**
     * The button is enabled only if at least one item is checked; the loop stops at the first
     * checked item, and an empty list leaves it false.
     */
    private void checkClickable() {
        boolean clickable = false;
        for (int i = 0; i < mergeRecycleAdapter.getItemCount(); i++) {
            BaseRecycleEntity item = mergeRecycleAdapter.getItem(i);
            if (item.checked.get()) {
                clickable = true;
                break;
            }
        }
        binding.setClickable(clickable);
    }

    /**
     * Marks the button clickable without checking the item count; with no items, a later tap on
     * start reaches the empty-selection toast in onClickCallback.
     */
    private void checkedAll() {
        for (int i = 0; i < mergeRecycleAdapter.getItemCount(); i++) {
            BaseRecycleEntity come = mergeRecycleAdapter.getItem(i);
            come.checked.set(true);
        }
        binding.setClickable(true);
    }

    /**
     * Both values travel as Intent extras under the keys above and are read back in initView; a
     * null password is passed through unchanged.
     */
    public static void goPDF2SplitActivity(Context context, String filePath, String passWord) {
        Intent intent = new Intent(context, PDF2SplitActivity.class);
        intent.putExtra(INTENT_KEY_FILEPATH, filePath);
        intent.putExtra(INTENT_KEY_PDFPASSWORD, passWord);
        context.startActivity(intent);
    }

    @Override
    public void bindEvent() {
    }

    /**
     * Clears every checked flag and disables the start button.
     */
    private void uncheckedAll() {
        for (int i = 0; i < mergeRecycleAdapter.getItemCount(); i++) {
            BaseRecycleEntity come = mergeRecycleAdapter.getItem(i);
            come.checked.set(false);
        }
        binding.setClickable(false);
    }

    @Override
    public void initView() {
        filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);
        passWord = getIntent().getStringExtra(INTENT_KEY_PDFPASSWORD);
        // The provider is created once per activity instance, and the ViewModel it returns is
        // scoped to this activity.
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        pdf2SplitViewModel = viewModelProvider.get(PDF2SplitViewModel.class);
        binding.includeTitleBar.setTitleStr(DocumentUtils.getFunctionName(13));
        // The right title starts with the deselect-all text, so the first tap on it runs
        // uncheckedAll and switches the text to select-all.
        binding.includeTitleBar.setTitleStrRight(StringUtils.getString(R.string.unchecked_all));
        binding.setOnClickListener(this::onClickCallback);
        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        binding.rvPdf2split.setLayoutManager(layoutManager);
        ItemTouchHelper.Callback myItemTouchHelperCallBack = new MyItemTouchHelperCallBack();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallBack);
        itemTouchHelper.attachToRecyclerView(binding.rvPdf2split);
        binding.rvPdf2split.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each tile gets 2dp on every side, so neighbouring tiles are 4dp apart and the
                // grid edge keeps 2dp.
                int dp2 = ConvertUtils.dp2px(2.0F);
                outRect.top = dp2;
                outRect.bottom = dp2;
                outRect.left = dp2;
                outRect.right = dp2;
            }
        });

        // The adapter must exist before the LiveData observer below is registered, because the
        // observer writes into it.
        mergeRecycleAdapter = new MergeRecycleAdapter(mContext);
        mergeRecycleAdapter.setOnItemClickListener(this);
        binding.rvPdf2split.setAdapter(mergeRecycleAdapter);
        pdf2SplitViewModel.pdfPageInfoEntitys.observe(this, new androidx.lifecycle.Observer<List<BaseRecycleEntity>>() {
            @Override
            public void onChanged(List<BaseRecycleEntity> baseRecycleEntities) {
                // Each emission replaces all items rather than appending.
                mergeRecycleAdapter.addAllAndClear(baseRecycleEntities);
                checkClickable();
            }
        });
        // Loading runs synchronously here. An IOException is only printed, and no page list is
        // posted, so the grid stays empty.
        try {
            pdf2SplitViewModel.initPageDatas(filePath, passWord);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.tv_title_right) {
            // Chooses the action by comparing the button's current text with the two string
            // resources; text matching neither does nothing.
            if (binding.includeTitleBar.tvTitleRight.getText().toString().equals(StringUtils.getString(R.string.checked_all))) {
                checkedAll();
                binding.includeTitleBar.tvTitleRight.setText(StringUtils.getString(R.string.unchecked_all));
            } else if (binding.includeTitleBar.tvTitleRight.getText().toString().equals(StringUtils.getString(R.string.unchecked_all))) {
                uncheckedAll();
                binding.includeTitleBar.tvTitleRight.setText(StringUtils.getString(R.string.checked_all));
            }
        } else if (id == R.id.tv_startSplit) {
            // Checked entries are collected in adapter order, and that order becomes the order of
            // page numbers handed to startSplitPdf.
            List<BaseRecycleEntity> allDatas = mergeRecycleAdapter.getAllDatas();
            List<BaseRecycleEntity> chooseDatas = new ArrayList<>();
            for (int i = 0; i < allDatas.size(); i++) {
                if (allDatas.get(i).checked.get()) {
                    chooseDatas.add(allDatas.get(i));
                }
            }
            // An empty selection shows a toast instead of starting a split.
            if (chooseDatas.size() > 0) {
                pdf2SplitViewModel.startSplitPdf(filePath, chooseDatas, this);
            } else {
                ToastUtils.showShort(R.string.contentdontnull);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set right after super.onCreate.
        setDataBindingLayout(R.layout.activity_pdf2_split);
    }

    @Override
    public void onComplete() {
        // Hides the dialog shown in onSubscribe.
        hideLoadingDialog();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Hides the dialog; no message is shown for the failure.
        hideLoadingDialog();
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Called when startSplitPdf subscribes this activity, before the split starts on the io
        // thread.
        showLoadingDialog();
    }

    @Override
    public void onItemClick(View v, int position, BaseRecycleEntity bean) {
        // Flips the tapped tile's flag and re-evaluates the start button.
        bean.checked.set(!bean.checked.get());
        checkClickable();
    }

    @Override
    public void onNext(@NonNull File file) {
        // Opens the success screen for the new file and closes this screen.
        ConvertSucceedActivity.goConvertSucceedActivity(mContext, file.getPath());
        finish();
    }
}
