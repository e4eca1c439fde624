package com.brirotix.kelzar;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.BehaviorSubject;
import unnamed.EventStream;
import unnamed.Observer;

/**
 * The carrier (Kelzar) subscription as the account screens show it, read from KelzarPreferences
 * and told again on each change of them: NONE without a submitted user id or while its
 * submission waits, ACTIVE once it went through, PENDING_CANCELLATION while an expiration date
 * is set (the subscription was cancelled and runs until then).
 */
public final class KelzarManager {

    public enum Status {
        NONE,
        ACTIVE,
        PENDING_CANCELLATION
    }

    public final KelzarPreferences preferences;
    public final BehaviorSubject<Status> status = BehaviorSubject.create();
    /** Kept in a field: the preferences hold their listeners weakly. */
    public final SharedPreferences.OnSharedPreferenceChangeListener changeListener = (prefs, key) -> update();

    public KelzarManager(Context context) {
        preferences = new KelzarPreferences(context.getApplicationContext());
        preferences.prefs.registerOnSharedPreferenceChangeListener(changeListener);
        update();
    }

    public Status getStatus() {
        if (!preferences.hasUserId() || preferences.prefs.getBoolean("subscriptionPending", false)) {
            return Status.NONE;
        }
        return preferences.getExpirationTime() != Long.MIN_VALUE ? Status.PENDING_CANCELLATION : Status.ACTIVE;
    }

    /** Tells the observers only of a change. */
    public void update() {
        Status current = getStatus();
        if (current != status.getValue()) {
            status.onNext(current);
        }
    }

    /** The status now, then each change. */
    public EventStream<Status> observeStatus() {
        return new EventStream<Status>() {
            @Override
            public void subscribeActual(Observer<? super Status> observer) {
                status.subscribe(observer);
            }
        };
    }
}
