package com.luck.picture.lib.Iu4e28L;

import java.util.ArrayList;

/**
 * Stand-in for PictureSelector's OnResultCallbackListener (under the obfuscated name the app
 * uses): told what was picked, or that the pick was cancelled.
 */
public interface u4e28lu4e28<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
