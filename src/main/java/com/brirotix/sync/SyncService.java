/*
 * A started-only service that the static helpers start and stop through an explicit intent. The
 * intent names the package "com.brirotix.orbic" and this class. Its own callbacks only log.
 * Returning START_STICKY asks the system to recreate the service after it is killed. onBind
 * returns null, so clients cannot bind to it.
 */
package com.brirotix.sync;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.Logger5;

public final class SyncService extends Service {
    public static ComponentName getComponentName() {
        return new ComponentName("com.brirotix.orbic", SyncService.class.getName());
    }

    public static Intent createIntent() {
        return new Intent().setComponent(getComponentName());
    }

    public static void startSync(Context context) {
        context.startService(createIntent());
    }

    public static void stopSync(Context context) {
        context.stopService(createIntent());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger5.log("SyncService", "service stopped");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger5.log("SyncService", "service started startId=%s", startId);

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
