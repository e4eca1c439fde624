/*
 * Concrete playback service that sets the notification manager, audio manager and player store
 * fields before the superclass onCreate runs. It also offers a builder for launching it.
 */
package com.brirotix.music.player;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import unnamed.MusicPlaybackService;
import unnamed.MusicPlayerStore;
import unnamed.ServiceLauncher;

public final class MusicPlayerService_ extends MusicPlaybackService {

    private void initSystemServices() {
        // These strings are the platform notification and audio service names; the fields are
        // filled before super.onCreate.
        notificationManager = (NotificationManager) getSystemService("notification");
        audioManager = (AudioManager) getSystemService("audio");
        player = MusicPlayerStore.getInstance(this);
    }

    public static MusicPlayerService_.ServiceBuilder serviceBuilder(Context context) {
        return new MusicPlayerService_.ServiceBuilder(context);
    }

    @Override
    public void onCreate() {
        initSystemServices();
        super.onCreate();
    }

    /**
     * Targets this concrete service class; launching is left to ServiceLauncher.
     */
    public static class ServiceBuilder extends ServiceLauncher<MusicPlayerService_.ServiceBuilder> {

        public ServiceBuilder(Context context) {
            super(context, MusicPlayerService_.class);
        }

    }
}
