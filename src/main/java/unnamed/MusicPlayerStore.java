/*
 * Plays music tracks one at a time through an ExoPlayer and keeps the playback queue, the repeat
 * mode and a deferred artist request, all driven by AppEvent commands from the event bus.
 * onDispatch routes each command to methods that move the queue with selectTrack or startQueue.
 * loadTrack then releases any previous player and builds a new one that streams the track as HLS.
 * Each player gets its own PlayerEventListener, which posts end and error events back onto the bus
 * only while that player is still the store's current one. getInstance runs init once, restoring
 * the queue from the database before any dispatch.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Pair;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.brirotix.BriroTixApplication;
import com.brirotix.essence.DaoSession;
import com.brirotix.essence.MusicPlayerPlaylistDb;
import com.brirotix.essence.MusicPlayerPlaylistItemDb;
import com.brirotix.playback.video.VideoPlayerActivity;

import java.util.Collections;
import java.util.List;

public final class MusicPlayerStore extends Notifier2 {

    /**
     * getNextIndex handles only PLAYLIST, which wraps to the start, and NONE, which steps by one;
     * TRACK and ALBUM both leave the index on the current track.
     */
    public enum RepeatMode {
        NONE,
        TRACK,
        ALBUM,
        PLAYLIST;

        /**
         * Returns a new array in declaration order on each call.
         */
        public static RepeatMode[] allValues() {
            return new RepeatMode[]{NONE, TRACK, ALBUM, PLAYLIST};
        }
    }

    public static MusicPlayerStore instance;

    public Context context;

    /**
     * Holds the one live queue; LogInWithNewAccount swaps in an empty queue, and onEvent flushes
     * the holder with each frame.
     */
    public final ManagedRefSlot<PlaylistQueue> playlistHolder = new ManagedRefSlot<>();

    /**
     * Posts PausePlayback here instead of pausing directly, so the pause goes through onDispatch
     * and marks the store mutated. Only transient and permanent loss pause playback; ducking loss
     * and focus gain are ignored, so playback never resumes when focus comes back.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Logger5.warn("MusicPlayerStore", "Audio focus lost, pausing");
            getEventBus(this).post(AppEvent.PausePlayback, null);
        }
    };

    public EventBus eventBus;

    public AudioManager audioManager;

    /**
     * Null until a track loads successfully, and null again after release or after a failed media
     * source.
     */
    public SimpleExoPlayer player;
    /**
     * Assigned before the media source is built, so it can be non-null while player is null.
     */
    public AlbumItem currentTrack;

    /**
     * Set only by playArtistTrack when the artist is not loaded yet; the artist load result,
     * matched by identity, clears both fields.
     */
    public AlbumItem pendingTrack;
    public ArtistEntry pendingArtist;
    public RepeatMode repeatMode = RepeatMode.NONE;

    public boolean artistLoaded;

    public final void setRepeatMode(RepeatMode repeatMode2) {
        this.repeatMode = repeatMode2;
        markMutated();
        requestStop();
    }

    /**
     * Steps the raw position by one without consulting repeat mode, and passes the index to
     * selectPosition without a range check.
     */
    public final void playNext() {
        selectTrack(playlistHolder.get().position + 1);
        markMutated();
        requestStop();
    }

    public final void playPrevious() {
        selectTrack(playlistHolder.get().position - 1);
        markMutated();
        requestStop();
    }

    /**
     * Restarts from index 0 when nothing is current or the next index runs past the end. It then
     * loads the track but leaves it paused: loadTrack sets playWhenReady to true and pause clears
     * it right after.
     */
    public final void playLastPlaylist() {
        PlaylistQueue queue = playlistHolder.get();
        if (queue != null && !queue.isEmpty()) {
            if (queue.getCurrent() == null || !hasMoreTracks()) {
                queue.selectPosition(0);
            }
            loadTrack(queue.getCurrent());
            pause();
            markMutated();
            requestStop();
        }
    }

    /**
     * Rewinds to the first entry and plays it; a missing or empty queue is left alone.
     */
    public final void repeatPlaylist() {
        PlaylistQueue queue = playlistHolder.get();
        if (queue != null && !queue.isEmpty()) {
            selectTrack(0);
            resume();
            markMutated();
            requestStop();
        }
    }

    /**
     * Album and artist queues pass Long.MIN_VALUE as the source position, whereas playlist queues
     * pass the playlist id.
     */
    public final void playAlbumTrack(AlbumEntry album, AlbumItem track, boolean shuffle) {
        startQueue(album.getTrackItems(), track, shuffle, true, album.getStore().getName(), album.getName(), Long.MIN_VALUE);
        markMutated();
        requestStop();
    }

    public final void playPlaylistTrack(CachedPlaylist playlist, AlbumItem track, boolean shuffle) {
        startQueue(playlist.getTracks(), track, shuffle, false, null, null, playlist.getId());
        markMutated();
        requestStop();
    }

    /**
     * An unloaded artist only records the request. onSingleArtistReceived starts that queue later
     * and always shuffles it, so the shuffle flag here applies only to artists that are already
     * loaded.
     */
    public final void playArtistTrack(ArtistEntry artist, AlbumItem track, boolean shuffle) {
        if (artist.isLoaded()) {
            startQueue(artist.getTracks(), track, shuffle, true, artist.getName(), null, Long.MIN_VALUE);
        } else {
            this.pendingArtist = artist;
            this.pendingTrack = track;
        }
        markMutated();
        requestStop();
    }

    /**
     * An empty track list returns before touching the queue or the player. The player is rebuilt
     * only when the queue's current track differs by reference from currentTrack, so choosing the
     * track that is already playing keeps the player and its position.
     */
    public final void startQueue(List<AlbumItem> tracks, AlbumItem track, boolean shuffle, boolean useStringPrefix, String sourceTrack, String sourceAlbum, long sourcePosition) {
        if (tracks.isEmpty()) {
            return;
        }

        PlaylistQueue queue = playlistHolder.get();
        queue.setTracks(tracks, track, shuffle, useStringPrefix);
        queue.setSource(sourceTrack, sourceAlbum, sourcePosition);
        if (this.currentTrack != queue.getCurrent()) {
            loadTrack(queue.getCurrent());
        }
        resume();
    }

    /**
     * Moves the queue cursor and always rebuilds the player, even when the index already points at
     * the current track.
     */
    public final void selectTrack(int index) {
        PlaylistQueue queue = playlistHolder.get();
        queue.selectPosition(index);
        loadTrack(queue.getCurrent());
    }

    /**
     * Releases the old player before anything else, so at most one player exists and a null track
     * simply stops playback. A media source failure is logged and leaves player null with
     * currentTrack still set. Audio focus is requested on each load without checking the result,
     * and the new player starts playing as soon as it is prepared.
     */
    public final void loadTrack(AlbumItem track) {
        this.currentTrack = track;

        if (this.player != null) {
            this.player.release();
            this.player = null;
        }

        if (track == null) {
            return;
        }

        MediaSource mediaSource;
        try {
            mediaSource = createMediaSource(track);
        } catch (Exception error) {
            Logger5.error("MusicPlayerStore", "setCurrentTrack(id=%s url=%s)", error, track.getFileId(), track.getUrl());
            return;
        }

        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        SimpleExoPlayer player1 = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();
        this.player = player1;
        player1.addListener(new PlayerEventListener(player1));
        this.player.prepare(mediaSource);
        this.player.setPlayWhenReady(true);
    }

    /**
     * Adds fileId and the current session key to the track URL as query parameters; for example,
     * fileId 42 appends fileId=42. Each request also carries the player user agent and an
     * X-App-Version header. The stream is always treated as HLS.
     */
    public final MediaSource createMediaSource(AlbumItem track) {
        String uri1 = track.getUrl();
        Uri uri = Uri.parse(uri1).buildUpon()
                .appendQueryParameter("fileId", String.valueOf(track.getFileId()))
                .appendQueryParameter("sessionKey", ServiceLocator.getInstance().getSessionKey())
                .build();
        DefaultHttpDataSource.Factory baseFactory = new DefaultHttpDataSource.Factory().setUserAgent(VideoPlayerActivity.getUserAgent())
                .setDefaultRequestProperties(Collections.singletonMap("X-App-Version", ServiceLocator.getAppVersion()));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, null, baseFactory);

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        return (MediaSource) mediaSource;
    }

    /**
     * Synchronized on the store; a missing player makes this a no-op.
     */
    public final void resume() {
        synchronized (this) {
            SimpleExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
            }
        }
    }

    public final void pause() {
        synchronized (this) {
            SimpleExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Notifies listeners only when a player exists, and calls no requestStop, unlike the commands
     * that change the queue.
     */
    public final void seekTo(long position) {
        SimpleExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
            markMutated();
        }
    }

    /**
     * setShuffle reports whether the mode actually changed, so sending the current mode again
     * notifies nobody.
     */
    public final void toggleShuffle(boolean enabled) {
        PlaylistQueue queue = playlistHolder.get();
        if (queue.setShuffle(enabled)) {
            markMutated();
            requestStop();
        }
    }

    public PlaylistQueue getCurrentPlaylist() {
        return playlistHolder.get();
    }

    /**
     * Reflects playWhenReady, not actual output, so it is true while buffering.
     */
    public final boolean isPlaying() {
        SimpleExoPlayer exoPlayer = this.player;
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    /**
     * Also true when no player exists, so isPaused is always the exact opposite of isPlaying.
     */
    public final boolean isPaused() {
        SimpleExoPlayer exoPlayer = this.player;
        return exoPlayer == null || !exoPlayer.getPlayWhenReady();
    }

    // True when no further track follows and the player is gone or has ended.
    public final boolean isPlaybackComplete() {
        if (!hasMoreTracks()) {
            SimpleExoPlayer exoPlayer = this.player;
            if (exoPlayer == null || exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                return true;
            }
        }
        return false;
    }

    public final boolean isBuffering() {
        SimpleExoPlayer exoPlayer = this.player;
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_BUFFERING;
    }

    /**
     * True whenever a player exists and is buffering, ready or ended.
     */
    public final boolean isPlayerActive() {
        SimpleExoPlayer exoPlayer = this.player;
        return exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_IDLE;
    }

    public boolean hasPendingArtist() {
        return this.pendingArtist != null;
    }

    /**
     * Follows repeat mode through getNextIndex. With 3 tracks at position 2, NONE gives 3 and
     * returns false, PLAYLIST gives 0 and returns true, and TRACK gives 2 and returns true.
     */
    public final boolean hasMoreTracks() {
        PlaylistQueue queue = playlistHolder.get();
        return getNextIndex() < queue.getTracks().size();
    }

    /**
     * Pauses, then drops the player and the current track through loadTrack(null); the queue
     * itself is kept.
     */
    public final void release() {
        pause();
        loadTrack(null);
        markMutated();
    }

    /**
     * Constructs the store with the application context and runs init while the FragmentInjector
     * scope is cleared, restoring the previous scope afterwards.
     */
    public static MusicPlayerStore getInstance(Context context) {
        if (instance == null) {
            MusicPlayerStore store;
            FragmentInjector previousScope = FragmentInjector.activate(null);
            instance = store = new MusicPlayerStore(context.getApplicationContext());
            store.init();
            FragmentInjector.activate(previousScope);
        }
        return instance;
    }

    public MusicPlayerStore(Context context) {
        this.context = context;
    }

    /**
     * Must run once before events arrive, since it registers the store on the bus and fills the
     * queue from the database.
     */
    public void init() {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SessionHolder sessionHolder = SessionHolder.getInstance(context);

        this.eventBus = EventBus.getInstance(context);
        eventBus.register(this);

        DaoSession session = sessionHolder.getSession();

        // Each stored playlist row replaces the previous one, so only the last row loaded
        // survives; with no rows an empty queue is created below.
        for (MusicPlayerPlaylistDb playlistDb : session.getMusicPlayerPlaylistDbDao().loadAll()) {
            playlistHolder.set(new PlaylistQueue(playlistDb));
        }

        if (playlistHolder.get() == null) {
            playlistHolder.set(new PlaylistQueue());
        }

        PlaylistQueue playlist = playlistHolder.get();
        List<MusicPlayerPlaylistItemDb> itemDbs = session.getMusicPlayerPlaylistItemDbDao().loadAll();
        Collections.sort(itemDbs, Orderable.comparator);
        for (MusicPlayerPlaylistItemDb itemDb : itemDbs) {
            long trackId = itemDb.getTrackId();
            AlbumItem trackItem = LoadOptions.getInstance(context).findTrack(trackId);
            // Items whose track LoadOptions cannot find are deleted from the table and skipped.
            if (trackItem == null) {
                session.getMusicPlayerPlaylistItemDbDao().delete(itemDb);
                continue;
            }

            PlaylistItemModel item = new PlaylistItemModel(trackItem, itemDb);

            playlist.items.add(item);
            // If several items are enabled, the last one wins and becomes current, with position
            // taken from its order.
            if (item.isEnabled()) {
                playlist.current = item;
                playlist.position = item.order;
            }
        }

        // ordered copies the items in loaded order; a shuffled queue is then re-sorted by each
        // item's order through compareItems.
        playlist.ordered.addAll(playlist.items.getItems());
        if (playlist.isShuffled()) {
            Collections.sort(playlist.ordered, (p1, p2) -> compareItems(p1, p2));
        }
    }

    /**
     * Each play command first waits on the stores that supply its entries. The plain variants keep
     * the queue's current shuffle flag, while the Shuffled variants force shuffle on.
     */
    @Override public void onDispatch(AppEvent event, Object input) {
        switch (event) {
            case NextTrack:
                playNext();
                break;
            case PreviousTrack:
                playPrevious();
                break;
            case PlayAlbum:
                eventBus.waitFor(ArtistStore.getInstance(context));
                eventBus.waitFor(LoadOptions.getInstance(context));
                Pair<AlbumEntry, AlbumItem> albumInput = (Pair<AlbumEntry, AlbumItem>) input;
                playAlbumTrack(albumInput.first, albumInput.second, getCurrentPlaylist().isShuffled());
                break;
            case PlayAlbumShuffled:
                eventBus.waitFor(ArtistStore.getInstance(context));
                eventBus.waitFor(LoadOptions.getInstance(context));
                Pair<AlbumEntry, AlbumItem> albumShuffledInput = (Pair<AlbumEntry, AlbumItem>) input;
                playAlbumTrack(albumShuffledInput.first, albumShuffledInput.second, true);
                break;
            case PlayArtist:
                eventBus.waitFor(ArtistStore.getInstance(context));
                eventBus.waitFor(LoadOptions.getInstance(context));
                Pair<ArtistEntry, AlbumItem> artistInput = (Pair<ArtistEntry, AlbumItem>) input;
                playArtistTrack(artistInput.first, artistInput.second, getCurrentPlaylist()
                        .isShuffled());
                break;
            case PlayArtistShuffled:
                eventBus.waitFor(ArtistStore.getInstance(context));
                eventBus.waitFor(LoadOptions.getInstance(context));
                Pair<ArtistEntry, AlbumItem> artistShuffledInput = (Pair<ArtistEntry, AlbumItem>) input;
                playArtistTrack(artistShuffledInput.first, artistShuffledInput.second, true);
                break;
            case PlayPlaylist:
                eventBus.waitFor(PlaylistStore.getInstance(context));
                eventBus.waitFor(LoadOptions.getInstance(context));
                Pair<CachedPlaylist, AlbumItem> playlistInput = (Pair<CachedPlaylist, AlbumItem>) input;
                playPlaylistTrack(playlistInput.first, playlistInput.second,
                        getCurrentPlaylist().isShuffled());
                break;
            case PlayPlaylistShuffled:
                eventBus.waitFor(PlaylistStore.getInstance(context));
                eventBus.waitFor(LoadOptions.getInstance(context));
                Pair<CachedPlaylist, AlbumItem> playlistShuffledInput =
                        (Pair<CachedPlaylist, AlbumItem>) input;
                playPlaylistTrack(playlistShuffledInput.first, playlistShuffledInput.second, true);
                break;
            case RepeatPlaylist:
                eventBus.waitFor(PlaylistStore.getInstance(context));
                eventBus.waitFor(LoadOptions.getInstance(context));
                repeatPlaylist();
                break;
            case PlaybackFinished:
                onPlaybackFinished();
                break;
            case PlaybackErrorOccurred:
                onPlaybackError();
                break;
            case PlayLastPlaylist:
                playLastPlaylist();
                break;
            case PausePlayback:
                pause();
                markMutated();
                break;
            case ResumePlayback:
                resume();
                markMutated();
                break;
            case TogglePlayPause:
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                markMutated();
                break;
            case SeekCurrentTrack:
                seekTo((Long) input);
                break;
            case SelectPlaylistItem:
                // wasPlaying is read before selectTrack because the rebuilt player starts with
                // playWhenReady set to true, which would make isPlaying report true. The pair's
                // second value forces playback; otherwise the earlier play or pause state is kept.
                Pair<Integer, Boolean> selectInput = (Pair<Integer, Boolean>) input;
                boolean wasPlaying = isPlaying();
                selectTrack(selectInput.first);
                if (selectInput.second || wasPlaying) {
                    resume();
                } else {
                    pause();
                }
                markMutated();
                requestStop();
                break;
            case ChangeRepeatState:
                setRepeatMode((RepeatMode) input);
                break;
            case ReleasePlayer:
                release();
                break;
            case ToggleShuffle:
                toggleShuffle((Boolean) input);
                break;
            case ReceiveRawSingleArtist:
                eventBus.waitFor(ArtistStore.getInstance(context));
                onSingleArtistReceived((LoadResult) input);
                break;
            case ReceiveRawSingleArtistFailed:
                eventBus.waitFor(ArtistStore.getInstance(context));
                onSingleArtistFailed((LoadResult) input);
                break;
            // Logout stops playback but keeps the queue, whereas a new account replaces the queue
            // without releasing the player.
            case LogOut:
                release();
                break;
            case LogInWithNewAccount:
                playlistHolder.set(new PlaylistQueue());
                markMutated();
                requestStop();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards each frame to the flush of the queue holder.
     */
    @Override public void onEvent(Frame2 frame) {
        playlistHolder.flush(frame);
    }

    /**
     * Only reports the failure to analytics, with the duration, the shuffle flag and an unknown
     * error type; the queue and the player stay as they are.
     */
    public final void onPlaybackError() {
        ToggleStep withDuration = (ToggleStep) MenuActions.playbackFailedEvent().after(getDuration());
        ChainedStep chainedStep = (ChainedStep) withDuration.toggle(getCurrentPlaylist().isShuffled());
        ((AnalyticsEvent) chainedStep.next(ErrorType.unknown())).send();

        markMutated();
    }

    /**
     * Results for any artist other than the pending one, compared by identity, are ignored.
     */
    private void onSingleArtistFailed(LoadResult result) {
        if ((ArtistEntry) result.getTag() == pendingArtist) {
            pendingArtist = null;
            pendingTrack = null;
            artistLoaded = false;
            markMutated();
        }
    }

    /**
     * The finished track is logged to analytics only while the app is in the foreground. The next
     * index comes from getNextIndex, so TRACK repeat selects the same position again and rebuilds
     * the player. Past the end, the store pauses and leaves the last track loaded.
     */
    public final void onPlaybackFinished() {
        if (BriroTixApplication.getInstance().isInForeground()) {
            Analytics.getInstance(context).getTracker().logEvent("TrackPlaybackFinished");
        }
        PlaylistQueue queue = playlistHolder.get();
        int nextPosition = getNextIndex();
        if (nextPosition < queue.getTracks().size()) {
            ToggleStep withDuration = (ToggleStep) MenuActions.playAction().after(getDuration());
            ((AnalyticsEvent) withDuration.toggle(getCurrentPlaylist().isShuffled())).send();

            selectTrack(nextPosition);
            resume();
            markMutated();
            requestStop();
        } else {
            pause();
            markMutated();
        }
    }

    /**
     * The pending track becomes the start of a shuffled queue named after the artist. artistLoaded
     * then stays true until a later failure for a pending artist clears it.
     */
    private void onSingleArtistReceived(LoadResult result) {
        ArtistEntry artist = (ArtistEntry) result.getTag();
        if (artist == this.pendingArtist) {
            startQueue(artist.getTracks(), this.pendingTrack, true, true, artist.getName(), null, Long.MIN_VALUE);
            this.pendingArtist = null;
            this.pendingTrack = null;
            artistLoaded = true;
            markMutated();
            requestStop();
        }
    }

    public final RepeatMode getRepeatMode() {
        return this.repeatMode;
    }

    public AlbumItem getCurrentTrack() {
        return this.currentTrack;
    }

    /**
     * Uses the player's duration once the player is not idle, falling back to the track's stored
     * duration when that value is zero or negative, as it is while the duration is still unknown;
     * -1 means there is no current track.
     */
    public long getDuration() {
        long duration = -1;
        if (currentTrack != null) {
            if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
                duration = player.getDuration();
            }

            if (duration <= 0) {
                duration = currentTrack.getDurationMs();
            }
        }

        return duration;
    }

    /**
     * Returns -1 when no player exists.
     */
    public long getPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    public boolean isArtistLoaded() {
        return artistLoaded;
    }

    /**
     * With 4 tracks at position 3, PLAYLIST wraps to (3+1)%4 = 0, NONE gives 4, and TRACK and
     * ALBUM stay at 3. An empty queue under PLAYLIST yields 0.
     */
    public final int getNextIndex() {
        PlaylistQueue queue = playlistHolder.get();
        int nextPosition = queue.position;
        switch (repeatMode) {
            case PLAYLIST:
                List<?> tracks = queue.getTracks();
                int maxSize = tracks.size();
                nextPosition = maxSize == 0 ? 0 : (nextPosition + 1) % maxSize;
                break;
            case NONE:
                nextPosition += 1;
                break;
        }
        return nextPosition;
    }

    /**
     * Orders items ascending by their order field.
     */
    public static int compareItems(PlaylistItemModel p1, PlaylistItemModel p2) {
        return Integer.compare(p1.order, p2.order);
    }

    /**
     * Keeps the player it was attached to, so that callbacks from an already released player are
     * dropped by comparing it with the store's current player.
     */
    public class PlayerEventListener implements Player.Listener {
        public final SimpleExoPlayer player;

        public PlayerEventListener(SimpleExoPlayer player) {
            this.player = player;
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (MusicPlayerStore.getPlayer(MusicPlayerStore.this) != player) {
                return;
            }

            MusicPlayerStore.getEventBus(MusicPlayerStore.this)
                    .post(AppEvent.PlaybackErrorOccurred, null);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        public void onTracksChanged(TrackGroupArray trackGroups,
                                    TrackSelectionArray trackSelections) {
        }

        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        /**
         * An ended state is posted as PlaybackFinished on the bus, so the advance to the next
         * track runs through onDispatch like any other command.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (MusicPlayerStore.getPlayer(MusicPlayerStore.this) != player) {
                return;
            }

            if (playbackState == Player.STATE_ENDED) {
                MusicPlayerStore.getEventBus(MusicPlayerStore.this)
                        .post(AppEvent.PlaybackFinished, null);
            }
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean enabled) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onSeekProcessed() {
        }
    }

    /**
     * Static accessors that the inner listener and the focus lambda use to reach the bus and the
     * player.
     */
    public static EventBus getEventBus(MusicPlayerStore $this) {
        return $this.eventBus;
    }

    public static SimpleExoPlayer getPlayer(MusicPlayerStore $this) {
        return $this.player;
    }
}
