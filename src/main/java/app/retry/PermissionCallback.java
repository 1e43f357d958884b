/*
 * Declares one callback that receives a list of permission strings.
 */
package app.retry;

import java.util.List;

public interface PermissionCallback {
   void onPermissionsResult(List<String> permissions);
}
