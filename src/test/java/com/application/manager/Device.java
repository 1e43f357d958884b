/*
 * Test fixture for Robolectric. install writes a fake APK and registers a matching PackageInfo
 * with the shadow PackageManager. waitFor pumps the main looper while background loads finish.
 * labels and row read an activity's shown list by binding rows through its adapter. Tests call
 * install in setup, then labels to wait for a loaded list before touching rows.
 */
package com.application.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helper: puts packages, each with an APK file at its source path, on the Robolectric device. */
public final class Device {
    private Device() {
    }

    public static PackageInfo install(String packageName, String label, int flags, int apkSize, long installed, long updated)
            throws IOException {
        // Each package gets its own folder, app/<package>/base.apk, under the app's data dir.
        File apk = new File(RuntimeEnvironment.getApplication().getDataDir(), "app/" + packageName + "/base.apk");
        apk.getParentFile().mkdirs();
        // The file holds apkSize bytes, each the label's first character, so the size sort sees
        // apkSize and saved copies can be compared byte for byte.
        byte[] bytes = new byte[apkSize];
        Arrays.fill(bytes, (byte) label.charAt(0));
        Files.write(apk.toPath(), bytes);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Both version values come from apkSize. Example: 3000 gives name 1.3000 and code 3000,
        // which the details screen shows as Version 1.3000 (3000).
        info.versionName = "1." + apkSize;
        info.versionCode = apkSize;
        info.firstInstallTime = installed;
        info.lastUpdateTime = updated;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // At most 500 rounds of 10 ms, about 5 seconds. On timeout it returns quietly and leaves
        // the caller's assertions to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the shown app list to finish loading, then gives its app labels in order. */
    public static List<String> labels(Activity activity) throws InterruptedException {
        // A list counts as loaded once it is visible and the swipe refresh has stopped, the two
        // things the load's main-thread block sets.
        waitFor(() -> activity.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE
                && !((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount(); i++) {
            labels.add(((TextView) row(activity, i).findViewById(R.id.tvAppName)).getText().toString());
        }
        return labels;
    }

    /** The item view that the shown app list's adapter binds for a position. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A new holder of view type 0 is created and bound on each call, so rows off screen can be
        // read too. It is not the holder the RecyclerView itself displays.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }
}
