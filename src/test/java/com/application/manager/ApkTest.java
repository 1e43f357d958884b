/*
 * Robolectric tests of the APK actions: saving from the dashboard list and from the details
 * screen, the failure dialog when the source file is gone, sharing through the chooser, and the
 * permission requester's callbacks and lock. Each test starts with a Notes package whose 3000-byte
 * APK Device.install writes to disk. assertSaved polls until the copy and the result dialog exist,
 * then compares bytes. Tests that tap the list grant storage first, so the requester answers at
 * once instead of adding its fragment.
 */
package com.application.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.retry.PermissionRequester;

import com.afollestad.materialdialogs.MaterialDialog;
import com.application.manager.ui.apps.info.AppInformationActivity;
import com.application.manager.ui.dashboard.DashboardActivity;
import com.application.manager.utils.AMApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApkTest {
    /**
     * Kept in this order because the permission test relies on index 1 being the read permission
     * for its rationale check.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private PackageInfo notes;

    @Before
    public void setUp() throws Exception {
        notes = Device.install("org.example.notes", "Notes", 0, 3000, 1L, 1L);
    }

    private File saved() {
        return new File(AMApplication.requireAppPreferences().getSaveDirectory(), "org.example.notes.apk");
    }

    private void assertSaved() throws Exception {
        // tvMessage exists only once saving has finished, so both conditions are awaited. waitFor
        // gives up after about 5 seconds, and the assertions below then fail.
        Device.waitFor(() -> saved().exists() && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        assertArrayEquals(Files.readAllBytes(new File(notes.applicationInfo.sourceDir).toPath()), Files.readAllBytes(saved().toPath()));
        assertEquals("Notes was saved as org.example.notes.apk in the APK folder.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    /** Grants the storage permissions, then taps a button on the Notes row of the dashboard's list. */
    private DashboardActivity tapOnTheList(int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits for the list to finish loading before any row is bound.
        Device.labels(dashboard);
        // Row 1 is Notes: with only Notes installed, the label-sorted list reads App Manager,
        // Notes.
        Device.row(dashboard, 1).findViewById(button).performClick();
        return dashboard;
    }

    @Test
    public void extractButtonOnTheListSavesTheApk() throws Exception {
        tapOnTheList(R.id.ivExtractApp);
        // Read right after the tap without waiting, so the click itself must already have shown
        // the progress dialog.
        assertEquals("Saving Notes", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertSaved();
    }

    @Test
    public void aMissingApkShowsTheFailureDialog() throws Exception {
        // With the source APK deleted the copy fails, and the test expects the failure title and
        // message and no file in the save folder.
        new File(notes.applicationInfo.sourceDir).delete();
        tapOnTheList(R.id.ivExtractApp);
        Device.waitFor(() -> "Saving failed".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        assertEquals("The APK file could not be copied.", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(saved().exists());
    }

    @Test
    public void extractOnTheDetailsScreenSavesTheApk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        AppInformationActivity details = Robolectric.buildActivity(AppInformationActivity.class,
                new Intent().putExtra("app_info", notes)).setup().get();
        details.findViewById(R.id.llExtract).performClick();
        assertSaved();
    }

    @Test
    public void shareButtonOffersTheApkToOtherApps() throws Exception {
        DashboardActivity dashboard = tapOnTheList(R.id.ivShareApp);
        // Permissions are granted, so start calls the share function synchronously and the chooser
        // is already the next started activity.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the FileProvider URI resolves to the real
        // APK bytes.
        try (InputStream in = dashboard.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(new File(notes.applicationInfo.sourceDir).toPath()), IOUtils.toByteArray(in));
        }
    }

    @Test
    public void requesterCallsBackOnTheAnswer() throws Exception {
        // No permissions are granted here, so start has to add the asking fragment.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        Runnable request = () -> new PermissionRequester.Builder(activity).withPermissions(STORAGE)
                .onGranted(list -> record(calls, "granted " + list))
                .onDenied(list -> record(calls, "denied " + list))
                .onRationale(list -> record(calls, "rationale " + list))
                .start();

        request.run();
        // The condition is already true, so this only idles the main looper once, letting the
        // posted fragment transaction run.
        Device.waitFor(() -> true);
        Fragment asking = activity.getSupportFragmentManager().findFragmentByTag("KotlinPermission");
        assertNotNull(asking);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(STORAGE[0]));
        // Back at 1 permit, so AddFragmentTask has released the lock after committing.
        assertEquals(1, PermissionRequester.getLock(PermissionRequester.instance).availablePermits());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        // The answer is delivered by hand: both permissions denied and only the read one flagged
        // for rationale, so onDenied gets both and onRationale gets just the read one.
        asking.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Device.waitFor(() -> true);
        // The fragment removed itself after answering.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("KotlinPermission"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With both permissions granted, start calls onGranted synchronously and adds no fragment,
        // so no waiting is needed before the final check.
        request.run();
        assertEquals(Arrays.asList("denied " + Arrays.asList(STORAGE), "rationale [" + STORAGE[1] + "]",
                "granted " + Arrays.asList(STORAGE)), calls);
    }

    /**
     * Returns Unit.INSTANCE so it fits the Kotlin Function1 callbacks that the Builder takes.
     */
    private static Unit record(List<String> calls, String call) {
        calls.add(call);
        return Unit.INSTANCE;
    }
}
