/*
 * Holds the encrypt screen's chosen path and runs an encryption on the IO scheduler. The result is
 * handed to the caller's Observer on the main thread.
 */
package com.brarefen.basics.ui.document;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brarefen.basics.utils.DocumentUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * Backs the encrypt screen: the chosen PDF and the encryption, which writes a protected copy with
 * {@link DocumentUtils#EncryptPDFFile(String, String)} off the main thread.
 */
public class PdfEncryptViewModel extends AndroidViewModel {

    /**
     * The chosen PDF's path, for the screen to observe.
     */
    public MutableLiveData<String> filePath = new MutableLiveData<>();

    public PdfEncryptViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Encrypts on the IO scheduler and delivers the protected copy on the main thread; a failure
     * reaches the observer's onError.
     */
    public void startEncrypt(String path, String password, Observer<File> observer) {
        // Under RxJava 3, a null from EncryptPDFFile reaches onError as a NullPointerException.
        // The Disposable goes only to the observer's onSubscribe and this model keeps none, so the
        // observer must dispose it to stop delivery after the screen ends.
        Observable.fromCallable(() -> DocumentUtils.EncryptPDFFile(path, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
