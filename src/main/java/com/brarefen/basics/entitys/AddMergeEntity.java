/*
 * A recycler list item that carries no data of its own; it starts unchecked with the manage icon
 * hidden and reports view type 1, which sets it apart from the file and page items.
 */
package com.brarefen.basics.entitys;

import com.killua.ui.entitiys.BaseRecycleEntity;

public class AddMergeEntity extends BaseRecycleEntity {

    public AddMergeEntity(){
        checked.set(false);
        showSvgManage.set(false);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
