/*
 * Callback for a click on an adapter item; it receives the clicked view, the position and an
 * untyped object.
 */
package com.brarefen.common.baseUi.baseAdapter;

import android.view.View;

public interface BaseAdapterOnClick {
    void baseOnClick(View view, int position, Object obj);
}
