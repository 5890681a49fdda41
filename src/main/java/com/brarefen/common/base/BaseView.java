/*
 * Implemented by views that show and later hide a loading dialog.
 */
package com.brarefen.common.base;

public interface BaseView {
    void showLoadingDialog();

    void hideLoading();
}
