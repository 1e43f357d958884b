/*
 * Builds the callback that DashboardActivity registers for granted storage permissions. It shows a
 * non-cancelable progress dialog titled with the selected app's label, then hands that dialog and
 * the app's ApplicationInfo to an ApkExtractTask. The app is read through
 * DashboardActivity.getPackageInfo, so it is whichever PackageInfo the activity's onResult stored
 * last.
 */
package com.application.manager.ui.dashboard;

import android.content.pm.ApplicationInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.application.manager.R;
import com.application.manager.utils.ApkExtractTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SaveDialogFunction extends Lambda implements Function1 {

    final DashboardActivity activity;

    SaveDialogFunction(DashboardActivity activity) {
        // Arity 1 matches Function1; the single argument later passed to invoke is ignored.
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object grantedPermissions) {
        AppCompatActivity context = this.activity;
        String format = context.getResources().getString(R.string.dialog_saving);

        // The app's display label fills the placeholder of the dialog_saving format string.
        String title = String.format(format, this.activity.getPackageManager().getApplicationLabel(DashboardActivity.getPackageInfo(this.activity).applicationInfo).toString());

        /* Setup the material dialog */
        String content = this.activity.getResources().getString(R.string.dialog_saving_description);

        MaterialDialog.Builder materialBuilder = new MaterialDialog.Builder(context);
        materialBuilder.title(title);
        materialBuilder.content(content);
        materialBuilder.cancelable(false);
        materialBuilder.progress(true, 0);
        MaterialDialog dialog = materialBuilder.show();

        DashboardActivity dashboardActivity = this.activity;
        ApplicationInfo applicationInfo = DashboardActivity.getPackageInfo(dashboardActivity).applicationInfo;

        /* Extract the apk in the background while the dialog is shown */
        ApkExtractTask apkExtractTask = new ApkExtractTask(dashboardActivity, dialog, applicationInfo);
        apkExtractTask.execute();
        return Unit.INSTANCE;
    }
}
