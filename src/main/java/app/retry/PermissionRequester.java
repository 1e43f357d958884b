/*
 * A single shared instance owns a one-permit Semaphore. Builder collects the permissions and three
 * callbacks, each doing nothing by default. start either answers at once or passes a new
 * PermissionFragment to Retry so it is added on the UI thread. start takes the permit before
 * posting and AddFragmentTask gives it back after committing, so a second start blocks its calling
 * thread until the first fragment has been added.
 */
package app.retry;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Asks for runtime permissions through a headless PermissionFragment. The lock lets one request
 * add its fragment at a time.
 */
public final class PermissionRequester {
   public static final PermissionRequester instance = new PermissionRequester();
   private final Semaphore lock = new Semaphore(1);

   private PermissionRequester() {
   }

   /**
    * Static accessor through which AddFragmentTask and the tests reach the private lock.
    */
   public static final Semaphore getLock(PermissionRequester requester) {
      return requester.lock;
   }

   public static final class Builder {
      private final FragmentActivity activity;
      /**
       * Arrays.asList() with no arguments is an empty list, so start without withPermissions
       * checks nothing and calls onGranted with an empty list.
       */
      private List<String> permissions = Arrays.asList();
      private PermissionCallback onGranted = granted -> { };
      private PermissionCallback onDenied = denied -> { };
      private PermissionCallback onRationale = rationale -> { };

      public Builder(FragmentActivity activity) {
         this.activity = activity;
      }

      public Builder withPermissions(String... permissions) {
         this.permissions = Arrays.asList(permissions);
         return this;
      }

      public Builder onGranted(Function1<? super List<String>, ?> callback) {
         // Each setter replaces any earlier callback, wrapping the Kotlin Function1 as a
         // PermissionCallback through a method reference.
         this.onGranted = callback::invoke;
         return this;
      }

      public Builder onDenied(Function1<? super List<String>, ?> callback) {
         this.onDenied = callback::invoke;
         return this;
      }

      public Builder onRationale(Function1<? super List<String>, ?> callback) {
         this.onRationale = callback::invoke;
         return this;
      }

      /**
       * Calls onGranted at once when every permission is already granted; else adds the fragment
       * that asks.
       */
      public void start() {
         boolean granted = true;
         for (String permission : permissions) {
            // &= keeps checking after a failure, and any one permission not granted turns granted
            // false. Example: write granted but read denied gives false, which leads to the
            // fragment.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
         }
         if (granted) {
            onGranted.onPermissionsResult(permissions);
            return;
         }
         AddFragmentWrapper wrapper = new AddFragmentWrapper(activity, new PermissionFragment(permissions, onGranted, onDenied, onRationale));
         // Blocks this thread, ignoring interrupts, while another request still holds the permit.
         instance.lock.acquireUninterruptibly();
         // The permit stays taken until this Runnable reaches AddFragmentTask's release.
         Retry.instance.runOnUiThreadOrRetry(() -> {
            new AddFragmentTask(wrapper).run();
            return Unit.INSTANCE;
         }, 3);
      }
   }
}
