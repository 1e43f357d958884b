/*
 * Click handler that maps an integer action id to one of several operations on the app shown by an
 * AppInformationActivity: open its store page, launch it, request its uninstall, or open its
 * system settings screen. The activity is passed in as an untyped target and cast back in each
 * case. Every case reads the package through AppInformationActivity.getPackageInfo, so the
 * activity's package info must be set before a click arrives.
 */
package com.application.manager.ui.apps.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; ids 0 to 5 are handled, and 2 and 4 do the same thing.
     */
    public final int actionId;
    /**
     * Cast to AppInformationActivity in every case, so any other object fails with a
     * ClassCastException on the first click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                AppInformationActivity activity = (AppInformationActivity) this.target;
                PackageInfo packageInfo = AppInformationActivity.getPackageInfo(activity);
                String packageName = packageInfo.packageName;
                try {
                    // Tries the store app's market scheme first; if no activity resolves it, the
                    // catch opens the web page for the same id instead, e.g.
                    // details?id=com.example.app in both.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    return;
                } catch (ActivityNotFoundException exception) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    return;
                }
            case 1:
                try {
                    AppInformationActivity activity1 = (AppInformationActivity) this.target;
                    PackageManager packageManager = activity1.getPackageManager();
                    PackageInfo openedPackageInfo = AppInformationActivity.getPackageInfo(activity1);
                    // This yields null for a package with no launcher entry; a
                    // NullPointerException raised in these steps is printed and swallowed, so the
                    // click ends without crashing.
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(openedPackageInfo.packageName);
                    activity1.startActivity(launchIntent);
                    return;
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                    return;
                }
            case 2:
                AppInformationActivity activity2 = (AppInformationActivity) this.target;
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                packageInfo = AppInformationActivity.getPackageInfo(activity2);
                packageName = packageInfo.packageName;
                intent.setData(Uri.parse("package:" + packageName));
                // EXTRA_RETURN_RESULT asks the uninstaller to report back, and passing the
                // activity's request code lets its onActivityResult recognise that reply.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                activity2.startActivityForResult(intent, AppInformationActivity.getRequestCode(activity2));
                return;
            case 3:
                AppInformationActivity activity3 = (AppInformationActivity) this.target;
                PackageManager packageManager2 = activity3.getPackageManager();
                PackageInfo packageInfo2 = AppInformationActivity.getPackageInfo(activity3);
                Intent launchIntent2 = packageManager2.getLaunchIntentForPackage(packageInfo2.packageName);
                // Returns null when the package has no launch entry; then nothing opens.
                if (launchIntent2 != null) {
                    activity3.startActivity(launchIntent2);
                }
                return;
            // Same uninstall request as case 2; the activity binds this id to the uninstall row.
            case 4:
                AppInformationActivity activity4 = (AppInformationActivity) this.target;
                Intent intent2 = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                packageInfo = AppInformationActivity.getPackageInfo(activity4);
                packageName = packageInfo.packageName;
                intent2.setData(Uri.parse("package:" + packageName));
                intent2.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                activity4.startActivityForResult(intent2, AppInformationActivity.getRequestCode(activity4));
                return;
            case 5:
                AppInformationActivity activity5 = (AppInformationActivity) this.target;
                Intent intent3 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent3.addCategory(Intent.CATEGORY_DEFAULT);
                PackageInfo packageInfo3 = AppInformationActivity.getPackageInfo(activity5);
                intent3.putExtra(Settings.EXTRA_APP_PACKAGE, packageInfo3.packageName);
                // The package is given both as an extra and as a package URI, e.g.
                // package:com.example.app, so the settings screen opens on that app's details.
                intent3.setData(Uri.fromParts("package", packageInfo3.packageName, null));
                activity5.startActivity(intent3);
                return;
            default:
                // Any id outside 0 to 5 throws a NullPointerException.
                throw null;
        }
    }

    public ActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }
}
