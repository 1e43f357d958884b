// Stand-in for the Google Mobile Ads SDK 20.x (not served here): only the names this app calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
