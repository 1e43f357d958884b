/*
 * Shared listener for MobileAds.initialize that ignores the initialization status; loadNativeAd
 * passes its single INSTANCE.
 */
package app.adbase;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class NoOpAdListener implements OnInitializationCompleteListener {
    public static final NoOpAdListener INSTANCE = new NoOpAdListener();

    NoOpAdListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
