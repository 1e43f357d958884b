/*
 * Click listener that ignores every click; its single shared instance is attached to the share
 * icon.
 */
package com.application.manager.ui.apps.info;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
    }
}
