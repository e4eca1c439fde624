package com.brirotix.camerashortcut;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import unnamed.ShortcutManager;

/**
 * Puts the camera shortcut back after the device restarts. ShortcutManager enables this receiver
 * only while the shortcut is on.
 */
public final class CameraShortcutBootReceiver extends BroadcastReceiver {

    public static ComponentName getComponentName(Context context) {
        return new ComponentName(context, CameraShortcutBootReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            ShortcutManager.getShared().restoreShortcut();
        }
    }
}
