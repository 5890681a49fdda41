/*
 * Loads a page list for a PDF with Android's PdfRenderer and extracts chosen pages into a new file
 * with PdfFileEditor. initPageDatas opens the file read-only and builds one PdfPageInfoEntity per
 * page, each given the same renderer. It posts the list to pdfPageInfoEntitys, then closes any
 * previous renderer and keeps the new one. That renderer stays open until the next load or
 * onCleared. startSplitPdf runs splitPdf on the io scheduler and delivers the output file on the
 * main thread.
 */
package com.brarefen.basics.ui.document;

import android.app.Application;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aspose.pdf.facades.PdfFileEditor;
import com.blankj.utilcode.util.LogUtils;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.brarefen.basics.entitys.PdfPageInfoEntity;
import com.brarefen.basics.utils.FilePathUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDF2SplitViewModel extends AndroidViewModel {
    public PDF2SplitViewModel(@NonNull Application application) {
        super(application);
    }
    /**
     * Holds the current page entries; the split screen observes it to fill its grid.
     */
    public MutableLiveData<List<BaseRecycleEntity>> pdfPageInfoEntitys = new MutableLiveData<>();
    /**
     * The renderer of the pages shown; it owns its file descriptor and closes it with itself.
     */
    private PdfRenderer currentRenderer;

    /**
     * Nulling the field after close makes repeated calls no-ops.
     */
    private void closeRenderer() {
        if (currentRenderer != null) {
            currentRenderer.close();
            currentRenderer = null;
        }
    }

    /**
     * Releases the open renderer when the ViewModel's owner is finished.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        closeRenderer();
    }
    private File splitPdf(String filePath, List<BaseRecycleEntity> pageEndtitys) {
        PdfFileEditor pdf = new PdfFileEditor();
        int[] pageNumbers = new int[pageEndtitys.size()];
        for (int i = 0; i < pageEndtitys.size(); i++) {
            // Renderer indices are zero-based while extract takes one-based page numbers, so
            // chosen indices 0 and 2 become pages 1 and 3.
            pageNumbers[i] = ((PdfPageInfoEntity)pageEndtitys.get(i)).pageIndex+1;
        }
        // Output name is the current millisecond time plus .pdf in the document save directory.
        File file = new File(FilePathUtils.getSaveDocumentDirPath(),  System.currentTimeMillis()+".pdf");
        pdf.extract(filePath, pageNumbers, file.getPath());
        return file;
    }

    /**
     * Throws IOException if the file cannot be opened or PdfRenderer rejects it; setValue requires
     * the main thread, which the caller's direct call satisfies.
     */
    public void initPageDatas(String filePath,String passWord) throws IOException {
        LogUtils.d(filePath);
        List<BaseRecycleEntity> dataList = new ArrayList<>();
        ParcelFileDescriptor open = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer = new PdfRenderer(open);
        int pageCount = pdfRenderer.getPageCount();
        // One entry per page, index 0 to pageCount - 1, all sharing pdfRenderer.
        for (int i = 0; i < pageCount; i++) {
            PdfPageInfoEntity pdfPageInfoEntity = new PdfPageInfoEntity(pdfRenderer, i);
            dataList.add(pdfPageInfoEntity);
        }
        pdfPageInfoEntitys.setValue(dataList);
        // The old renderer is closed only after the new list is posted, so observers have already
        // switched to the new entries when it closes.
        closeRenderer();
        currentRenderer = pdfRenderer;
    }
    public void startSplitPdf(String filePath,List<BaseRecycleEntity> pageEndtitys,Observer<File> observer) {
        Observable<File> observable = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<File> emitter) throws Throwable {
                // Exceptions from splitPdf reach the observer's onError through Observable.create.
                File file = splitPdf(filePath,pageEndtitys);
                emitter.onNext(file);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
