/*
 * Screen that shows one installed app's icon, label, package name and version, and wires its
 * action rows to the click listeners in this package. The PackageInfo arrives as the "app_info"
 * intent extra in onContentReady; the listeners read it through the static accessors, along with
 * the request code used for uninstall. When an uninstall reply with that code returns RESULT_OK,
 * the screen closes and restarts the dashboard in a fresh task. Views are looked up through a
 * per-activity cache keyed by id.
 */
package com.application.manager.ui.apps.info;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.ads.TemplateView;
import app.adbase.AdActivityBase;

import com.application.manager.R;
import com.application.manager.ui.dashboard.DashboardActivity;
import com.application.manager.utils.AMApplication;
import com.application.manager.utils.AppPreferences;

import java.util.HashMap;

public final class AppInformationActivity extends AdActivityBase {

    private AppPreferences appPreferences;
    /**
     * Set from the launching intent in onContentReady and null until then; every listener
     * dereferences it.
     */
    private PackageInfo packageInfo;
    private HashMap<Integer, View> viewCache;
    /**
     * Matched in onActivityResult to pick out replies to the uninstall request.
     */
    private final int requestCode = 1;

    /**
     * Static accessor so listeners in this package can read the private field; getRequestCode
     * below works the same way.
     */
    public static final PackageInfo getPackageInfo(AppInformationActivity appInformationActivity) {
        return appInformationActivity.packageInfo;
    }

    public static final int getRequestCode(AppInformationActivity appInformationActivity) {
        return appInformationActivity.requestCode;
    }

    @Override
    protected void onContentReady() {
        TemplateView templateView = (TemplateView) findCachedViewById(R.id.templateView);
        loadNativeAd(templateView);

        // Must come before the code below, which reads applicationInfo and packageName from it; a
        // missing extra leaves it null.
        packageInfo = getIntent().getParcelableExtra("app_info");
        appPreferences = AMApplication.requireAppPreferences();

        Toolbar toolbar = (Toolbar) findCachedViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The app_information string is a format whose single argument is the app's label.
            getSupportActionBar().setTitle(String.format(
                    this.getString(R.string.app_information),
                    getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString()
            ));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        appPreferences.refresh();
        ((AppCompatImageView) findCachedViewById(R.id.ivAppIcon))
                .setImageDrawable(getPackageManager().getApplicationIcon(packageInfo.applicationInfo));
        ((AppCompatTextView) findCachedViewById(R.id.tvAppName))
                .setText(getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString());
        ((AppCompatTextView) findCachedViewById(R.id.tvAppPackageName)).setText(packageInfo.packageName);
        String versionText;
        // FLAG_DEBUGGABLE selects the debug version format; both formats receive versionName and
        // then versionCode.
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            versionText = String.format(this.getString(R.string.debug_version_format), packageInfo.versionName, packageInfo.versionCode);
        } else {
            versionText = String.format(this.getString(R.string.version_format), packageInfo.versionName, packageInfo.versionCode);
        }
        ((AppCompatTextView) findCachedViewById(R.id.tvAppVersion)).setText(versionText);

        // Non-system apps get store, open and uninstall handlers here, and system apps have the
        // store card and open row hidden. A view keeps only one click listener, so the assignments
        // at the end of this method replace these: open stays on id 1 and uninstall moves to id 4
        // for every app.
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            ((CardView) findCachedViewById(R.id.cvOpenPlayStore)).setOnClickListener(new ActionClickListener(0, this));
            ((LinearLayoutCompat) findCachedViewById(R.id.llOpen)).setOnClickListener(new ActionClickListener(1, this));
            ((LinearLayoutCompat) findCachedViewById(R.id.llUninstall)).setOnClickListener(new ActionClickListener(2, this));
        } else {
            ((CardView) findCachedViewById(R.id.cvOpenPlayStore)).setVisibility(View.GONE);
            ((LinearLayoutCompat) findCachedViewById(R.id.llOpen)).setVisibility(View.GONE);
        }

        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            ((LinearLayoutCompat) findCachedViewById(R.id.llUninstall)).setVisibility(View.GONE);
            // For system apps the uninstall row is hidden too; setForeground exists on View only
            // from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((LinearLayoutCompat) findCachedViewById(R.id.llUninstall)).setForeground(null);
            }
        }

        ((AppCompatImageView) findCachedViewById(R.id.ivShareApp)).setOnClickListener(NoOpClickListener.instance);

        ((LinearLayoutCompat) findCachedViewById(R.id.llOpen)).setOnClickListener(new ActionClickListener(1, this));

        ((LinearLayoutCompat) findCachedViewById(R.id.llUninstall)).setOnClickListener(new ActionClickListener(4, this));

        ((LinearLayoutCompat) findCachedViewById(R.id.llForceStop)).setOnClickListener(new ForceStopClickListener(this));

        ((LinearLayoutCompat) findCachedViewById(R.id.llExtract)).setOnClickListener(new ExtractClickListener(this));

        ((CardView) findCachedViewById(R.id.cvOpenSetting)).setOnClickListener(new ActionClickListener(5, this));
    }

    // Looks a view up once and keeps it by id for later calls.
    public View findCachedViewById(int id) {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null entry, including a null stored when findViewById found nothing, triggers a fresh
        // lookup, so only found views are effectively cached.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void finish() {
        super.finish();

        // Sets the exit animation pair for this closing transition; it follows super.finish so it
        // applies to that close.
        overridePendingTransition(R.anim.fade_forward, R.anim.slide_out_right);
    }

    /**
     * Left empty, so nothing extra happens when an interstitial closes.
     */
    @Override
    protected void onInterstitialDismissed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only replies to the uninstall request (code 1) are handled here; any other reply only
        // reaches super.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                Log.i("App", "OK");
                Intent intent = new Intent(this, DashboardActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so the dashboard starts
                // in a fresh task without this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(intent);
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("App", "CANCEL");
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only inflates the layout; all view setup happens in onContentReady.
        setContentView(R.layout.activity_app_info);
    }
}
