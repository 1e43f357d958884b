/*
 * Saves an app's package to the configured save directory on a worker thread and reports the
 * outcome on the UI thread. doInBackground returns whether the write succeeded. onPostExecute
 * dismisses the caller's loading dialog, then shows either a saved message or a failure dialog.
 * One package name takes a separate path that writes a PNG of a bundled drawable instead of
 * copying the APK.
 */
package com.application.manager.utils

import android.app.Activity
import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.TextView
import com.application.manager.R
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.apache.commons.io.FileUtils

class ApkExtractTask(
    private val activity: Activity,
    private val loadingDialog: MaterialDialog,
    private val applicationInfo: ApplicationInfo
) : AsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg voids: Void): Boolean {
        return if (applicationInfo.packageName != "com.application.manager.pro") {
            var result = false
            val source = File(applicationInfo.sourceDir)
            // Wrapping in File drops a trailing slash, so "/sdcard/Apks/" gives "/sdcard/Apks" and
            // a destination of "/sdcard/Apks/com.example.apk" without a double slash. The path is
            // read before refresh() is called.
            val saveDirectory = File(AMApplication.requireAppPreferences().saveDirectory).path
            AMApplication.requireAppPreferences().refresh()
            val destination = File(saveDirectory + "/" + applicationInfo.packageName + ".apk")
            try {
                // copyFile overwrites an existing file of the same name. Any IOException leaves
                // the result false.
                FileUtils.copyFile(source, destination)
                result = true
            } catch (e: IOException) {
                e.printStackTrace()
            }

            result
        } else {
            // For this app's own package, a PNG of the default icon is saved instead of the APK
            var result = true
            val saveDirectory = File(AMApplication.requireAppPreferences().saveDirectory).path
            AMApplication.requireAppPreferences().refresh()
            val destination = File(saveDirectory, applicationInfo.packageName!! + ".png")
            try {
                val cacheDir = activity.cacheDir
                AMApplication.requireAppPreferences().refresh()
                // The icon is written into the cache directory first, then moved to the final
                // destination.
                val tmpIcon = File(cacheDir, applicationInfo.packageName!! + ".png")
                // use closes the stream even if compressing throws. PNG is lossless, so the
                // quality value of 100 has no effect.
                FileOutputStream(tmpIcon).use { fileOutputStream ->
                    BitmapFactory.decodeResource(activity.resources, R.drawable.ic_android).compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                }

                // moveFile throws if the destination already exists, so a second save of this icon
                // reports failure.
                FileUtils.moveFile(tmpIcon, destination)
            } catch (e: FileNotFoundException) {
                result = false
                e.printStackTrace()
            } catch (e: IOException) {
                result = false
                e.printStackTrace()
            }

            result
        }
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        // Dismissed before either outcome is shown, so it never stays behind a result dialog.
        loadingDialog.dismiss()
        if (result!!) {
            val dialog = Dialog(activity)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setContentView(R.layout.dialog_apk_saved)
            val message: TextView = dialog.findViewById(R.id.tvMessage)
            val ok: TextView = dialog.findViewById(R.id.tvOk)
            val description = activity.resources.getString(R.string.dialog_saved_description)

            AMApplication.requireAppPreferences().refresh()
            // The saved-description format receives the app label and then the package name, in
            // that order.
            message.text = String.format(
                description,
                activity.packageManager.getApplicationLabel(applicationInfo),
                applicationInfo.packageName
            )
            ok.setOnClickListener(DialogCancelListener(dialog))
            dialog.show()
        } else {
            val failTitle = activity.resources.getString(R.string.dialog_extract_fail)
            val failMessage = activity.resources.getString(R.string.dialog_extract_fail_description)
            // Failure uses a MaterialDialog with the fail title, the fail description and the
            // system OK text, and the user may cancel it.
            MaterialDialog.Builder(activity).apply {
                title(failTitle)
                content(failMessage)
                positiveText(activity.resources.getString(android.R.string.ok))
                cancelable(true)
            }.show()
        }
    }
}
