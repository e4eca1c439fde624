/*
 * Binds to FaceDetectorService from a worker thread and caches the binder interface it gets back.
 * connect blocks until onServiceConnected stores the interface and notifies the waiting thread,
 * and later calls return the cached value. The closed flag is set by close. Once it is set,
 * connect refuses new bindings and releases a binding that completes after closing.
 */
package com.brirotix.facedetector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Logger5;

public final class FaceDetectorClient {

    public final AtomicBoolean closed = new AtomicBoolean();
    public final Context context;
    /**
     * Holds the service interface paired with the ServiceConnection that produced it, so unbinding
     * uses that same connection object; it is null when nothing is connected.
     */
    public final AtomicReference<Pair<FaceDetectorInterface, ServiceConnection>> connection = new AtomicReference<>();

    public FaceDetectorClient(final Context context) {
        this.context = context;
    }

    public final synchronized FaceDetectorInterface connect() {
        // Bind callbacks are delivered on the main thread, so waiting for them there would block
        // forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("this method can't be called from main thread");
        }

        FaceDetectorInterface service = getCachedService();
        if (service != null) {
            return service;
        }

        if (closed.get()) {
            return null;
        }

        Intent intent = new Intent(context, FaceDetectorService.class);

        ServiceConnection connection = new ServiceConnection() {
            public Pair<FaceDetectorInterface, ServiceConnection> pair;

            @Override
            public void onServiceConnected(final ComponentName name, final IBinder binder) {
                Logger5.info("FaceDetectorConnection", "connected to service: %s", name);
                pair = Pair.create(FaceDetectorInterface.FaceDetectorStub.asInterface(binder), this);
                // Swapping in the new pair and unbinding any older one means this client holds at
                // most one binding.
                Pair<FaceDetectorInterface, ServiceConnection> prevConnection = FaceDetectorClient.this.connection.getAndSet(pair);
                if (prevConnection != null) {
                    FaceDetectorClient.this.context.unbindService(prevConnection.second);
                }
                // Here this is the anonymous connection, which is the object connect waits on.
                synchronized (this) {
                    notify();
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                Logger5.info("FaceDetectorConnection", "disconnected from service: %s", name);
                // Clears the cache only if it still holds this connection's pair, so a newer
                // binding is not dropped.
                FaceDetectorClient.this.connection.compareAndSet(pair, null);
            }
        };

        // Holding the lock across bindService means the notify in onServiceConnected cannot run
        // before wait releases the lock.
        synchronized (connection) {
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                try {
                    connection.wait();
                } catch (final InterruptedException e) {
                    // Restores the interrupt flag, then falls through to return whatever is
                    // cached, possibly null.
                    Thread.currentThread().interrupt();
                }
            }
        }

        // close and unbind are not synchronized, so close can run on another thread while this one
        // waits; a binding that completed after that is released here, and connect returns null.
        if (closed.get()) {
            unbind();
        }

        return getCachedService();
    }

    public void unbind() {
        Pair<FaceDetectorInterface, ServiceConnection> prevConnection = FaceDetectorClient.this.connection.getAndSet(null);
        if (prevConnection != null) {
            context.unbindService(prevConnection.second);
        }
    }

    public FaceDetectorInterface getService() {
        return connect();
    }

    public FaceDetectorInterface getCachedService() {
        Pair<FaceDetectorInterface, ServiceConnection> pair = connection.get();
        return pair != null ? pair.first : null;
    }

    public void close() {
        closed.set(true);
        unbind();
    }

}
