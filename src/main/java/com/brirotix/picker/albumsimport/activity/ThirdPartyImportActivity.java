/*
 * Base activity for third-party import screens that sends a navigation event for a given key and
 * closes itself when an int value arrives.
 */
package com.brirotix.picker.albumsimport.activity;

import com.brirotix.notification.NotificationActivity;

import unnamed.ChainStep;
import unnamed.EventTracker;
import unnamed.IntValueListener;
import unnamed.Keys;

public abstract class ThirdPartyImportActivity extends NotificationActivity implements IntValueListener {
    public final void navigateTo(Keys item) {
        if (isRestoringInstance()) {
            return;
        }

        ((ChainStep) EventTracker.observeSettings()
                .event(item))
                .send();
    }

    /**
     * The received value becomes the activity result code before finishing.
     */
    @Override
    public void onValueChanged(int value) {
        setResult(value);
        finish();
    }
}
