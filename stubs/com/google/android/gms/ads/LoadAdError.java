// Stand-in for the Google Mobile Ads SDK 20.x (not served here): only the names this app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
