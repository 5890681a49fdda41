/*
 * Holds the converted file in LiveData for ConvertSucceedActivity, which sets it on each onStart
 * and reads it for preview and share; as an AndroidViewModel it outlives configuration changes.
 */
package com.brarefen.basics.ui.document;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

public class ConvertSucceedViewModel extends AndroidViewModel {
   public MutableLiveData<File> convertFile=new MutableLiveData<File>();
    public ConvertSucceedViewModel( @NonNull Application application) {
        super(application);
    }
}
