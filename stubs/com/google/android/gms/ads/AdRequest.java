// Stand-in for the Google Mobile Ads SDK 20.x (not served here): only the names this app calls.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
