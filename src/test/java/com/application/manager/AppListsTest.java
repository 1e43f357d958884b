/*
 * Robolectric tests of the dashboard's two app lists: which packages each tab shows, their order
 * under each stored sort mode, that a refresh adds no duplicates, and that search filters by
 * label. Setup installs two user apps and three system apps. Their APK sizes, install times and
 * update times are chosen so that each sort mode gives a distinct order.
 */
package com.application.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.apps.list.InstalledAppsFragment;
import app.list.adapter.AppListAdapter;

import com.application.manager.ui.dashboard.DashboardActivity;
import com.application.manager.utils.AMApplication;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        Device.install("org.example.notes", "notes", 0, 300, 1_000L, 9_000L);
        Device.install("org.example.camera", "Camera", 0, 500, 3_000L, 4_000L);
        Device.install("android.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 700, 5_000L, 6_000L);
        Device.install("android.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM, 200, 2_000L, 8_000L);
        Device.install("android.example.phone", "phone", ApplicationInfo.FLAG_SYSTEM, 400, 4_000L, 7_000L);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void installedTabListsUserAppsByLabel() throws Exception {
        // The installed tab also lists this app itself as App Manager. Case is ignored, so
        // lower-case notes still sorts after Camera.
        assertEquals(asList("App Manager", "Camera", "notes"), Device.labels(dashboard));
    }

    @Test
    public void systemTabListsSystemAppsInTheStoredSortMode() throws Exception {
        // The system apps have sizes Settings 700, phone 400 and Clock 200. Their install times
        // are 5000, 4000 and 2000, and their update times are 6000, 7000 and 8000. Mode 1 sorts by
        // label, mode 2 puts the largest APK first, mode 3 the latest install and mode 4 the
        // latest update.
        String[][] expected = {
            {"1", "Clock", "phone", "Settings"},
            {"2", "Settings", "phone", "Clock"},
            {"3", "Settings", "phone", "Clock"},
            {"4", "Clock", "phone", "Settings"},
        };
        BottomNavigationView navigation = dashboard.findViewById(R.id.navigationView);
        for (String[] mode : expected) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("sort_mode", mode[0]).commit();
            // The cached AppPreferences must be refreshed, or the list keeps sorting by the old
            // mode.
            AMApplication.requireAppPreferences().refresh();
            navigation.setSelectedItemId(R.id.navigationSystem);
            assertEquals(mode[0], asList(mode).subList(1, 4), Device.labels(dashboard));
            // Returning to the installed tab and waiting for it means the next pass selects the
            // system tab anew.
            navigation.setSelectedItemId(R.id.navigationInstalled);
            Device.labels(dashboard);
        }
    }

    @Test
    public void refreshReloadsEachAppOnce() throws Exception {
        Device.labels(dashboard);
        InstalledAppsFragment fragment = (InstalledAppsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        for (int i = 0; i < 2; i++) {
            ((SwipeRefreshLayout) dashboard.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
            InstalledAppsFragment.refreshApps(fragment);
            assertEquals(asList("App Manager", "Camera", "notes"), Device.labels(dashboard));
        }
        assertEquals(3, fragment.appAdapter.getItemCount());
        SwipeRefreshLayout left = dashboard.findViewById(R.id.swipeRefreshLayout);
        left.setRefreshing(true);
        // This refresh is left in flight while the system tab is opened.
        InstalledAppsFragment.refreshApps(fragment);
        ((BottomNavigationView) dashboard.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigationSystem);
        dashboard.getSupportFragmentManager().executePendingTransactions();
        assertEquals(asList("Clock", "phone", "Settings"), Device.labels(dashboard));
        // left is the installed tab's SwipeRefreshLayout. Its flag is still set, so the abandoned
        // load never ran its main-thread block.
        assertTrue("the load of the left tab was stopped", left.isRefreshing());
    }

    @Test
    public void searchNarrowsTheListByLabel() throws Exception {
        Device.labels(dashboard);
        AppListAdapter adapter = ((InstalledAppsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).appAdapter;
        // Filter.filter runs off the main thread, so each check waits for the item count before
        // reading labels. "a" matches App Manager and Camera but not notes, and "CAM" shows that
        // case is ignored.
        adapter.getFilter().filter("note");
        Device.waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(asList("notes"), Device.labels(dashboard));
        adapter.getFilter().filter("a");
        Device.waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(asList("App Manager", "Camera"), Device.labels(dashboard));
        adapter.getFilter().filter("CAM");
        Device.waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(asList("Camera"), Device.labels(dashboard));
    }
}
