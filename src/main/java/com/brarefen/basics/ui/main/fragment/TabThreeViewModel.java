/*
 * Keeps this tab's list state across configuration changes: the sort code, the filter label and
 * the accepted extensions, which the fragment seeds, observes and filters by.
 */
package com.brarefen.basics.ui.main.fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class TabThreeViewModel extends AndroidViewModel {
    public MutableLiveData<Integer> sortType = new MutableLiveData<>();

    public MutableLiveData<String> filterName = new MutableLiveData<>();
    public MutableLiveData<String[]> filterFormat = new MutableLiveData<>();
    public TabThreeViewModel(@NonNull Application application) {
        super(application);
    }
}
