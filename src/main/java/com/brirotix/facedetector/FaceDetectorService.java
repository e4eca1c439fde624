/*
 * Android Service that returns the same detector binder to every client that binds; it ignores
 * start commands and asks not to be restarted after being killed.
 */
package com.brirotix.facedetector;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FaceDetectorService extends Service {

    public final FaceDetectorInterface.FaceDetectorStub binder = new FaceDetectorServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
