/*
 * Carries the activity and the fragment built in Builder.start over to the UI-thread task. Both
 * fields are final and set once.
 */
package app.retry;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The activity and the permission fragment that AddFragmentTask adds to it.
 */
final class AddFragmentWrapper {
   final FragmentActivity activity;
   final Fragment fragment;

   AddFragmentWrapper(FragmentActivity activity, Fragment fragment) {
      this.activity = activity;
      this.fragment = fragment;
   }
}
