/*
 * Holds the current function type as LiveData, which survives configuration changes, so the list
 * screen's observer refilters on each change.
 */
package com.brarefen.basics.ui.document;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class DocumentListViewModel extends AndroidViewModel {
    MutableLiveData<Integer> functionType = new MutableLiveData<>();

    public DocumentListViewModel(@NonNull Application application) {
        super(application);
    }
}
