package com.application.manager.ui.dashboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.adbase.AdActivityBase;
import app.adbase.BaseFragment;
import app.ads.TemplateView;
import app.apps.list.InstalledAppsFragment;
import app.applist.SystemAppsFragment;
import app.retry.PermissionRequester;

import com.application.manager.R;
import com.application.manager.ui.apps.info.AppInformationActivity;
import com.application.manager.ui.apps.info.ListCallback;
import com.application.manager.utils.AMApplication;
import com.application.manager.utils.AppPreferences;
import com.application.manager.utils.ResultListener;
import com.application.manager.utils.SessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.HashMap;

import kotlin.random.Random;

/**
 * This Activity is shown to the user after finish interacting with
 * [SplashActivity].
 */
public final class DashboardActivity extends AdActivityBase implements ResultListener {

    private HashMap viewCache;
    private SessionManager sessionManager;
    /**
     * Last clicked app. It starts as an empty PackageInfo and is read later by
     * onInterstitialDismissed and SaveDialogFunction, so it must be set before either of them
     * runs.
     */
    private PackageInfo packageInfo = new PackageInfo();

    /**
     * Sets up the ads, the app's folder and the first fragment once the content is ready.
     */
    @Override
    protected void onContentReady() {
        /* Setup the ad views */
        loadNativeAd((TemplateView) findCachedView(R.id.templateView));
        loadInterstitialAd();

        sessionManager = new SessionManager(this);

        /* Make sure the app's folder exists */
        final AppPreferences appPreferences = AMApplication.requireAppPreferences();
        File backupDir = new File(appPreferences.getSaveDirectory());

        // mkdir creates only the last folder of the path, so the parent folders must already
        // exist.
        if (!backupDir.exists()) {
            backupDir.mkdir();
        }
        /* Initialise the Fragment and show in the FrameLayout */
        InstalledAppsFragment fragment = new InstalledAppsFragment();
        String title = getString(R.string.title_installed);

        /* Pass to showFragment() to display Fragment on FrameLayout. */
        showFragment(fragment, title);

        /* Switch the fragment when a bottom navigation item is selected */
        BottomNavigationView navigationView = (BottomNavigationView) findCachedView(R.id.navigationView);
        // Returning true keeps the tapped item shown as selected.
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                selectNavigationItem(DashboardActivity.this, item);
                return true;
            }
        });
    }

    /**
     * Called when a fragment is attached to this Activity.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // The first InstalledAppsFragment from onContentReady gets its listener only here, as do
        // ones the framework restores. Only InstalledAppsFragment is handled here.
        if (fragment instanceof InstalledAppsFragment) {
            ((InstalledAppsFragment) fragment).setItemClickListener(this);
        }
    }

    /**
     * Callback used when an apps item is
     * clicked in the [InstalledAppsFragment] and [SystemAppsFragment].
     */
    @Override
    public void onResult(Object result, int viewOrigin) {
        /* Initialising the parameter packageInfo */
        packageInfo = (PackageInfo) result;

        // viewOrigin 0 opens the app details, 1 runs the save flow and 2 the share flow, and both
        // of those first ask for storage permissions. Any other value does nothing.
        if (viewOrigin == 0) {
            /* Show the interstitial ad once the click counter reaches the random number */
            int randomNumber = sessionManager.getRandomNumber();
            // Ad counter example: with a target of 4 and a count of 1, three clicks raise the
            // count to 4, and the fourth click shows the ad.
            if (randomNumber == sessionManager.getCount()) {
                /* Get a random number to show the Interstitial Ad */
                sessionManager.setRandomNumber(Random.Default.nextInt(5) + 3);
                // The count restarts at 1 and the target is at least 3, so the count always climbs
                // to meet the target.
                sessionManager.setCount(1);

                /* Check the interstitialAd is null then push to AppInformationActivity */
                if (getInterstitialAd() != null) {
                    /* Display InterstitialAd if it's available */
                    getInterstitialAd().show(DashboardActivity.this);
                    // The details screen is opened from onInterstitialDismissed instead, using the
                    // packageInfo stored above.
                    return;
                }

                /* Launch the AppInformationActivity holding the AppInformationFragment */
                Intent intent = new Intent(DashboardActivity.this, AppInformationActivity.class);
                intent.putExtra("app_info", packageInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
            } else {
                sessionManager.setCount(sessionManager.getCount() + 1);
                /* Launch the AppInformationActivity holding the AppInformationFragment */
                Intent intent = new Intent(DashboardActivity.this, AppInformationActivity.class);
                intent.putExtra("app_info", packageInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
            }
        } else if (viewOrigin == 1) {
            PermissionRequester.Builder builder_save = new PermissionRequester.Builder(DashboardActivity.this);
            builder_save.withPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            builder_save.onGranted(new SaveDialogFunction(DashboardActivity.this));
            builder_save.onDenied(ListCallback.noOp);
            builder_save.onRationale(ListCallback.failure);
            builder_save.start();
        } else if (viewOrigin == 2) {
            PermissionRequester.Builder builder_share = new PermissionRequester.Builder(DashboardActivity.this);
            builder_share.withPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            builder_share.onGranted(new ShareApkFunction(DashboardActivity.this));
            builder_share.onDenied(ListCallback.noOp);
            builder_share.onRationale(ListCallback.failure);
            builder_share.start();
        }
    }

    /**
     * Lets SaveDialogFunction read the private packageInfo field.
     */
    public static final PackageInfo getPackageInfo(DashboardActivity activity) {
        return activity.packageInfo;
    }

    /**
     * Callback used when the user selects an item of the
     * [BottomNavigationView]. The selected item is received as a parameter.
     */
    public static final void selectNavigationItem(DashboardActivity activity, MenuItem item) {
        /* Store the reference of the fragment to replace in the frame layout */
        BaseFragment fragment;
        String title;

        // Each selection builds a new fragment instance with this activity as its listener.
        item.setChecked(true);
        switch (item.getItemId()) {
            case R.id.navigationInstalled:
                /* Initialise the Fragment and show in the FrameLayout */
                InstalledAppsFragment installedAppsFragment = new InstalledAppsFragment();
                installedAppsFragment.setItemClickListener(activity);
                fragment = installedAppsFragment;
                title = activity.getString(R.string.title_installed);
                break;

            case R.id.navigationSystem:
                /* Initialise the Fragment and show in the FrameLayout */
                SystemAppsFragment systemAppsFragment = new SystemAppsFragment();
                systemAppsFragment.setItemClickListener(activity);
                fragment = systemAppsFragment;
                title = activity.getString(R.string.title_system);
                break;

            // Unknown items leave the current fragment and title unchanged.
            default:
                return;
        }

        /* Pass to showFragment() to display Fragment on FrameLayout. */
        activity.showFragment(fragment, title);
    }

    private void showFragment(Fragment fragment, String title) {
        /* Show the specified Fragment on Frame Layout */
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();

        /* Set the toolbar title */
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        toolbar.setTitle(title);
    }

    /**
     * Opens the app information once the interstitial ad is dismissed.
     */
    @Override
    protected void onInterstitialDismissed() {
        // The next ad is loaded first, because an interstitial can be shown only once per load.
        loadInterstitialAd();

        Intent intent = new Intent(DashboardActivity.this, AppInformationActivity.class);
        intent.putExtra("app_info", packageInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
    }

    /**
     * Caches findViewById results by id. A missing view stays null and is looked up again on every
     * call. The cache is never cleared, so it depends on the layout set in onCreate staying in
     * place.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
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
        setContentView(R.layout.activity_dashboard);
    }
}
