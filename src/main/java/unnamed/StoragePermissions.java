/*
 * Static helpers that check storage and media permissions, gate MediaStore queries on them, and
 * tell the user when access is denied. Every permission check goes through hasPermission. On API
 * level 33 and above the checks use READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and below it the older
 * external-storage permissions. isMediaUri decides which URIs need a permission, and canAccessUri
 * and queryMedia apply that gate. The denied notification and cancelDeniedNotification share the
 * permissions_notification_denied id.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.brirotix.StartupActivity;
import com.brirotix.orbic.R;

import java.util.ArrayList;

public class StoragePermissions {

    public static final Uri[] MEDIA_URIS = {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
        MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
    };

    public static boolean hasPermission(Context context, String str) {
        // A null context counts as not granted; otherwise the check must return 0, the platform's
        // granted value.
        return context != null && ColorCompat.checkSelfPermission(context, str) == 0;
    }

    public static String[] getDeniedPermissions(Context context, String[] strArr) {
        ArrayList arrayList = new ArrayList();
        for (String str : strArr) {
            if (!hasPermission(context, str)) {
                arrayList.add(str);
            }
        }
        // Keeps the input order; the result is empty when all are granted and holds every entry
        // when context is null.
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    public static boolean hasMediaReadPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Both images and video must be granted on 33 and above.
            return hasPermission(context, "android.permission.READ_MEDIA_IMAGES") && hasPermission(context, "android.permission.READ_MEDIA_VIDEO");
        }
        return hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static boolean canAccessUri(Context context, Uri uri) {
        return !isMediaUri(uri) || hasMediaReadPermission(context);
    }

    public static boolean hasReadAccess(Context context) {
        return checkMediaAccess(context, true, false);
    }

    public static boolean checkMediaAccess(Context context, boolean z, boolean z2) {
        if (Build.VERSION.SDK_INT >= 33) {
            // z requires images and z2 requires video, and a false flag skips that check. Below 33
            // both flags are ignored and only WRITE_EXTERNAL_STORAGE is checked, so hasReadAccess
            // and hasWriteAccess give the same answer there.
            return (!z || hasPermission(context, "android.permission.READ_MEDIA_IMAGES")) & (!z2 || hasPermission(context, "android.permission.READ_MEDIA_VIDEO"));
        }
        return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean hasWriteAccess(Context context) {
        return checkMediaAccess(context, false, true);
    }

    public static boolean isMediaUri(Uri uri) {
        if (uri.toString().startsWith("file://")) {
            return true;
        }
        for (int i = 0; i < MEDIA_URIS.length; i++) {
            if (uri.toString().startsWith(MEDIA_URIS[i].toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameters match a dialog click listener and are unused.
     */
    public static void openAppSettings(Context context, DialogInterface dialogInterface, int i) {
        Utilities.openAppSettings(context);
    }

    public static Cursor queryMedia(Context context, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        if (!isMediaUri(uri) || hasMediaReadPermission(context)) {
            return context.getContentResolver().query(uri, strArr, str, strArr2, str2);
        }
        // Callers must handle null, which is returned for a media URI when read permission is
        // missing.
        return null;
    }

    public static void cancelDeniedNotification(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(R.id.permissions_notification_denied);
    }

    public static void showDeniedDialog(Context context, String str) {
        // The positive button has no listener and only closes the dialog; the neutral button opens
        // the app settings.
        new AlertDialog.Builder(context).setMessage(str).setPositiveButton(R.string.permission_storage_denied_button, (android.content.DialogInterface.OnClickListener) null).setNeutralButton(R.string.permission_storage_denied_settings, (dialogInterface, i) -> {openAppSettings(context, dialogInterface, i);}).show();
    }

    public static void showDeniedNotification(Context context) {
        // Tapping the notification starts StartupActivity with showNoPermissionIfNeeded set to
        // true.
        Intent startIntent = StartupActivity.getStartIntent(context);
        startIntent.addFlags(67174400);
        startIntent.putExtra("showNoPermissionIfNeeded", true);
        PendingIntent activity = PendingIntent.getActivity(context, 0, startIntent, Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728);
        // Not ongoing, so the user can dismiss it; the shared id lets cancelDeniedNotification
        // remove it.
        Notification build = new Notification.Builder(context).setSmallIcon(2131231546).setContentTitle(context.getString(R.string.permission_storage_denied_notification_title)).setContentText(context.getString(R.string.permission_storage_denied_notification)).setContentIntent(activity).setOngoing(false).build();
        ((NotificationManager) context.getSystemService("notification")).notify(R.id.permissions_notification_denied, build);
    }
}
