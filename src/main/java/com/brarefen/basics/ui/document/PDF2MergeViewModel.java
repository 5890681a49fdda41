/*
 * Merges a list of PDF and image entries into one new PDF on a background thread and delivers the
 * saved file to an observer on the main thread. startMergePdf wraps mergePdf in an Observable that
 * runs on the io scheduler. mergePdf walks the entries in list order: for each PDF entry it
 * appends every page of that file, opened with the entry's password, and for each image entry it
 * calls addBMPtoPDF to add one new page; entries of any other type are skipped. The merged
 * document is saved as a new file in the document save directory.
 */
package com.brarefen.basics.ui.document;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aspose.pdf.Document;
import com.aspose.pdf.Image;
import com.aspose.pdf.Page;
import com.aspose.pdf.PageCollection;
import com.blankj.utilcode.util.ObjectUtils;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.brarefen.basics.entitys.ImgMergeFileEntity;
import com.brarefen.basics.entitys.PdfMergeFileEntity;
import com.brarefen.basics.utils.DocumentPageSizeUtils;
import com.brarefen.basics.utils.FilePathUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class PDF2MergeViewModel extends AndroidViewModel {
    public PDF2MergeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 文件管理页是否展示
     */
    public MutableLiveData<Boolean> showManage = new MutableLiveData<>();

    /**
     * Output page order follows list order, so [PDF of 3 pages, image, PDF of 2 pages] gives 6
     * pages: 1–3 from the first file, page 4 holding the image, and 5–6 from the last file; a
     * wrong password or unreadable path throws out of the Document constructor and aborts the
     * whole merge.
     */
    private File mergePdf(List<BaseRecycleEntity> entitys) {
        Document document = new Document();
        for (int i = 0; i < entitys.size(); i++) {
            BaseRecycleEntity baseRecycleEntity = entitys.get(i);
            if (baseRecycleEntity instanceof PdfMergeFileEntity) {
                PdfMergeFileEntity pdfMergeFileEntity = (PdfMergeFileEntity) baseRecycleEntity;
                String filePath = pdfMergeFileEntity.getFilePath();
                String passWord = pdfMergeFileEntity.getPassWord();
                Document document_ = new Document(filePath, passWord);
                PageCollection pages_ = document_.getPages();
                document.getPages().add(pages_);
            } else if (baseRecycleEntity instanceof ImgMergeFileEntity) {
                addBMPtoPDF(document, (ImgMergeFileEntity) baseRecycleEntity);
            }
        }
        // The name is the current millisecond time followed by a fixed suffix and the .pdf
        // extension, inside the directory returned by FilePathUtils.
        File file = new File(FilePathUtils.getSaveDocumentDirPath(), System.currentTimeMillis() + "_PDF合并" + ".pdf");
        document.save(file.getPath());
        return file;
    }

    /**
     * Appends one page sized by the entry's page-size type and places the image on it as a
     * paragraph; the page is added before the image file is opened.
     */
    public void addBMPtoPDF(Document doc, ImgMergeFileEntity entity) {
        Page pdfPage = doc.getPages().add();
        // A null or empty key falls back to size type 1. pageSize[0] and pageSize[1] are then
        // passed to setPageSize as width and height.
        Integer key = entity.pageSizeType.get();
        Double[] pageSize ;
        if (ObjectUtils.isNotEmpty(key)) {
            pageSize = DocumentPageSizeUtils.getPageSize(key);
        } else {
            pageSize = DocumentPageSizeUtils.getPageSize(1);
        }

        FileInputStream imageStream = null;
        try {
            imageStream = new FileInputStream(entity.getFilePath());
        } catch (FileNotFoundException e) {
            // Returning here leaves the page already added by doc.getPages().add() in the document
            // with no image on it.
            return;
        }

        /* Add image to page  */
        pdfPage.setPageSize(pageSize[0], pageSize[1]);
        Image image = new Image();
        image.setImageStream(imageStream);
        pdfPage.getParagraphs().add(image);
    }

    /**
     * Errors thrown by mergePdf inside subscribe are routed by Observable.create to the observer's
     * onError. The observer's callbacks run on the main thread because of observeOn.
     */
    public void startMergePdf(List<BaseRecycleEntity> entitys, Observer<File> observer) {
        Observable<File> observable = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<File> emitter) throws Throwable {
                // Emits at most one item, the saved merged file.
                emitter.onNext(mergePdf(entitys));
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


}
