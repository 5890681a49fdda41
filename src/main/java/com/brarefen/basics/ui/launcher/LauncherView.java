/*
 * View contract through which the launch screen moves on to the main screen.
 */
package com.brarefen.basics.ui.launcher;

import com.brarefen.common.base.BaseView;

public interface LauncherView extends BaseView {
    public void toMain();
}
