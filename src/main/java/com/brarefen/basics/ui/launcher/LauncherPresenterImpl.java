/*
 * Forwards the proceed request straight to the view; it starts no work that unsubscribe would need
 * to cancel.
 */
package com.brarefen.basics.ui.launcher;

/**
 * Launch-screen presenter: once consent is settled, the view moves on to the main screen.
 */
public class LauncherPresenterImpl implements LauncherPresenter {

    private final LauncherView view;

    public LauncherPresenterImpl(LauncherView view) {
        this.view = view;
    }

    @Override
    public void proceedToNext() {
        view.toMain();
    }

    @Override
    public void unsubscribe() {
    }
}
