/*
 * Gives the pay module's share of the data binding lookup: both getDataBinder forms return null
 * for any layout, and getLayoutId returns 0 for any tag, so no view of this module ever gets a
 * binding from here.
 */
package com.brarefen.modulepay;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The pay module's data binder mapper. Its one screen, VipActivity, builds its views in code, so the
 * module has no binding layouts and only the variable id 0 ("_all").
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A null answer means this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than 0 has no name and yields null.
        return localId == 0 ? "_all" : null;
    }
}
