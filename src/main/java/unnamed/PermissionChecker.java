/*
 * Checks a permission in two stages: the platform permission check, then the matching app op if
 * the permission has one. a checks the current Binder caller and c checks this process; both go
 * through b. b returns PERMISSION_GRANTED, PERMISSION_DENIED, or -2 for a permission that is
 * granted but blocked by its app op.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;
import androidx.core.util.ObjectsCompat;

public final class PermissionChecker {

    public static int a(Context context, String permission) {

        // When the caller is this same process, its package is known; otherwise b resolves the
        // package from the uid.
        String packageName = (Binder.getCallingPid() == Process.myPid()) ?
                context.getPackageName() :
                null;

        return b(context, permission, Binder.getCallingPid(), Binder.getCallingUid(), packageName);
    }

    public static int b(Context context, String permission,
                        int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = AppOpsChecks.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        } else {
            if (packageName == null) {
                String[] packages = context.getPackageManager()
                        .getPackagesForUid(uid);
                if (packages != null && packages.length > 0) {
                    // A uid can map to several packages, and the first one is taken; a uid with no
                    // packages is denied.
                    packageName = packages[0];
                } else {
                    return PackageManager.PERMISSION_DENIED;
                }
            }

            final boolean isCheckingSelf = (Process.myUid() == uid) &&
                    ObjectsCompat.equals(context.getPackageName(), packageName);
            // Checking this app itself uses a plain op check; for any other caller, the op is
            // noted as a proxy operation on its behalf.
            int mode = isCheckingSelf ?
                            AppOpsChecks.checkOpNoThrow(context, uid, op, packageName) :
                            AppOpsChecks.noteProxyOpNoThrow(context, op, packageName);
            // -2: denied by the app op
            return mode == AppOpsManager.MODE_ALLOWED
                    ? PackageManager.PERMISSION_GRANTED
                    : -2;
        }
    }

    public static int c(Context context, String permission) {
        return b(context, permission, Process.myPid(), Process.myUid(),
                context.getPackageName());
    }
}
