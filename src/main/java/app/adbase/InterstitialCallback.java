/*
 * Relays an interstitial's full-screen events to the owning AdActivityBase. Showing clears the
 * owner's stored ad, so the owner no longer holds it; dismissal calls the owner's
 * onInterstitialDismissed; a show failure is only logged.
 */
package app.adbase;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCallback extends FullScreenContentCallback {
    final AdActivityBase owner;

    InterstitialCallback(AdActivityBase owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("Interstitial Ads", "Ad showed fullscreen content.");
        this.owner.setInterstitialAd(null);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The owner's stored ad is left in place here.
        Log.d("Interstitial Ads", "Ad failed to show.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("Interstitial Ads", "Ad was dismissed.");
        this.owner.onInterstitialDismissed();
    }
}
