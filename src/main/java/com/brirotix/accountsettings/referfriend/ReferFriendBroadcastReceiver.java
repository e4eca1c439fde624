package com.brirotix.accountsettings.referfriend;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.Map;

import unnamed.AppLogger;
import unnamed.ShareTarget;
import unnamed.ShareTargets;

/**
 * We use this broadcast receiver to receive information about the component
 * that was selected by the user to perform action from the chooser. We may or
 * may not be able to determine accurately what kind of action we should report.
 */
public final class ReferFriendBroadcastReceiver extends BroadcastReceiver {

    /**
     * Checks run in order and the first match wins. The package lookup comes first, then name
     * fragments, then installed email and messaging apps. A package containing both "twitter" and
     * "sms" is reported as twitter. Anything unmatched is other.
     */
    public final ShareTarget classifyTarget(Context ctx, String pkgName) {

        ShareTarget target = ShareTarget.fromPackage(pkgName);

        if (!target.equals(ShareTarget.other())) {
            return target;
        }

        // These installed-app maps are built only when the direct package lookup returns other.
        Map<String, ResolveInfo> emailLayout = ShareTargets.getEmailTargets(ctx);
        Map<String, ResolveInfo> messageLayout = ShareTargets.getMessagingTargets(ctx);

        if (pkgName.contains("twitter")) {
            return ShareTarget.twitter();
        }

        if (pkgName.contains("facebook")) {
            return ShareTarget.facebook();
        }

        if (emailLayout.containsKey(pkgName) || pkgName.contains("android.email")) {
            return ShareTarget.email();
        }

        if (messageLayout.containsKey(pkgName) || pkgName.contains("sms") || pkgName.contains("mms")) {
            return ShareTarget.sms();
        }

        return ShareTarget.other(); // if not found
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Bundle extras = intent.getExtras();
        // The chooser puts the component the user picked under EXTRA_CHOSEN_COMPONENT. Each
        // delivery records exactly one choice.
        ComponentName comp = (ComponentName) extras.get(Intent.EXTRA_CHOSEN_COMPONENT);
        AppLogger.debug("ReferFriendBroadcastReceiver", "Chosen component %s", comp);
        String chosenPackage = comp != null ? comp.getPackageName() : null;
        ShareTarget target = this.classifyTarget(ctx, chosenPackage);
        ShareTargets.recordChoice(target);
    }
}
