/*
 * Click handler for the extract row that asks for external storage read and write permissions and,
 * once they are granted, saves the shown app's APK. A progress dialog the user cannot cancel is
 * shown first. It is then handed, with the activity and the app's ApplicationInfo, to an
 * ApkExtractTask that is started at once.
 */
package com.application.manager.ui.apps.info;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.application.manager.R;
import com.application.manager.utils.ApkExtractTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.retry.PermissionRequester;

final class ExtractClickListener implements View.OnClickListener {
    /**
     * Supplies the context, the PackageInfo, and the owner of the dialog and task.
     */
    final AppInformationActivity activity;

    ExtractClickListener(AppInformationActivity appInformationActivity) {
        this.activity = appInformationActivity;
    }

    @Override
    public final void onClick(View view) {
        // A new builder is made on every click, so each tap runs its own permission request.
        PermissionRequester.Builder requestPermissions = new PermissionRequester.Builder(this.activity);
        requestPermissions.withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Shows a progress dialog and extracts the APK once the permissions are granted.
        final class AcceptedCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                AppInformationActivity context = ExtractClickListener.this.activity;
                String title = String.format(
                        context.getResources().getString(R.string.dialog_saving),
                        ExtractClickListener.this.activity.getPackageManager()
                                .getApplicationLabel(AppInformationActivity.getPackageInfo(ExtractClickListener.this.activity).applicationInfo)
                                .toString()
                );
                String content = ExtractClickListener.this.activity.getResources()
                        .getString(R.string.dialog_saving_description);
                MaterialDialog.Builder materialBuilder = new MaterialDialog.Builder(context);
                materialBuilder.title(title);
                materialBuilder.content(content);
                materialBuilder.cancelable(false);
                // progress(true, 0) makes the progress indeterminate.
                materialBuilder.progress(true, 0);
                MaterialDialog dialog = materialBuilder.show();
                AppInformationActivity owner = ExtractClickListener.this.activity;
                ApplicationInfo applicationInfo = AppInformationActivity.getPackageInfo(owner).applicationInfo;
                // The task is started right away, and it extracts the same ApplicationInfo the
                // screen shows.
                new ApkExtractTask(owner, dialog, applicationInfo).execute();
                return Unit.INSTANCE;
            }

            AcceptedCallback() {
                // Arity 1 matches Function1; the argument passed to invoke is ignored.
                super(1);
            }
        }

        requestPermissions.onGranted(new AcceptedCallback());
        // Denial and a needed rationale both do nothing, so the APK is not saved.
        requestPermissions.onDenied(ListCallback.noOp);
        requestPermissions.onRationale(ListCallback.failure);
        // Starts the request with the callbacks registered above.
        requestPermissions.start();
    }
}
