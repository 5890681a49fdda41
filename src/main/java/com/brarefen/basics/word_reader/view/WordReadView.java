/*
 * Shows a document inside this layout by hosting a TbsReaderView. openFile stops and removes any
 * earlier reader and builds a new one. It registers a hierarchy listener before adding the reader,
 * so the listener catches the children the reader adds while opening. It then checks the extension
 * with preOpen and opens the file with a bundle of the path and a temp directory. The listeners
 * recolour a content child and hide a menu child, each detaching after its first match, and close
 * stops the current reader without removing it.
 */
package com.brarefen.basics.word_reader.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.TbsReaderView;
import com.brarefen.basics.utils.FilePathUtils;

/**
 * Each instance holds its own reader in a field, so opening a file in an instance replaces only
 * the reader used by that instance.
 */
public class WordReadView extends FrameLayout implements TbsReaderView.ReaderCallback {

    /**
     * Current reader, null until the first openFile and replaced on each later call; close reads
     * it to stop the reader.
     */
    private TbsReaderView readerView;

    public WordReadView(@NonNull Context context) {
        this(context, null);
    }

    public WordReadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordReadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordReadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /* 获取拓展名 */
    private String getFileExtension(String path) {
        // A null or empty path gives an empty extension.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Takes the text after the last dot, e.g. "/docs/report.docx" gives "docx"; with no dot
        // lastIndexOf is -1, so the whole path comes back.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * @param filePath 打开文件路径
     */
    public void openFile(String filePath) {

        // A null path returns early and leaves any reader already shown in place.
        if (filePath == null) {
            return;
        }
        // The old reader is stopped and all children are removed before a new one is built, so this
        // view holds at most one reader.
        if (readerView != null) {
            readerView.onStop();
        }
        removeAllViews();

        readerView = new TbsReaderView(getContext(), this);
        // Set before addView and openFile so it is already listening when the reader adds its
        // children during loading.
        readerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            // 此方法监听子View添加事件
            @Override
            public void onChildViewAdded(View parent, View child) {
                // 判断子View是否为FrameLayout类型
                if (child instanceof FrameLayout) {
                    // 修改子View背景色
                    FrameLayout frameLayout = (FrameLayout) child;
                    for (int i = 0; i < frameLayout.getChildCount(); i++) {
                        View v = frameLayout.getChildAt(i);
                        // Matched by simple class name; only the first child whose name contains
                        // this text is recoloured, then the loop stops.
                        if (v.getClass().getSimpleName().contains("FileReaderContentView")) {
                            v.setBackgroundColor(Color.parseColor("#F5F6FA"));  //背景色
                            break;
                        }
                    }

                    // 取消注册监听改变事件
                    readerView.setOnHierarchyChangeListener(null);

                    // 注册监听子View添加事件
                    frameLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                        @Override
                        public void onChildViewAdded(View parent, View child) {
                            // 隐藏菜单View
                            if (child.getClass().getSimpleName().equals("MenuView")) {
                                // GONE takes the menu out of layout as well as hiding it, and the
                                // listener is then dropped so later children are left alone.
                                child.setVisibility(GONE);
                                //取消监听子View添加事件
                                frameLayout.setOnHierarchyChangeListener(null);
                            }
                        }

                        @Override
                        public void onChildViewRemoved(View parent, View child) {
                        }
                    });
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        addView(readerView);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);

        // 加载插件保存的路径
        bundle.putString("tempPath", FilePathUtils.getSaveTempDir().getPath());
        // preOpen gets the extension and false, and its result decides whether the bundle is
        // opened or only an error is logged.
        boolean result = readerView.preOpen(getFileExtension(filePath), false);
        if (result) {
            readerView.openFile(bundle);
        } else {
            Log.e("WordReadView", "Type is not support");
        }
    }

    /**
     * The reader reports its actions here, and they are all ignored.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    /**
     * The reader stays attached and stays in the field.
     */
    public void close(){
        if (readerView != null){
            readerView.onStop();
        }
    }
}
