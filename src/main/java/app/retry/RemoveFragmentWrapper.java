package app.retry;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The activity and the permission fragment that RemoveFragmentTask adds to it.
 */
final class RemoveFragmentWrapper {
   final FragmentActivity activity;
   final Fragment fr;

   RemoveFragmentWrapper(FragmentActivity activity, Fragment fr) {
      this.activity = activity;
      this.fr = fr;
   }
}
