package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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

    /**
     * The intents that share a referral url: a plain text share first, which becomes the
     * chooser's target, then one for each e-mail and each messaging app with the url as its text.
     */
    public static List<LabeledIntent> buildIntents(Context context, String url) {
        final List<LabeledIntent> intents = new ArrayList<>();
        final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        intents.add(new LabeledIntent(share, context.getPackageName(), null, 0));
        addTargets(context, intents, Uri.parse("mailto:"), Intent.EXTRA_TEXT, url);
        addTargets(context, intents, Uri.parse("smsto:"), "sms_body", url);
        return intents;
    }

    public static void addTargets(Context context, List<LabeledIntent> intents, Uri uri, String textExtra, String url) {
        for (ResolveInfo info : resolve(context, uri).values()) {
            final String pkg = info.activityInfo.packageName;
            final Intent intent = new Intent(Intent.ACTION_SENDTO, uri).setPackage(pkg).putExtra(textExtra, url);
            intents.add(new LabeledIntent(intent, pkg, info.loadLabel(context.getPackageManager()), info.icon));
        }
    }
}
