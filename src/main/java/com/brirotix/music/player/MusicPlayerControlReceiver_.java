/*
 * Receives player broadcasts, loads the player and controller singletons on each call, and
 * dispatches on the intent action to the matching helper of the base receiver.
 */
package com.brirotix.music.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.MusicPlayerStore;
import unnamed.SettingsStore;

public final class MusicPlayerControlReceiver_ extends MusicPlayerControlReceiver {

    /**
     * 注入依赖
     */
    public final void injectDependencies(Context context) {
        player = MusicPlayerStore.getInstance(context);
        controller = SettingsStore.getInstance(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dependencies are set before dispatch because every helper reads player or controller.
        injectDependencies(context);
        super.onReceive(context, intent);
        // Actions not matched below fall through with no effect.
        final String action = intent.getAction();
       
        if ("com.brirotix.music.player.ACTION_PAUSE_PLAYBACK".equals(action)) {
            pausePlayback();
            
        } else if ("com.brirotix.music.player.ACTION_RESUME_PLAYBACK".equals(action)) {
            resumePlayback();
            
        } else if ("com.brirotix.music.player.ACTION_PREVIOUS_TRACK".equals(action)) {
            skipPrevious();
            
        } else if ("com.brirotix.music.player.ACTION_CLOSE_PLAYER".equals(action)) {
            closePlayer();
            
        } else if ("com.brirotix.music.player.ACTION_NEXT_TRACK".equals(action)) {
            skipNext();
            
        } else if ("com.brirotix.music.player.ACTION_REPEAT_PLAYLIST".equals(action)) {
            toggleRepeatPlaylist();
            
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // A media button intent without extras gets an empty bundle, so the key event is null
            // and handleMediaKey ignores it.
            final Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            final KeyEvent keyEvent = (KeyEvent) bundle.getParcelable(Intent.EXTRA_KEY_EVENT);
            handleMediaKey(keyEvent);
            
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            pauseForNoisyOutput();
        }
    }
}
