/*
 * Builds a chooser that sends the selected app's installed APK file. It looks the package up
 * through DashboardActivity.getPackageInfo and turns the file at its sourceDir into a content URI.
 * The URI comes from the FileProvider whose authority is this app's package name plus ".provider",
 * and read access on it goes to whichever app is picked.
 */
package com.application.manager.ui.dashboard;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.application.manager.R;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kotlin function of one argument, run when the share permissions are granted. It offers the last
 * clicked app's APK to other apps through GenericFileProvider.
 */
final class ShareApkFunction extends Lambda implements Function1 {

    final DashboardActivity activity;

    ShareApkFunction(DashboardActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object grantedPermissions) {
        File apk = new File(DashboardActivity.getPackageInfo(this.activity).applicationInfo.sourceDir);
        // FileProvider throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority.
        Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", apk);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share)));
        return Unit.INSTANCE;
    }
}
