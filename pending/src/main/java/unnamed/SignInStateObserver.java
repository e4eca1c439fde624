package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Tells its callback of each change of the login state (LoginSession's broadcast) while its owner
 * is started.
 */
public final class SignInStateObserver implements DefaultLifecycleObserver, LocalEventBroadcaster.EventListener {
    public Runnable onChange;

    public void observe(LifecycleOwner owner, Runnable onChange) {
        this.onChange = onChange;
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        LocalEventBroadcaster.getInstance().registerListener(this);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        LocalEventBroadcaster.getInstance().unregisterListener(this);
    }

    @Override
    public void onEvent(String eventId, Bundle extras) {
        if ("ACTION_LOGIN_STATE_CHANGED".equals(eventId)) {
            onChange.run();
        }
    }
}
