package unnamed;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function0;

/**
 * The two permissions that the camera shortcut needs: drawing over other apps, and usage access
 * (to see which app is in front). When one is missing, a dialog with the settings' shortcut texts
 * explains it and its button runs the given request, which opens the system settings.
 */
public final class OverlayPermissionHelper {
    public static final String DIALOG_TAG = "OverlayPermissionDialog";

    private OverlayPermissionHelper() {
    }

    /** Below Android 6 the permission is granted with the install. */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isGranted(Context context) {
        return canDrawOverlays(context) && hasUsageAccess(context);
    }

    /**
     * True when both permissions are held. Otherwise the dialog offers request and false is
     * returned, so the shortcut stays off until the user has granted them.
     */
    public static boolean requestEnable(Context context, FragmentManager fm, Function0<VoidResult> request) {
        if (isGranted(context)) {
            return true;
        }
        showDialog(fm, request);
        return false;
    }

    /**
     * Called when the user comes back from a settings screen; the settings screens give no result
     * code of their own, so the permissions are checked again. Still missing ones are offered again,
     * unless the dialog is already open.
     */
    public static boolean handleResult(Context context, FragmentManager fm, int resultCode, Function0<VoidResult> request) {
        if (isGranted(context)) {
            return true;
        }
        if (fm.findFragmentByTag(DIALOG_TAG) == null) {
            showDialog(fm, request);
        }
        return false;
    }

    public static void showDialog(FragmentManager fm, Function0<VoidResult> request) {
        PermissionDialog dialog = new PermissionDialog();
        dialog.request = request;
        dialog.show(fm, DIALOG_TAG);
    }

    /**
     * A dialog restored by the fragment manager comes back without its request, and its button
     * then only closes it.
     */
    public static class PermissionDialog extends DialogFragment {
        public Function0<VoidResult> request;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppSettings settings = Analytics.getInstance(requireContext()).getSettings();
            return new AlertDialog.Builder(requireContext())
                    .setTitle(settings.getText(AppSettingKey.SETTINGS_SHORTCUT_DIALOG_TITLE))
                    .setMessage(settings.getText(AppSettingKey.SETTINGS_SHORTCUT_DIALOG_BODY))
                    .setPositiveButton(settings.getText(AppSettingKey.SETTINGS_SHORTCUT_DIALOG_POSITIVE_BUTTON),
                            (dialog, which) -> {
                                if (request != null) {
                                    request.invoke();
                                }
                            })
                    .create();
        }
    }
}
