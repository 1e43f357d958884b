package com.application.manager.ui.start;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stateless, so one shared instance serves every SDK initialisation call, and completion needs no
 * handling.
 */
final class InitializationListener implements OnInitializationCompleteListener {
    public static final InitializationListener instance = new InitializationListener();

    /**
     * Called once the mobile ads SDK has finished initialising; nothing to do.
     *
     * @param initializationStatus Status parameter comes with callback.
     */
    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {
    }
}
