package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in Google Play: in the Play Store app, or in a browser for a standalone
 * build or when no store app is there.
 */
public final class StoreLauncher {
    private StoreLauncher() {
    }

    public static Uri marketUri(Context context) {
        return Uri.parse("market://details?id=" + context.getPackageName());
    }

    public static Uri webUri(Context context) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /** From any context, e.g. a broadcast receiver: starts the activity in a new task. */
    public static void open(Context context, boolean standalone) {
        launch(context, standalone, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void openStore(Activity activity, boolean standalone) {
        if (activity != null) {
            launch(activity, standalone, 0);
        }
    }

    public static void launch(Context context, boolean standalone, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, standalone ? webUri(context) : marketUri(context)).addFlags(flags);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: fall back to the web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, webUri(context)).addFlags(flags));
        }
    }
}
