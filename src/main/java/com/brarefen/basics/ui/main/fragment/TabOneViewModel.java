/*
 * A view model with no state beyond its application; TabOneFragment obtains it through a
 * fragment-scoped provider.
 */
package com.brarefen.basics.ui.main.fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class TabOneViewModel extends AndroidViewModel {

    public TabOneViewModel(@NonNull Application application) {
        super(application);
    }
}
