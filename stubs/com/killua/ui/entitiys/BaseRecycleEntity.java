package com.killua.ui.entitiys;

import androidx.databinding.ObservableField;

/**
 * Stand-in for the killua UI library's BaseRecycleEntity: a list item with a checked state, a
 * manage-mode marker, and its row type.
 */
public abstract class BaseRecycleEntity {

    public ObservableField<Boolean> checked = new ObservableField<>(false);

    public ObservableField<Boolean> showSvgManage = new ObservableField<>(false);

    public abstract int getViewType();
}
