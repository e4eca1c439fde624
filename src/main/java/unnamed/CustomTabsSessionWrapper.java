/*
 * Wraps a Custom Tabs service, its callback and an optional session PendingIntent, and forwards
 * calls to the remote service. Each forwarding method that sends extras first builds a fresh
 * Bundle through copyWithSessionId. This leaves the caller's bundle unchanged and attaches the
 * session id when one exists. Every forwarding method catches RemoteException and returns false,
 * or -2 in the case of sendPostMessage.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import java.util.List;

public final class CustomTabsSessionWrapper {
    public final ICustomTabsService service;
    public final ICustomTabsCallback callback;
    public final ComponentName componentName;
    public final PendingIntent sessionPendingIntent;
    /**
     * Serializes sendPostMessage calls; no other method here takes this lock.
     */
    public final Object lock = new Object();

    public CustomTabsSessionWrapper(final ICustomTabsService service,
                                    final ICustomTabsCallback callback,
                                    final ComponentName componentName,
                                    final PendingIntent sessionPendingIntent) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
        this.sessionPendingIntent = sessionPendingIntent;
    }

    /**
     * Writes into the given bundle in place. Without a PendingIntent the bundle is left untouched,
     * so the session id key is simply absent.
     */
    public final void addSessionId(final Bundle bundle) {
        if (sessionPendingIntent != null) {
            bundle.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionPendingIntent);
        }
    }

    /**
     * Copies the caller's entries into a new Bundle. A null input gives a bundle holding only the
     * session id, or an empty bundle when there is no PendingIntent.
     */
    public final Bundle copyWithSessionId(final Bundle bundle) {
        final Bundle sessionBundle = new Bundle();
        if (bundle != null) {
            sessionBundle.putAll(bundle);
        }
        addSessionId(sessionBundle);
        return sessionBundle;
    }

    public IBinder getCallbackBinder() {
        return callback.asBinder();
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public PendingIntent getSessionPendingIntent() {
        return sessionPendingIntent;
    }

    /**
     * The service result is returned directly. A remote failure reads as false, the same as a
     * refusal.
     */
    public boolean mayLaunchUrl(final Uri uri,
                                final Bundle bundle,
                                final List<Bundle> list) {
        final Bundle sessionBundle = copyWithSessionId(bundle);
        try {
            return service.mayLaunchUrl(callback, uri, sessionBundle, list);
        } catch (final RemoteException ignored) {
            return false;
        }
    }

    /**
     * The bundle is built before the lock is taken, so only the remote call is serialized. -2
     * marks a remote failure; any other value comes from the service.
     */
    public int sendPostMessage(final String message, final Bundle bundle) {
        final Bundle sessionBundle = copyWithSessionId(bundle);
        synchronized (lock) {
            try {
                return service.postMessage(callback, message, sessionBundle);
            } catch (final RemoteException ignored) {
                // remote error
                return -2;
            }
        }
    }

    /**
     * With a session PendingIntent, the extras variant is used so the id can travel;
     * copyWithSessionId(null) yields a bundle with just that id. Without one, the plain call is
     * made.
     */
    public boolean requestPostMessageChannel(final Uri uri) {
        try {
            if (sessionPendingIntent != null) {
                return service.requestPostMessageChannelWithExtras(
                    callback,
                    uri,
                    copyWithSessionId(null)
                );
            }
            return service.requestPostMessageChannel(callback, uri);
        } catch (final RemoteException ignored) {
            return false;
        }
    }

    /**
     * Relations outside 1..2 are refused locally without any remote call; for example, 0 or 3
     * returns false.
     */
    public boolean checkRelationship(final int relation,
                                     final Uri uri,
                                     final Bundle bundle) {
        // only relation types 1 and 2 are supported
        if (relation < 1
            || relation > 2) {
            return false;
        }

        final Bundle sessionBundle = copyWithSessionId(bundle);
        try {
            return service.validateRelationship(callback, relation, uri, sessionBundle);
        } catch (final RemoteException ignored) {
            return false;
        }
    }
}
