// Stand-in for the Google Mobile Ads SDK 20.x (not served here): only the names this app calls.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
