/*
 * Runs on the UI thread for PermissionRequester.Builder.start and hands back the single permit
 * that start took, so the next waiting request can go on.
 */
package app.retry;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Adds the wrapper's fragment under the tag "KotlinPermission", then releases the requester's
 * lock.
 */
final class AddFragmentTask implements Runnable {
   final AddFragmentWrapper wrapper;

   AddFragmentTask(AddFragmentWrapper wrapper) {
      this.wrapper = wrapper;
   }

   @Override
   public final void run() {
      FragmentActivity activity = wrapper.activity;
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      transaction.add(wrapper.fragment, "KotlinPermission");
      // commit() only schedules the transaction, so the fragment's onCreate, and with it the
      // permission prompt, runs later on the main thread.
      transaction.commit();
      // The lock is released only after commit() has queued the transaction.
      PermissionRequester.getLock(PermissionRequester.instance).release();
   }
}
