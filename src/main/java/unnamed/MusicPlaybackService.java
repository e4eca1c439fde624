/*
 * Keeps a foreground media notification in step with the player. updateForeground is the hub.
 * While the player has a track, it loads the cover and either enters the foreground or re-posts
 * the notification; when a foreground service's track goes away, it leaves the foreground and
 * stops the service. buildNotificationFor fills a compact and an expanded RemoteViews from player
 * state, the cover bitmap, and the progress fields that refreshPlaybackState keeps. In the
 * foreground, progressUpdater re-posts the notification once a second if anything changed; player
 * events and cover loads both call back into updateForeground.
 */
package unnamed;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import com.brirotix.music.player.MusicPlayerControlReceiver_;
import com.brirotix.orbic.R;
import com.brirotix.sharing.BriroTixUriActivity;

public abstract class MusicPlaybackService extends Service implements ItemCallback {

    public enum PlaybackState2 {
        PLAY,
        PAUSE,
        REPEAT;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static PlaybackState2[] all() {
            return new PlaybackState2[] {
                    PLAY,
                    PAUSE,
                    REPEAT
            };
        }
    }

    /**
     * Runs progressUpdater on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageSizeController imageLoader;
    public Bitmap coverArt;
    public AlbumItem currentTrack;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews notificationViews;
    public RemoteViews expandedViews;
    public AudioManager audioManager;
    public MusicPlayerStore player;
    public boolean isForeground = false;
    /**
     * progressMax and progress start at -1, so the first refreshPlaybackState always reports a
     * change.
     */
    public int progressMax = -1;
    public int progress = -1;
    /**
     * Starts at Long.MIN_VALUE, so the first real track id differs and a cover load starts.
     */
    public long lastTrackId = Long.MIN_VALUE;
    /**
     * Grows by one for each action PendingIntent made, so each gets its own request code.
     */
    public int pendingRequestCode = 0;

    public final Runnable progressUpdater = new Runnable() {
        public void run() {
            // The loop ends by itself once isForeground is false; otherwise it re-posts every 1000
            // ms, and a failed notify is logged without stopping it.
            if (isForeground) {
                if (refreshPlaybackState()) {
                    try {
                        notificationManager.notify(R.id.notification_music_player, buildNotificationFor(false));
                    } catch (RuntimeException e) {
                        Logger5.e("MusicPlayerService", "Failed notify: %s", e.getLocalizedMessage());
                    }
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public final PendingIntent createContentIntent(Context context) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_UPDATE_CURRENT is always set, and FLAG_IMMUTABLE is added from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        Intent intent = BriroTixUriActivity.Links.musicPlayerIntent();
        return PendingIntent.getActivity(context, 0, intent, flags);
    }

    public final Notification buildNotificationFor(boolean requestLayout) {
        // The builder and both RemoteViews are made once and reused; if any of them is missing,
        // all three are rebuilt. The custom views are set again on every call.
        if (notificationBuilder == null || notificationViews == null || expandedViews == null) {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.brirotix.CHANNEL_DEFAULT")
                    .setWhen(0)
                    .setOngoing(true)
                    .setContentIntent(createContentIntent(getApplicationContext()))
                    .setSmallIcon(R.drawable.app_logo_mini);

            initRemoteViews();
        }

        // requestLayout decides whether the buttons are refreshed, and only the expanded view gets
        // the progress bar.
        notificationBuilder.setCustomContentView(updateViews(notificationViews, false, requestLayout));
        notificationBuilder.setCustomBigContentView(updateViews(expandedViews, true, requestLayout));

        return notificationBuilder.build();
    }

    public final PendingIntent createActionIntent(String action) {
        Context appContext = getApplicationContext();
        Intent intent = new Intent(appContext, MusicPlayerControlReceiver_.class);
        intent.setAction(action);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Each call takes a new request code from pendingRequestCode; a full button refresh makes
        // six per view, so twelve per notification.
        return PendingIntent.getBroadcast(appContext, pendingRequestCode++, intent, flags);
    }

    public final void initRemoteViews() {
        notificationViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.music_player_notification);
        expandedViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.music_player_notification_expanded);

        int accentColor = getResources().getColor(R.color.accent);
        // Track and artist text colors come from the TrackName and ArtistName styles, falling back
        // to the accent and gray colors; each TypedArray is recycled after its single read.
        int[] textStyleAttrs = new int[]{android.R.attr.textColor};
        Theme appTheme = getApplicationContext().getTheme();
        TypedArray trackTextArray = appTheme.obtainStyledAttributes(R.style.TrackName, textStyleAttrs);
        int trackNameColor = trackTextArray.getColor(0, accentColor);
        trackTextArray.recycle();
        TypedArray artistTextArray = appTheme.obtainStyledAttributes(R.style.ArtistName, textStyleAttrs);
        int artistNameColor = artistTextArray.getColor(0, getResources().getColor(R.color.gray));
        artistTextArray.recycle();

        // Both layouts get the same tinted buttons, made once here rather than on every update.
        tintButtons(notificationViews, trackNameColor, artistNameColor);
        tintButtons(expandedViews, trackNameColor, artistNameColor);
    }
    public final void updateForeground(boolean requestLayout) {
        AlbumItem track = player.getCurrentTrack();
        if (track != null) {
            refreshPlaybackState();
            // Parsed as (no cover and loader idle) or track changed: a new load starts when the
            // track id changes, or when no cover is held and none is loading, and either way it
            // asks for a 90 by 90 image.
            if (coverArt == null && !imageLoader.isActive() || lastTrackId != track.getId()) {
                lastTrackId = track.getId();
                TrackCoverSource coverSource = new TrackCoverSource(track.getId());
                imageLoader.setSource(coverSource);
                imageLoader.setSize(90, 90);
            }
            if (!isForeground) {
                isForeground = true;
                // Before API 29 startForeground takes no service type; from API 29 on, the media
                // playback type is passed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    startForeground(R.id.notification_music_player, buildNotificationFor(requestLayout));
                } else {
                    startForeground(R.id.notification_music_player, buildNotificationFor(requestLayout), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                }
                // Entering the foreground also registers the media button receiver and starts
                // progressUpdater a second later; removeCallbacks first keeps only one loop
                // pending.
                audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), MusicPlayerControlReceiver_.class.getName()));
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 1000);
            } else {
                try {
                    notificationManager.notify(R.id.notification_music_player, buildNotificationFor(requestLayout));
                } catch (RuntimeException e) {
                    Logger5.e("MusicPlayerService", "Failed notify: %s", e.getLocalizedMessage());
                }
            }
        } else if (isForeground) {
            // With no track, a foreground service undoes what the enter path set up and stops
            // itself; with no track and not in the foreground, nothing happens.
            isForeground = false;
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), MusicPlayerControlReceiver_.class.getName()));
            imageLoader.clear();
            stopForeground(true);
            notificationManager.cancel(R.id.notification_music_player);
            stopSelf();
        }
    }

    public final RemoteViews updateViews(RemoteViews views, boolean updateProgress, boolean updateButtons) {

        // A null cover leaves the image view as it was.
        if (coverArt != null) {
            views.setImageViewBitmap(R.id.cover, coverArt);
        }

        AlbumItem track = player.getCurrentTrack();
        if (track != null) {
            views.setTextViewText(R.id.track, track.getTitle());
            views.setTextViewText(R.id.artist, track.getArtistName(getResources()));
        }

        if (updateProgress) {
            // The bar is determinate; e.g. progressMax 200000 and progress 50000 show it a quarter
            // full.
            views.setProgressBar(R.id.notification_progress_bar, progressMax, progress, false);
        }

        if (updateButtons) {
            updatePlayPauseVisibility(views);

            views.setOnClickPendingIntent(R.id.previous, createActionIntent("com.brirotix.music.player.ACTION_PREVIOUS_TRACK"));
            views.setOnClickPendingIntent(R.id.play, createActionIntent("com.brirotix.music.player.ACTION_RESUME_PLAYBACK"));
            views.setOnClickPendingIntent(R.id.pause, createActionIntent("com.brirotix.music.player.ACTION_PAUSE_PLAYBACK"));
            views.setOnClickPendingIntent(R.id.repeat, createActionIntent("com.brirotix.music.player.ACTION_REPEAT_PLAYLIST"));
            views.setOnClickPendingIntent(R.id.next, createActionIntent("com.brirotix.music.player.ACTION_NEXT_TRACK"));
            views.setOnClickPendingIntent(R.id.stop, createActionIntent("com.brirotix.music.player.ACTION_CLOSE_PLAYER"));
        }

        return views;
    }

    public final boolean refreshPlaybackState() {
        boolean changed = false;
        final int currentPosition = (int) player.getPosition();
        final int currentDuration = (int) player.getDuration();
        // Worked example: with progressMax -1 and an active player reporting duration 200000 and
        // position 5000, this branch sets max 200000 and progress 0, then the last branch sets
        // progress 5000 and true is returned. A negative duration sets both fields to 0 and counts
        // as a change on every call.
        if (currentDuration >= 0 && progressMax != currentDuration) {
            changed = true;
            progress = 0;
            progressMax = currentDuration;
        } else if (currentDuration < 0) {
            changed = true;
            progress = 0;
            progressMax = 0;
        }
        // Tracks are compared by reference, so a new AlbumItem for the same track still resets
        // progress to 0.
        if (currentTrack != player.getCurrentTrack()) {
            changed = true;
            progress = 0;
            currentTrack = player.getCurrentTrack();
        }
        // The position is copied only while the player is active and the position is not negative.
        if (player.isPlayerActive() && currentPosition >= 0 && progress != currentPosition) {
            changed = true;
            progress = currentPosition;
        }
        return changed;
    }

    /**
     * The five playback controls take color and the stop cross takes closeColor; initRemoteViews
     * passes the track and artist text colors.
     */
    public final void tintButtons(RemoteViews views, int color, int closeColor) {
        views.setImageViewBitmap(R.id.previous, BitmapLoader.getTintedBitmap(this, R.drawable.i_24_other_music_previous_fill_green, color));
        views.setImageViewBitmap(R.id.play, BitmapLoader.getTintedBitmap(this, R.drawable.i_24_other_music_play_fill_green, color));
        views.setImageViewBitmap(R.id.pause, BitmapLoader.getTintedBitmap(this, R.drawable.i_24_other_music_pause_fill_green, color));
        views.setImageViewBitmap(R.id.repeat, BitmapLoader.getTintedBitmap(this, R.drawable.i_24_other_music_repeat_green, color));
        views.setImageViewBitmap(R.id.next, BitmapLoader.getTintedBitmap(this, R.drawable.i_24_other_music_next_fill_green, color));
        views.setImageViewBitmap(R.id.stop, BitmapLoader.getTintedBitmap(this, R.drawable.i_16_cross, closeColor));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = new ImageSizeController();
        // A loaded cover is stored and, when not null, re-posts the notification without
        // refreshing the buttons; a failed load is only logged.
        imageLoader.setListener(new ImageRequest.Callback() {
            @Override
            public void onError(ErrorEvent e) {
                Logger5.w("MusicPlayerService", "Failed load bitmap: %s", e.toString());
            }

            @Override
            public void onResult(ResultDispatcher result) {
                coverArt = result.getBitmap();
                if (coverArt != null) {
                    updateForeground(false);
                }
            }
        });
        // The service listens to the player from creation on, and at once shows or drops the
        // notification for the current state.
        player.addListener(this);
        updateForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The updater is stopped and the loader cleared; the media button receiver is unregistered
        // only if entering the foreground had registered it.
        player.removeListener(this);
        handler.removeCallbacks(progressUpdater);
        imageLoader.clear();
        if (isForeground) {
            isForeground = false;
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), MusicPlayerControlReceiver_.class.getName()));
        }
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        // Only notices from the player itself update the notification.
        if (notifier == player) {
            updateForeground(true);
        }
    }

    public final void updatePlayPauseVisibility(RemoteViews views) {
        // Finished playback shows repeat, active playback shows pause and anything else shows
        // play, so exactly one of the three buttons is visible.
        PlaybackState2 state = PlaybackState2.PLAY;
        if (player.isPlaybackComplete()) {
            state = PlaybackState2.REPEAT;
        } else if (player.isPlaying()) {
            state = PlaybackState2.PAUSE;
        }
        views.setViewVisibility(R.id.play, state == PlaybackState2.PLAY ? VISIBLE : GONE);
        views.setViewVisibility(R.id.pause, state == PlaybackState2.PAUSE ? VISIBLE : GONE);
        views.setViewVisibility(R.id.repeat, state == PlaybackState2.REPEAT ? VISIBLE : GONE);
    }
}
