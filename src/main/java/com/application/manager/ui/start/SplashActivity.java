/*
 * Runs the launch screen: it starts the mobile ads SDK, resets the interstitial counters, picks
 * the night mode and fills three text views with the device brand, model and screen size. A
 * background thread waits half a second, then opens DashboardActivity and finishes this one. The
 * text views are filled on the calling thread in the meantime. Views are found through
 * findCachedView, which keeps each findViewById result by id.
 */
package com.application.manager.ui.start;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

import app.adbase.AdActivityBase;

import com.application.manager.R;
import com.application.manager.ui.dashboard.DashboardActivity;
import com.application.manager.utils.SessionManager;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

/**
 * This is the start Activity of the app. It shows the device details
 * briefly and then opens [DashboardActivity].
 */
public final class SplashActivity extends AdActivityBase {

    private HashMap viewCache;

    /**
     * Sets the theme, starts the next Activity and shows the device details.
     */
    @Override
    protected void onContentReady() {
        /* Initialize the Mobile Ad SDK */
        MobileAds.initialize(this, InitializationListener.instance);

        // Count 2 and random number 2 are equal, so DashboardActivity.onResult takes its
        // interstitial branch on the first app click after launch. That branch then stores a
        // random number from nextInt(5) + 3, which is 3 to 7, and resets the count to 1.
        final SessionManager sessionManager = new SessionManager(this);
        sessionManager.setCount(2);
        sessionManager.setRandomNumber(2);

        final boolean darkMode = sessionManager.isDarkMode();
        // A stored dark preference forces night mode; otherwise the mode follows whether the
        // current configuration's uiMode reports night.
        if (!darkMode) {
            Resources resources = getResources();
            boolean isDarkMode = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

            if (!isDarkMode) {
                /* Set the night mode */
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                /* Set the night mode */
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } else {
            /* Set the night mode */
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    // This runs off the UI thread, so the 500 ms delay does not hold up the text
                    // views being filled below.
                    sleep(500);

                    // Starts the next activity
                    Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {
                    // If the sleep is interrupted or the start throws, the trace is printed and
                    // the dashboard is not opened from here.
                    e.printStackTrace();
                }
            }
        }.start();

        /* Update device brand, model and dimensions to be displayed */
        TextView textViewDeviceBrand = (AppCompatTextView) findCachedView(R.id.tvDeviceBrand);
        String manufacturer = Build.MANUFACTURER;
        String upperCase = manufacturer.toUpperCase();
        textViewDeviceBrand.setText(upperCase);

        TextView textDeviceModel = (AppCompatTextView) findCachedView(R.id.tvDeviceModel);
        textDeviceModel.setText(Build.MODEL);

        TextView textViewDeviceDimensions = (AppCompatTextView) findCachedView(R.id.tvDeviceDimensions);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width then height in pixels, e.g. a 1080 by 2340 display reads 1080x2340.
        textViewDeviceDimensions.setText(size.x + "x" + size.y);
    }

    /**
     * Nothing to do here.
     */
    @Override
    protected void onInterstitialDismissed() {
    }

    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null lookup is cached too, but since get returns null for it, findViewById is called
        // again next time.
        View viewObject = (View) viewCache.get(viewId);
        if (viewObject == null) {
            viewObject = findViewById(viewId);
            viewCache.put(viewId, viewObject);
        }
        return viewObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
