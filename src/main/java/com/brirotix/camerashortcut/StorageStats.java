package com.brirotix.camerashortcut;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.brirotix.orbic.R;

import java.util.Collections;

/**
 * The camera shortcut on the home screen: a pinned shortcut that opens the still-image camera.
 * Creating it asks the launcher to pin it; removing it disables the pinned shortcut.
 */
public final class StorageStats {
    public static final String SHORTCUT_ID = "camera";

    public final Application application;

    public StorageStats(Application application) {
        this.application = application;
    }

    public ShortcutInfoCompat buildShortcut() {
        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        return new ShortcutInfoCompat.Builder(application, SHORTCUT_ID)
                .setShortLabel(application.getString(R.string.camera_shortcut_label))
                .setIcon(IconCompat.createWithResource(application, R.drawable.camera_shortcut_icon))
                .setIntent(intent)
                .build();
    }

    public void createShortcut() {
        ShortcutManagerCompat.requestPinShortcut(application, buildShortcut(), null);
    }

    /** Brings the pinned shortcut's label and icon up to date, as after a change of language. */
    public void updateShortcut() {
        ShortcutManagerCompat.updateShortcuts(application, Collections.singletonList(buildShortcut()));
    }

    public void removeShortcut() {
        ShortcutManagerCompat.disableShortcuts(application, Collections.singletonList(SHORTCUT_ID),
                application.getString(R.string.camera_shortcut_disabled));
    }
}
