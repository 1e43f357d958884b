/*
 * Click handler that cancels the dialog it was built with.
 */
package com.application.manager.ui.apps.info

import android.app.Dialog
import android.view.View

internal class CancelDialogListener(val dialog: Dialog) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.cancel()
  }
}
