package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

/**
 * Stand-in for PictureSelector's OnResultCallbackListener: told what was picked, or that the
 * pick was cancelled.
 */
public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
