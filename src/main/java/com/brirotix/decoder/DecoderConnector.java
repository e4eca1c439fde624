/*
 * Gives a worker thread a client handle to the decoder service by binding to it and blocking until
 * the system hands over the binder. The handle and the connection that produced it are kept
 * together as one atomic pair, so the cache, the connection callbacks and the release path agree
 * on which binding is live. After close, no new bind is started, and a connection that arrives
 * late is released at once.
 */
package com.brirotix.decoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Logger;

public final class DecoderConnector {
    public final Context context;
    public final AtomicBoolean closed = new AtomicBoolean();
    /**
     * Service handle paired with the connection that must be passed to unbindService for it; null
     * while unbound. Changed only through compareAndSet or getAndSet, so two racing connections
     * can't both be cached.
     */
    public final AtomicReference<Pair<IDecoderService, ServiceConnection>> boundService
            = new AtomicReference<>();

    public DecoderConnector(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so only one bind per connector is in flight; a second caller blocks and then
     * finds the cached handle. Returns null when closed, when the bind fails, or when interrupted
     * before a connection arrives.
     */
    public final synchronized IDecoderService connectBlocking() {
        // Connection callbacks are delivered on the main thread, so waiting on that thread would
        // never be woken.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("this method can't be called from main thread");
        }
        IDecoderService service = getCachedService();
        if (service != null) {
            return service;
        }
        if (closed.get()) {
            return null;
        }
        final Intent intent = new Intent(context, DecoderService.class);
        ServiceConnection sericeConnection = new ServiceConnection() {
            public Pair<IDecoderService, ServiceConnection> connectedPair;

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Logger.info("DecoderConnection", "connected to service: %s", componentName);
                connectedPair = Pair.create(IDecoderService.DecoderServiceStub.asInterface(iBinder), this);
                // Another connection is already cached, so this duplicate binding is dropped.
                if (!boundService.compareAndSet(null, connectedPair)) {
                    unbind(this);
                }
                // The caller holds this same monitor from before bind until wait releases it, so
                // notify can't run before wait and the wakeup isn't lost.
                synchronized (this) {
                    this.notify();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Logger.info("DecoderConnection", "disconnected from service: %s", componentName);
                // Clears the cache only if it still holds this connection's pair, leaving a newer
                // one intact.
                boundService.compareAndSet(connectedPair, null);
            }
        };
        synchronized (sericeConnection) {
            if (bind(intent, sericeConnection)) {
                try {
                    sericeConnection.wait();
                } catch (InterruptedException e) {
                    // Keeps the interrupt visible to the caller; the method then returns whatever
                    // is cached, often null.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // close may have run during the wait; a connection that landed after it is released rather
        // than returned, so the result is null.
        if (closed.get()) {
            releaseConnection();
        }
        return getCachedService();
    }

    public void releaseConnection() {
        Pair<IDecoderService, ServiceConnection> prev;
        prev = boundService.getAndSet(null);
        if (prev != null) {
            unbind(prev.second);
        }
    }

    public IDecoderService getService() {
        return connectBlocking();
    }

    public IDecoderService getCachedService() {
        Pair<IDecoderService, ServiceConnection> current = boundService.get();
        return current != null ? current.first : null;
    }

    public boolean isClosed() {
        return closed.get();
    }

    public void close() {
        closed.set(true);
        releaseConnection();
    }

    public final boolean bind(Intent intent, ServiceConnection connection) {
        try {
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            return false;
        }
    }

    public final void unbind(ServiceConnection connection) {
        try {
            // Exceptions are ignored, such as the one raised for a connection that is no longer
            // registered.
            context.unbindService(connection);
        } catch (Exception e) {
        }
    }
}
