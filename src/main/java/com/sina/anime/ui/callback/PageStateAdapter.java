/*
 * Abstract no-op base for OnPageStateListener, so subclasses override only the show, hide or error
 * events they need.
 */
package com.sina.anime.ui.callback;

public abstract class PageStateAdapter implements OnPageStateListener {

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onError() {

    }

}
