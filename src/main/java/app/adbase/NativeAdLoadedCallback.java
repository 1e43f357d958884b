/*
 * Receives a loaded native ad for one TemplateView, makes the view visible and hands the ad to it.
 */
package app.adbase;

import android.view.View;

import app.ads.TemplateView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Objects;

final class NativeAdLoadedCallback implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final TemplateView templateView;

    NativeAdLoadedCallback(TemplateView templateView) {
        this.templateView = templateView;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this.templateView.setVisibility(View.VISIBLE);
        // Throws NullPointerException on a null ad, after the view has already been made visible.
        Objects.requireNonNull(ad);
        this.templateView.setNativeAd(ad);
    }
}
