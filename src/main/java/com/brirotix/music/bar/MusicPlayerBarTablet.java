/*
 * Keeps the tablet bar's cover, texts, progress and buttons in step with the music player store,
 * and turns clicks, toggles and drags into store commands. Each refresh copies store state into
 * the views. When a track is loaded, it also starts a 50 ms loop that updates the seek position
 * until the bar detaches or the track is gone. One field, seekFraction, drives the drawn progress.
 * The loop derives it from the playback position; a drag overwrites it, and while seeking is set
 * the playback position does not replace it.
 */
package com.brirotix.music.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.MusicPlayerPlayButton;
import com.brirotix.ui.components.ProgressBar;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.ToggleButton;
import com.brirotix.ui.thumbnails.ICThumbnailView;

import unnamed.AlbumItem;
import unnamed.ItemCallback;
import unnamed.ItemCountCallback;
import unnamed.MenuActions;
import unnamed.MusicPlayerStore;
import unnamed.Notifier2;
import unnamed.PlaylistViewControls;
import unnamed.ProgressDrawable;
import unnamed.SettingsStore;
import unnamed.ToggleStep;
import unnamed.TrackCoverSource;
import unnamed.Utilities;
import unnamed.ViewFinder;

/**
 * Tablet player bar with cover, track text, a draggable progress bar and transport buttons. It
 * refreshes whenever the player store notifies while it is attached.
 */
public class MusicPlayerBarTablet extends LinearLayout implements PlaylistViewControls, ItemCallback {
    public MusicPlayerStore playerController;

    public ICThumbnailView thumbnailView;
    public TextView artistView;
    public TextView titleView;
    public ProgressBar progressBar;
    public TextView positionView;
    public TextView durationView;
    public ImageButton playlistButton;
    public MusicPlayerPlayButton playButton;
    public ToggleButton repeatButton;
    public ToggleButton shuffleButton;

    /**
     * Shuffle sends the set-shuffle action with the new state and then updates the store. Repeat
     * maps checked to playlist repeat and unchecked to none.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, checked) -> {
        switch (button.getId()) {
            case R.id.music_player_bar_shuffle:
                ((ItemCountCallback) MenuActions.setShuffleAction().toggle(checked)).send();
                SettingsStore.getInstance(getContext()).toggleShuffle(checked);
                break;
            case R.id.music_player_bar_repeat:
                SettingsStore.getInstance(getContext()).changeRepeatState(checked ? MusicPlayerStore.RepeatMode.PLAYLIST : MusicPlayerStore.RepeatMode.NONE);
                break;
        }
    };

    /**
     * This is cleared on detach, so the update loop stops at its next tick.
     */
    public boolean attached = false;
    public boolean canBeVisible = false;
    public boolean wasDrawn = false;

    /**
     * This stops refresh from starting a second update loop while one is already posted.
     */
    public boolean updateScheduled = false;
    /**
     * This is true from a touch down on the progress bar, with a track loaded, until the finger
     * lifts or the gesture is cancelled.
     */
    public boolean seeking = false;
    /**
     * A fraction from 0 to 1 of the track; the progress bar draws it through its provider.
     */
    public float seekFraction;

    /**
     * The last track seen by getUpdatedSeekPosition. It is compared by reference to detect a track
     * change.
     */
    public AlbumItem currentTrack;

    public MusicPlayerBarTablet(Context context) {
        super(context);
    }

    public MusicPlayerBarTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicPlayerBarTablet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDataReady(Notifier2 controller) {
        if (controller == playerController)
            refresh();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        wasDrawn = true;
    }

    /**
     * This runs on attach and on each store notification. Cover and texts are rewritten only when
     * a track exists, so the old text stays while the bar hides.
     */
    public void refresh() {
        updateVisibility();

        AlbumItem track = playerController.getCurrentTrack();
        if (track != null) {
            artistView.setText(track.getArtistName(getResources()));
            titleView.setText(track.getTitle());
            thumbnailView.setItem(new TrackCoverSource(track.getCover()));
        }

        durationView.setText(Utilities.formatDurationMillis(playerController.getDuration()));

        updateSeekPosition();

        // The repeat-playlist state shows only when playback has completed and no drag is in
        // progress. Otherwise the button shows pause while playing and play in any other case.
        if (!seeking && playerController.isPlaybackComplete())
            playButton.setState(MusicPlayerPlayButton.State.REPEAT_PLAYLIST);
        else if (playerController.isPlaying())
            playButton.setState(MusicPlayerPlayButton.State.PAUSE);
        else
            playButton.setState(MusicPlayerPlayButton.State.PLAY);

        // This copies store state into the toggles. User toggles reach the store through
        // checkedChangeListener.
        shuffleButton.setCheckedSilently(playerController.getCurrentPlaylist().isShuffled());
        repeatButton.setCheckedSilently(playerController.getRepeatMode() != MusicPlayerStore.RepeatMode.NONE);

        // Only one loop runs at a time. updateRunnable reposts itself, and it clears
        // updateScheduled when it stops, so a later refresh can start it again.
        if (track != null && !updateScheduled) {
            updateScheduled = true;
            postDelayed(updateRunnable, 50);
        }
    }

    /**
     * Each transport button first sends its action, built from the duration and the shuffle state,
     * and then issues the matching store command. The play button acts on the state it currently
     * shows, which is set by the last refresh.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.music_player_bar_previous:
                    ToggleStep<ItemCountCallback> previousAction = MenuActions.previousTrackAction().after(playerController.getDuration());
                    ItemCountCallback counterPrevious = previousAction.toggle(playerController.getCurrentPlaylist().isShuffled());
                    counterPrevious.send();
                    SettingsStore.getInstance(getContext()).previousTrack();
                    break;
                case R.id.music_player_bar_next:
                    ToggleStep<ItemCountCallback> nextAction = MenuActions.nextTrackAction().after(playerController.getDuration());
                    ItemCountCallback counterNext = nextAction.toggle(playerController.getCurrentPlaylist().isShuffled());
                    counterNext.send();
                    SettingsStore.getInstance(getContext()).nextTrack();
                    break;
                case R.id.music_player_bar_play:
                    switch (playButton.getState()) {
                        case PLAY:

                            ToggleStep<ItemCountCallback> playAction = MenuActions.playAction().after(playerController.getDuration());
                            ItemCountCallback playCounter = playAction.toggle(playerController.getCurrentPlaylist().isShuffled());
                            playCounter.send();
                            SettingsStore.getInstance(getContext()).resumePlayback();
                            break;
                        case PAUSE:

                            ToggleStep<ItemCountCallback> pauseAction = MenuActions.pauseAction().after(playerController.getDuration());
                            ItemCountCallback pauseCounter = pauseAction.toggle(playerController.getCurrentPlaylist().isShuffled());
                            pauseCounter.send();
                            SettingsStore.getInstance(getContext()).pausePlayback();
                            break;
                        // No action is sent for this state; the store is only asked to replay the
                        // playlist.
                        case REPEAT_PLAYLIST:
                            SettingsStore.getInstance(getContext()).repeatPlaylist();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        playerController.addListener(this);
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        playerController.removeListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        playerController = MusicPlayerStore.getInstance(getContext());

        playButton = (MusicPlayerPlayButton) findViewById(R.id.music_player_bar_play);
        thumbnailView = (ICThumbnailView) findViewById(R.id.music_player_bar_cover);
        artistView = (TextView) findViewById(R.id.music_player_bar_artist);
        titleView = (TextView) findViewById(R.id.music_player_bar_title);
        progressBar = (ProgressBar) findViewById(R.id.music_player_bar_progress);
        positionView = (TextView) findViewById(R.id.music_player_bar_current_position);
        durationView = (TextView) findViewById(R.id.music_player_bar_duration);
        playlistButton = (ImageButton) findViewById(R.id.music_player_bar_playlist);
        repeatButton = (ToggleButton) findViewById(R.id.music_player_bar_repeat);
        shuffleButton = (ToggleButton) findViewById(R.id.music_player_bar_shuffle);

        findViewById(R.id.music_player_bar_previous).setOnClickListener(clickListener);
        findViewById(R.id.music_player_bar_next).setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        // The shared click listener has no case for this button, so a click does nothing until
        // setOnPlaylistClickListener replaces it.
        playlistButton.setOnClickListener(clickListener);
        repeatButton.setOnCheckedChangeListener(checkedChangeListener);
        shuffleButton.setOnCheckedChangeListener(checkedChangeListener);

        progressBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true for every event, so the bar keeps receiving move and
                // up events after the down.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A drag starts only when a track is loaded; moves and ups without a
                        // started drag are ignored.
                        if (playerController.getCurrentTrack() != null) {
                            seeking = true;
                            updateSeekFromX(event.getX());
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (seeking)
                            updateSeekFromX(event.getX());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (seeking) {
                            ToggleStep<ItemCountCallback> scrubAction = MenuActions.scrubAction().after(playerController.getDuration());
                            ItemCountCallback counterScrub = scrubAction.toggle(playerController.getCurrentPlaylist().isShuffled());
                            counterScrub.send();

                            // The track seeks to the dragged fraction of the duration; for
                            // example, 0.5 of 240000 gives 120000.
                            SettingsStore.getInstance(getContext()).seekCurrentTrack((long) (seekFraction * playerController.getDuration()));
                            seeking = false;
                        }
                        break;
                    // A cancelled drag sends nothing. The loop returns to the playback position
                    // once the player is active.
                    case MotionEvent.ACTION_CANCEL:
                        seeking = false;
                        break;
                }
                return true;
            }

            // Maps a touch x inside the padded track to a fraction. With left padding 10 and 200
            // px between the paddings, x 110 gives (110-10)/200 = 0.5, and touches past either end
            // clamp to 0 or 1. The label shows the dragged time before any seek is sent.
            public final void updateSeekFromX(float x) {
                int width = progressBar.getWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight();
                seekFraction = (x - progressBar.getPaddingLeft()) / width;
                seekFraction = Math.max(0, Math.min(1, seekFraction));
                positionView.setText(Utilities.formatDurationMillis((long) (seekFraction * playerController.getDuration())));
            }
        });
        // The provider reads the shared fraction, so both the playback loop and a drag move the
        // drawn progress.
        progressBar.setProgressProvider(new ProgressBar.ProgressProvider() {
            @Override
            public float getProgress() {
                return seekFraction;
            }
        });
        progressBar.setProgressDrawable(new ProgressDrawable(getContext().getResources().getColor(R.color.accent)));
        progressBar.setCustomBackgroundDrawable(new ProgressDrawable(getContext().getResources().getColor(R.color.gray_80)));
        progressBar.setTipDrawable(getResources().getDrawable(R.drawable.now_playing_progress_indicator));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE)
            wasDrawn = false;
    }

    /**
     * Updates the seek position every 50 ms while the bar is attached and a track is loaded;
     * otherwise the loop stops and clears updateScheduled.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached && playerController.getCurrentTrack() != null) {
                updateSeekPosition();
                postDelayed(this, 50);
            } else {
                updateScheduled = false;
            }
        }
    };

    public void updateSeekPosition() {
        long position = getUpdatedSeekPosition();
        long duration = playerController.getDuration();
        // A zero duration gives fraction 0 instead of dividing by zero.
        seekFraction = duration > 0 ? (float) position / duration : 0;
        positionView.setText(Utilities.formatDurationMillis(position));
    }

    /**
     * The position starts from the fraction already held, so the dragged time is kept during a
     * drag. A new track resets it to 0. When no drag is in progress, the player is active and its
     * position is not negative, the real playback position is used. Example: duration 200000 and
     * fraction 0.25 give 50000, which is kept while seeking; after release, with the player at
     * 61000, the method returns 61000.
     */
    private long getUpdatedSeekPosition() {
        long actualPosition = playerController.getPosition();
        long position = playerController.getDuration();
        position = (long) (seekFraction * position);

        if (currentTrack != playerController.getCurrentTrack()) {
            currentTrack = playerController.getCurrentTrack();
            position = 0;
        }

        if (!seeking && playerController.isPlayerActive() && actualPosition >= 0)
            position = actualPosition;
        return position;
    }

    /**
     * The bar shows only when it is allowed to and a track exists. The enter animation needs a
     * parent that already has a height, and the exit animation needs a bar that was drawn while
     * visible.
     */
    private void updateVisibility() {
        boolean currentlyVisible = getVisibility() == View.VISIBLE;
        boolean newVisibility = canBeVisible && playerController.getCurrentTrack() != null;
        if (newVisibility && !currentlyVisible) {
            setVisibility(View.VISIBLE);
            if (getParent() instanceof View && ((View) getParent()).getHeight() > 0)
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_panel_enter));
        } else if (!newVisibility && currentlyVisible) {
            if (wasDrawn)
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_panel_exit));
            setVisibility(View.GONE);
            ViewFinder.releaseFocus(this);
        }
    }

    /**
     * Only a real change makes the bar recheck its visibility.
     */
    @Override
    public void setCanBeVisible(boolean canBeVisible) {
        if (this.canBeVisible != canBeVisible) {
            this.canBeVisible = canBeVisible;
            updateVisibility();
        }
    }

    @Override
    public void setOnPlaylistClickListener(OnClickListener listener) {
        this.playlistButton.setOnClickListener(listener);
    }

    /**
     * The playlist button is marked activated while the playlist is shown.
     */
    @Override
    public void setPlaylistVisible(boolean visible) {
        playlistButton.setActivated(visible);
    }

}
