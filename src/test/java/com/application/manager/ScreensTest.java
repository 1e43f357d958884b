/*
 * Robolectric tests of the screens. The splash screen is checked for its device text, night mode
 * and hand-off to the dashboard. The dashboard is checked for its ads, tab switching and ad
 * counter on item taps. The details screen is checked for its text, the actions hidden for system
 * apps, the intent each action starts and the force-stop dialog. setUp installs a user app, Notes,
 * with a 3000-byte APK, and details opens the details screen from an Intent carrying a PackageInfo
 * under app_info.
 */
package com.application.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.applist.SystemAppsFragment;
import app.apps.list.InstalledAppsFragment;

import com.application.manager.ui.apps.info.ActionClickListener;
import com.application.manager.ui.apps.info.AppInformationActivity;
import com.application.manager.ui.dashboard.DashboardActivity;
import com.application.manager.ui.start.SplashActivity;
import com.application.manager.utils.AMApplication;
import com.application.manager.utils.SessionManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private PackageInfo notes;

    @Before
    public void setUp() throws Exception {
        notes = Device.install("org.example.notes", "Notes", 0, 3000, 1L, 1L);
    }

    /**
     * Returns the TextView's text as a plain String so equals can compare it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private AppInformationActivity details(PackageInfo info) {
        // setup runs the activity through create, start and resume, so its views are bound before
        // the test reads them.
        return Robolectric.buildActivity(AppInformationActivity.class, new Intent().putExtra("app_info", info)).setup().get();
    }

    @Test
    public void splashShowsTheDeviceThenOpensTheDashboard() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The brand is shown upper-cased and the model unchanged, and the dimensions are two
        // numbers joined by x.
        assertEquals(Build.MANUFACTURER.toUpperCase(), text(splash, R.id.tvDeviceBrand));
        assertEquals(Build.MODEL, text(splash, R.id.tvDeviceModel));
        assertTrue(text(splash, R.id.tvDeviceDimensions).matches("\\d+x\\d+"));
        // With no dark_mode stored, the splash turns night mode off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The splash finishes later rather than during setup, so waitFor polls for it before the
        // next started activity is checked.
        Device.waitFor(splash::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // dark_mode is read from the AMApplication SharedPreferences file, and with it true a new
        // splash switches night mode on.
        RuntimeEnvironment.getApplication().getSharedPreferences("AMApplication", 0).edit().putBoolean("dark_mode", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void dashboardShowsTheAdsAndSwitchesTabs() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Creating the dashboard leaves the APK save folder existing as a directory.
        assertTrue(new File(AMApplication.requireAppPreferences().getSaveDirectory()).isDirectory());
        assertEquals("Installed apps", ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.templateView).getVisibility());
        // The template view shows the loaded ad's text in its first child.
        assertEquals("Sample ad", ((TextView) ((android.view.ViewGroup) dashboard.findViewById(R.id.templateView)).getChildAt(0)).getText());
        assertTrue(dashboard.getInterstitialAd() != null);

        // Each tab switch is followed by labels, so the new list has loaded before the title and
        // fragment are checked.
        Device.labels(dashboard);
        ((BottomNavigationView) dashboard.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigationSystem);
        Device.labels(dashboard);
        assertEquals("System apps", ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SystemAppsFragment);
        ((BottomNavigationView) dashboard.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigationInstalled);
        Device.labels(dashboard);
        assertEquals("Installed apps", ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof InstalledAppsFragment);
    }

    @Test
    public void tappingAnAppOpensItsDetailsFollowingTheAdCounter() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        SessionManager session = new SessionManager(dashboard);
        // Count 2 equals the random number 2, so the first tap takes the ad path. The ad object is
        // replaced, the count resets to 1 and a new target from 3 to 7 is drawn.
        session.setCount(2);
        session.setRandomNumber(2);
        Device.labels(dashboard);

        InterstitialAd ad = dashboard.getInterstitialAd();
        Device.row(dashboard, 1).findViewById(R.id.cardView).performClick();
        assertNotSame(ad, dashboard.getInterstitialAd());
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AppInformationActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped row's PackageInfo travels to the details screen as the app_info extra.
        assertEquals("org.example.notes", ((PackageInfo) opened.getParcelableExtra("app_info")).packageName);
        assertEquals(1, session.getCount());
        assertTrue(session.getRandomNumber() >= 3 && session.getRandomNumber() <= 7);

        ad = dashboard.getInterstitialAd();
        // Count 1 is now below the target, so this tap keeps the same ad and only raises the count
        // to 2, while still opening the details screen.
        Device.row(dashboard, 1).findViewById(R.id.cardView).performClick();
        assertSame(ad, dashboard.getInterstitialAd());
        assertEquals(AppInformationActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, session.getCount());
    }

    @Test
    public void detailsShowTheAppAndHideUserActionsForSystemApps() throws Exception {
        AppInformationActivity details = details(notes);
        // The title is the label followed by info. The version line is versionName then
        // versionCode in brackets, here from Device.install's values for size 3000.
        assertEquals("Notes info", details.getSupportActionBar().getTitle());
        assertEquals("Notes", text(details, R.id.tvAppName));
        assertEquals("org.example.notes", text(details, R.id.tvAppPackageName));
        assertEquals("Version 1.3000 (3000)", text(details, R.id.tvAppVersion));
        assertEquals(View.VISIBLE, details.findViewById(R.id.templateView).getVisibility());
        for (int id : new int[] {R.id.cvOpenPlayStore, R.id.llOpen, R.id.llUninstall}) {
            assertEquals(View.VISIBLE, details.findViewById(id).getVisibility());
        }

        // The system flag hides the store, open and uninstall actions, and the debuggable flag
        // adds debug to the version line.
        PackageInfo clock = Device.install("android.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_DEBUGGABLE, 10, 1L, 1L);
        details = details(clock);
        assertEquals("Version 1.10 (10) debug", text(details, R.id.tvAppVersion));
        for (int id : new int[] {R.id.cvOpenPlayStore, R.id.llOpen, R.id.llUninstall}) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
        // The home item finishes the details screen.
        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsActionsStartTheirIntents() throws Exception {
        AppInformationActivity details = details(notes);
        details.findViewById(R.id.cvOpenPlayStore).performClick();
        // With no resolver registered for web links, the store action starts the store-scheme
        // intent.
        assertEquals(Uri.parse("market://details?id=org.example.notes"), shadowOf(details).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.example.notes"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checks on, only the web intent has a resolver, and the same action ends up
        // starting that one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        details.findViewById(R.id.cvOpenPlayStore).performClick();
        assertEquals(web.getData(), shadowOf(details).getNextStartedActivity().getData());
        // Checks are switched off again so the later intents need no resolvers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Notes has no launcher activity yet, so neither Open nor an ActionClickListener built
        // with 3 and this screen starts anything.
        details.findViewById(R.id.llOpen).performClick();
        new ActionClickListener(3, details).onClick(null);
        assertNull(shadowOf(details).getNextStartedActivity());
        // After a launcher activity is registered for Notes, Open starts exactly that component.
        ComponentName main = new ComponentName("org.example.notes", "org.example.notes.Main");
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(main, launcher);
        details.findViewById(R.id.llOpen).performClick();
        assertEquals(main, shadowOf(details).getNextStartedActivity().getComponent());

        // App settings opens the system details page for the package URI.
        details.findViewById(R.id.cvOpenSetting).performClick();
        Intent settings = shadowOf(details).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:org.example.notes"), settings.getData());

        // Uninstall is started for a result. A RESULT_OK answer finishes the details screen and
        // restarts the dashboard in a new, cleared task.
        details.findViewById(R.id.llUninstall).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult uninstall = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals(Uri.parse("package:org.example.notes"), uninstall.intent.getData());
        shadowOf(details).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // The flags are compared exactly, so no other flag may be set on the intent back to the
        // dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }

    @Test
    public void forceStopAsksThenKillsTheBackgroundProcesses() throws Exception {
        AppInformationActivity details = details(notes);
        // Force stop first opens a confirm dialog. Cancel dismisses it without killing anything,
        // so the shadow ActivityManager records no background package.
        details.findViewById(R.id.llForceStop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Force stop", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        ActivityManager activityManager = (ActivityManager) details.getSystemService(Context.ACTIVITY_SERVICE);
        assertNull(shadowOf(activityManager).getBackgroundPackage());

        details.findViewById(R.id.llForceStop).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // OK dismisses the dialog and kills the package's background processes, which the shadow
        // records as the background package.
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("org.example.notes", shadowOf(activityManager).getBackgroundPackage());
    }
}
