/*
 * Empty AndroidViewModel that holds only the Application; the watermark screen fetches it but
 * keeps no state in it.
 */
package com.brarefen.basics.ui.document;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class PdfWaterMarkViewModel extends AndroidViewModel {


    public PdfWaterMarkViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
