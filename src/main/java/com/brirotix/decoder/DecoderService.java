/*
 * Bound service that returns one shared decoding binder to every client and asks not to be
 * recreated after being killed.
 */
package com.brirotix.decoder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DecoderService extends Service {
    public final IDecoderService.DecoderServiceStub binder = new DecoderServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
