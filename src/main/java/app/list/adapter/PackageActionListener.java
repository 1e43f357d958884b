/*
 * Click handler that reports its package to the adapter's item click listener, with a result code
 * chosen by kind.
 */
package app.list.adapter;

import android.content.pm.PackageInfo;
import android.view.View;

public final class PackageActionListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object packageInfo;

  @Override
  public final void onClick(View view) {
    // Kind 0 sends code 1, kind 1 sends code 2 and kind 2 sends code 0; any other kind throws
    // NullPointerException.
    int kind = this.kind;
    if (kind != 0) {
      if (kind != 1) {
        if (kind != 2) {
          throw null;
        }
        AppListAdapter.getOnItemClickListener((AppListAdapter) this.target).onResult((PackageInfo) this.packageInfo, 0);
        return;
      }
      AppListAdapter.getOnItemClickListener((AppListAdapter) this.target).onResult((PackageInfo) this.packageInfo, 2);
      return;
    }
    AppListAdapter.getOnItemClickListener((AppListAdapter) this.target).onResult((PackageInfo) this.packageInfo, 1);
  }

  public PackageActionListener(int kind, Object target, Object packageInfo) {
    this.kind = kind;
    this.target = target;
    this.packageInfo = packageInfo;
  }
}
