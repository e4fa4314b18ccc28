/*
 * Runnable that dismisses the dialog it was created with; showSexChangeDialog posts it through a
 * Handler to close the dialog after the animation.
 */
package com.sina.anime.ui.action;

import android.app.Dialog;

final class DismissRunnable implements Runnable {
    private final Dialog dialog;

    private DismissRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    static Runnable create(Dialog dialog) {
        return new DismissRunnable(dialog);
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
