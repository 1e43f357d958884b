/*
 * Android calls onCreate once the fragment has been added, and that fires the system permission
 * request. The system's answer comes back to onRequestPermissionsResult, which sorts the names,
 * invokes the matching callbacks and removes the fragment. The constructor is package-private, so
 * PermissionRequester.Builder supplies the permission list and the three callbacks.
 */
package app.retry;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for the permissions once it is created, reports the answer and then
 * removes itself.
 */
public final class PermissionFragment extends Fragment {
   private static final int REQUEST_CODE = 23;
   private final List<String> permissions;
   private final PermissionCallback onGranted;
   private final PermissionCallback onDenied;
   private final PermissionCallback onRationale;

   PermissionFragment(List<String> permissions, PermissionCallback onGranted, PermissionCallback onDenied, PermissionCallback onRationale) {
      this.permissions = permissions;
      this.onGranted = onGranted;
      this.onDenied = onDenied;
      this.onRationale = onRationale;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
   }

   /**
    * onGranted gets every permission when all are granted; otherwise onDenied gets the refused
    * ones and onRationale those of them that Android says need a rationale.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
      List<String> denied = new ArrayList<>();
      List<String> rationale = new ArrayList<>();
      // names and grantResults are parallel arrays, and anything other than PERMISSION_GRANTED
      // counts as denied. Example: both storage permissions denied, with a rationale only for the
      // read one, gives denied = [write, read] and rationale = [read].
      for (int i = 0; i < names.length; i++) {
         if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            denied.add(names[i]);
            if (shouldShowRequestPermissionRationale(names[i])) {
               rationale.add(names[i]);
            }
         }
      }
      // An empty names array leaves denied empty, so that answer also reaches onGranted with the
      // full requested list.
      if (denied.isEmpty()) {
         onGranted.onPermissionsResult(permissions);
      } else {
         onDenied.onPermissionsResult(denied);
         if (!rationale.isEmpty()) {
            onRationale.onPermissionsResult(rationale);
         }
      }
      // Removing the fragment leaves nothing under its tag, so a later request adds a fresh one.
      // requireFragmentManager throws IllegalStateException if the fragment is no longer attached.
      requireFragmentManager().beginTransaction().remove(this).commit();
   }
}
