/*
 * Presenter contract for the launch screen, called after consent to move on.
 */
package com.brarefen.basics.ui.launcher;

import com.brarefen.common.base.BasePresenter;

public interface LauncherPresenter extends BasePresenter {
    public void proceedToNext();

}
