/*
 * Base activity that loads Google Mobile Ads for its subclasses. A loaded interstitial is kept in
 * a field and wired to InterstitialCallback, which clears the field once the ad shows and calls
 * onInterstitialDismissed when it closes. Native ads go to a TemplateView. Setting a layout by
 * resource id calls onContentReady.
 */
package app.adbase;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.TemplateView;

import com.application.manager.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.internal.Preconditions;

public abstract class AdActivityBase extends AppCompatActivity {
    /**
     * Null before a load succeeds, after a failed load and once the ad has shown, so callers must
     * check it before showing.
     */
    private InterstitialAd interstitialAd;

    // Called after setContentView has set the layout.
    protected abstract void onContentReady();

    // Called when a shown interstitial ad is dismissed.
    protected abstract void onInterstitialDismissed();

    /**
     * The load is asynchronous: the field changes only when the callback below runs, so an
     * immediate getInterstitialAd still returns the old value.
     */
    public final void loadInterstitialAd() {
        String adUnitId = this.getString(R.string.interstitial_ad_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d("Ads Util -- ", "Ad was loaded.");
                setInterstitialAd(interstitialAd);
                interstitialAd.setFullScreenContentCallback(new InterstitialCallback(AdActivityBase.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("Ads Util -- ", adError.getMessage());
                // A failed reload leaves no earlier ad stored.
                setInterstitialAd(null);
            }
        };
        // Each check throws NullPointerException with its message when its argument is null.
        Preconditions.checkNotNull(this, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
        InterstitialAd.load(this, adUnitId, adRequest, loadCallback);
    }

    /**
     * Initializes the SDK on every call with a listener that ignores the result, then requests one
     * native ad for the given view.
     */
    public final void loadNativeAd(TemplateView templateView) {
        NoOpAdListener listener = NoOpAdListener.INSTANCE;
        MobileAds.initialize(this, listener);
        AdLoader.Builder builder = new AdLoader.Builder(this, this.getString(R.string.native_advanced_ad_id));
        builder.forUnifiedNativeAd(new NativeAdLoadedCallback(templateView));
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

    public final void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = this.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's home button closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Only this resource-id overload runs the hook, after the layout is set so that subclasses
        // can find its views.
        super.setContentView(layoutResId);
        this.onContentReady();
    }
}
