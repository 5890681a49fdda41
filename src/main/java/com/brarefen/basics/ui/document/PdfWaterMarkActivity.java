/*
 * Shows a chosen PDF file and lets the user design a text watermark in a full-screen popup, then
 * passes the settings to ConvertActivity. goPdfWaterMarkActivity puts the path and password into
 * the intent, and initIntentData reads them back in initView and again in onNewIntent. Tapping the
 * add-watermark button builds the popup once and reuses it afterwards. Its listeners push each
 * change straight into a live preview view (waterMartView). On commit, the values are read back
 * from that preview and sent on. currentColorView, df, filePath and passWord are shared between
 * the activity and the popup's listeners.
 */
package com.brarefen.basics.ui.document;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.brarefen.basics.databinding.ActivityPdfWatermarkBinding;
import com.brarefen.basics.databinding.PopupwindowPdfWatermarkBinding;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import java.io.File;
import java.text.DecimalFormat;

public class PdfWaterMarkActivity extends BaseActivity<ActivityPdfWatermarkBinding, BasePresenter> {


    /**
     * Extra keys written by goPdfWaterMarkActivity and read by initIntentData; both sides must use
     * the same constants.
     */
    public static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";
    public static final String INTENT_KEY_PDF_PASSWORD = "INTENT_KEY_PDF_PASSWORD";

    private PdfWaterMarkViewModel pdfWaterMarkViewModel;
    private ViewModelProvider viewModelProvider;
    private String filePath;
    private String passWord;
    /**
     * The colour swatch that currently carries the checked foreground; it is cleared when another
     * swatch is picked, so only one swatch is marked at a time.
     */
    private View currentColorView;

    /**
     * Created on the first call to showFilterPopupWindow and kept, so later openings show the
     * settings left from the previous opening.
     */
    private PopupWindow waterMarkPopupWindow;

    /**
     * Formats the opacity fraction with at most two decimals and drops trailing zeros, so progress
     * 50 gives "0.5". It is created in initView, before the popup can exist.
     */
    private DecimalFormat df;

    public static void goPdfWaterMarkActivity(Context context, String filePath, String passWord) {
        Intent intent = new Intent(context, PdfWaterMarkActivity.class);
        intent.putExtra(INTENT_KEY_FILEPATH, filePath);
        intent.putExtra(INTENT_KEY_PDF_PASSWORD, passWord);
        context.startActivity(intent);
    }


    /**
     * filePath must be present, because new File needs a non-null path; the bound File drives the
     * main layout's file display.
     */
    private void initIntentData() {
        filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);
        passWord = getIntent().getStringExtra(INTENT_KEY_PDF_PASSWORD);
        binding.setFile(new File(filePath));
    }

    private void showFilterPopupWindow() {
        if (ObjectUtils.isEmpty(waterMarkPopupWindow)) {
            final PopupwindowPdfWatermarkBinding popupBinding = PopupwindowPdfWatermarkBinding.inflate(getLayoutInflater());
            waterMarkPopupWindow = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent background, together with focusable and outside-touchable, lets
            // touches outside the content and the back key dismiss the popup.
            waterMarkPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            waterMarkPopupWindow.setFocusable(true);
            waterMarkPopupWindow.setOutsideTouchable(true);
            // Only the bound labels get these starting values; the preview view keeps its own
            // defaults until a listener changes them.
            popupBinding.setDegress(10);
            popupBinding.setFontSize(20);
            popupBinding.setAlphaStr("0.20");
            popupBinding.view1.setForeground(AppCompatResources.getDrawable(mContext, R.mipmap.aa_color_checked));
            currentColorView = popupBinding.view1;
            popupBinding.etText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text is skipped, so clearing the field leaves the preview showing the
                    // last non-empty text.
                    if (ObjectUtils.isNotEmpty(editable)) {
                        popupBinding.waterMartView.setText(editable.toString());
                    }
                }
            });

            popupBinding.setOnClickColorListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.applyPressedViewAlpha(view);
                    if (currentColorView != null) {
                        currentColorView.setForeground(null);
                    }
                    // The tapped swatch's tag must hold a colour string that Color.parseColor
                    // accepts, such as "#RRGGBB"; otherwise parseColor throws
                    // IllegalArgumentException.
                    view.setForeground(AppCompatResources.getDrawable(mContext, R.mipmap.aa_color_checked));
                    currentColorView = view;
                    popupBinding.waterMartView.setFontColor(Color.parseColor(view.getTag().toString()));
                }
            });

            popupBinding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    switch (seekBar.getId()) {
                        case R.id.seekBar_textSize:
                            // Font size is offset by 15, so progress 0 gives 15 and progress 25
                            // gives 40; the preview and the label stay in step.
                            popupBinding.waterMartView.setFontSize(15 + i);
                            popupBinding.setFontSize(15 + i);
                            break;
                        case R.id.seekBar_opacity:
                            // Progress 0–100 is scaled to an alpha of 0–255 with integer division,
                            // so 50 gives 127. The label shows the plain fraction, here "0.5".
                            popupBinding.waterMartView.setTextAlpha(i * 255 / 100);
                            popupBinding.setAlphaStr(df.format(i / 100.0));
                            break;
                        case R.id.seekBar_degress:
                            // Rotation uses the progress value directly as degrees.
                            popupBinding.waterMartView.setDegress(i);
                            popupBinding.setDegress(i);
                            break;

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            popupBinding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                private final int fontTypeFirst = 0;
                private final int fontTypeSecond = 1;
                private final int fontTypeThird = 2;
                private final int fontTypeFourth = 3;

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only spinner positions 0 to 3 are passed to the preview; any other position
                    // leaves the font type unchanged.
                    if (i == fontTypeFirst || i == fontTypeSecond || i == fontTypeThird || i == fontTypeFourth) {
                        popupBinding.waterMartView.setFontType(i);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            popupBinding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.applyPressedViewAlpha(view);
                    switch (view.getId()) {
                        // This cancel id is handled by the popup's own listener and only dismisses
                        // the popup; the activity's handler for the same id finishes the screen.
                        case R.id.tv_cancel:
                            waterMarkPopupWindow.dismiss();
                            break;
                        case R.id.tv_commit:
                            Editable editable = popupBinding.etText.getText();
                            // With empty text, a toast is shown and the popup stays open.
                            if (ObjectUtils.isEmpty(editable)) {
                                ToastUtils.showShort(R.string.contentdontnull);
                                return;
                            }
                            // Values come from the preview rather than the seek bars, so untouched
                            // controls send the preview's defaults.
                            final int degress = popupBinding.waterMartView.getDegress();
                            final int fontSize = popupBinding.waterMartView.getFontSize();
                            final int textAlpha = popupBinding.waterMartView.getTextAlpha();
                            final int fontColor = popupBinding.waterMartView.getFontColor();

                            final int fontype = popupBinding.waterMartView.getFontType();
                            LogUtils.d(textAlpha);
                            // The colour is split into red, green and blue, and opacity travels
                            // separately as textAlpha. filePath is read at click time, so it
                            // reflects any intent received through onNewIntent.
                            ConvertActivity.goConvertAddWaterMarkActivity(mContext, filePath, 17, passWord,
                                    editable.toString(), degress, fontSize, textAlpha,
                                    Color.red(fontColor),Color.green(fontColor),Color.blue(fontColor),fontype);
                            waterMarkPopupWindow.dismiss();
                            break;
                    }
                }
            });

        }
        // Runs on every call, for a freshly built or a reused popup, anchored at the root layout
        // with no offset.
        waterMarkPopupWindow.showAsDropDown(binding.getRoot(), 0, 0);

    }

    @Override
    public void initView() {
        // The provider is created once and reused if initView runs again.
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        pdfWaterMarkViewModel = viewModelProvider.get(PdfWaterMarkViewModel.class);
        df = new DecimalFormat("#.##");
        // Clicks from the main layout go to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
        initIntentData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_pdf_watermark);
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
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_addWaterMark:
                showFilterPopupWindow();
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntentData();
    }
}
