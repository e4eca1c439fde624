package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The installed apps that a referral can be shared through, by package, and the share event that
 * records which kind of app the user picked.
 */
public final class ShareTargets {
    private ShareTargets() {
    }

    /** The apps that send e-mail (handle mailto:), by package name. */
    public static Map<String, ResolveInfo> getEmailTargets(Context context) {
        return resolve(context, Uri.parse("mailto:"));
    }

    /** The apps that send text messages (handle smsto:), by package name. */
    public static Map<String, ResolveInfo> getMessagingTargets(Context context) {
        return resolve(context, Uri.parse("smsto:"));
    }

    public static Map<String, ResolveInfo> resolve(Context context, Uri uri) {
        final Map<String, ResolveInfo> targets = new LinkedHashMap<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SENDTO, uri), 0)) {
            targets.put(info.activityInfo.packageName, info);
        }
        return targets;
    }

    /** Sends the share event with the kind of app the referral went to. */
    public static void recordChoice(ShareTarget target) {
        Events.create("Share").setDestination(target).send();
    }
}
