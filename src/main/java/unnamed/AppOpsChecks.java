package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

import androidx.core.app.AppOpsManagerCompat;

/**
 * App-op checks for PermissionChecker, handed on to AppOpsManagerCompat.
 */
public final class AppOpsChecks {

    /** The app op that guards the permission, or null when none does. */
    public static String permissionToOp(String permission) {
        return AppOpsManagerCompat.permissionToOp(permission);
    }

    /** Checks the op for this app itself (uid and package both its own), noting nothing. */
    public static int checkOpNoThrow(Context context, int uid, String op, String packageName) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        return appOps == null ? AppOpsManager.MODE_IGNORED : appOps.unsafeCheckOpNoThrow(op, uid, packageName);
    }

    /** Notes the op on behalf of another package. */
    public static int noteProxyOpNoThrow(Context context, String op, String packageName) {
        return AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
    }
}
