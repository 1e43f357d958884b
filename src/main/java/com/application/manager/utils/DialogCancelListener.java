package com.application.manager.utils;

import android.app.Dialog;
import android.view.View;

/* Cancels the dialog when the view is clicked */
final class DialogCancelListener implements View.OnClickListener {
    final Dialog dialog;

    DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // cancel() also fires the dialog's OnCancelListener, unlike dismiss().
        dialog.cancel();
    }
}
