/*
 * Asks for confirmation, then ends background processes of a package. Each click builds a fresh
 * dialog from the ask layout with a transparent window background, and its cancel button closes
 * it. The OK handler reads the package from AppInformationActivity.getPackageInfo only when
 * tapped.
 */
package com.application.manager.ui.apps.info

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.application.manager.R

internal class ForceStopClickListener(val activity: AppInformationActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    val dialog = Dialog(activity)
    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.setContentView(R.layout.dialog_ask)

    val title: TextView = dialog.findViewById(R.id.tvTitle)
    val message: TextView = dialog.findViewById(R.id.tvMessage)
    val cancel: TextView = dialog.findViewById(R.id.tvCancel)
    val ok: TextView = dialog.findViewById(R.id.tvOk)

    title.text = activity.getString(R.string.force_stop_title)
    message.text = activity.getString(R.string.force_stop_message)

    cancel.setOnClickListener(CancelDialogListener(dialog))

    ok.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pkg = AppInformationActivity.getPackageInfo(activity)
        // killBackgroundProcesses ends only processes the system treats as background and needs
        // the KILL_BACKGROUND_PROCESSES permission. The dialog closes afterwards in either case.
        activityManager.killBackgroundProcesses(pkg!!.packageName)
        dialog.cancel()
      }
    })

    dialog.show()
  }
}
