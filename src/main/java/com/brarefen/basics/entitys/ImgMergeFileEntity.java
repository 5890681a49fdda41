/*
 * Wraps one picked image (a LocalMedia) as a recycler item of view type 2, starting unchecked with
 * the manage icon hidden, and reports the image's real path as its file path.
 */
package com.brarefen.basics.entitys;

import androidx.databinding.ObservableField;

import com.killua.ui.entitiys.BaseRecycleEntity;
import com.luck.picture.lib.entity.LocalMedia;

public class ImgMergeFileEntity extends BaseRecycleEntity {
    private LocalMedia localMedia;
    /**
     * Left unset, so null, by the constructor; being observable, bound views see whatever value is
     * set later.
     */
    public ObservableField<Integer> pageSizeType = new ObservableField<>();

    public ImgMergeFileEntity( LocalMedia localMedia ){
        this.localMedia = localMedia;
        checked.set(false);
        showSvgManage.set(false);
    }

    /**
     * Delegates to the held LocalMedia, so a null localMedia from the constructor or setter makes
     * this call throw NullPointerException.
     */
    public String getFilePath(){
        return localMedia.getRealPath();
    }


    @Override
    public int getViewType() {
        return 2;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
