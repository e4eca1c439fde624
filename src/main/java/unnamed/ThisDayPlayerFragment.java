package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;
import com.brirotix.thisday.music.ui.view.MarqueeTextView;
import com.brirotix.thisday.music.ui.view.ThisDayAlbumBackgroundView;
import com.brirotix.thisday.music.ui.view.WaveformView;

/**
 * This Day's music player screen: the current track's cover as the background, its title running
 * across once over the track's time, its artist and a waveform while it plays. Subclasses keep the
 * queue of tracks; a tap finishes the current one, and a track that can't be played is skipped.
 */
public abstract class ThisDayPlayerFragment extends HlsPlayerFragment {

    public ThisDayAlbumBackgroundView background;
    public MarqueeTextView titleView;
    public TextView artistView;
    public WaveformView waveform;
    public MediaFileInfo currentItem;

    /** The track shown now, or null when the queue is empty. */
    public abstract QueuedTrack getCurrent();

    /** Drops the current track and shows the next one. */
    public abstract void advanceQueue();

    /** The user finished the current track. */
    public abstract void completeCurrent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.this_day_music_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        background = view.findViewById(R.id.this_day_music_background);
        titleView = view.findViewById(R.id.this_day_music_title);
        artistView = view.findViewById(R.id.this_day_music_artist);
        waveform = view.findViewById(R.id.this_day_music_waveform);
        view.setOnClickListener(v -> completeCurrent());
    }

    /** Loads the track's cover and stream; it plays once its cover is in (onTrackDone). */
    public final void displayItem(MediaFileInfo item) {
        currentItem = item;
        background.setItem(new CoverSource(item), item.getFileId());
        setCurrentTrack2(item);
    }

    public final void clearCurrentItem() {
        currentItem = null;
        stopPlayback();
    }

    /** The current track's end is set: its cover fades in, its title starts running and it plays. */
    public final void onTrackDone() {
        QueuedTrack current = getCurrent();
        background.crossfadeBackground();
        if (current != null) {
            titleView.setDuration(Math.max(0, current.getEndTime() - getCurrentTime()));
            titleView.startMarquee();
        }
        startPlayback();
    }

    /** The time that the tracks' end times are measured in. */
    public final long getCurrentTime() {
        return SystemClock.uptimeMillis();
    }

    /** Binds the views to the current track in each update pass: nothing shows while there is none. */
    @Override
    public void refreshViews() {
        super.refreshViews();
        boolean shown = currentItem != null;
        titleView.setText(shown ? currentItem.getDisplayTitle() : null);
        artistView.setText(shown ? currentItem.getArtistName(getResources()) : null);
        if (shown && isPlaying()) {
            waveform.start();
        } else {
            waveform.stop();
        }
    }

    @Override
    public void onPlayerReady() {
        // The stream waits until its track's cover is in.
        QueuedTrack current = getCurrent();
        if (current != null && current.isDone()) {
            startPlayback();
        }
        invalidate();
    }

    @Override
    public void onPlayerError2() {
        advanceQueue();
    }

    /** A track's cover at medium and large sizes, under its file id. */
    public static final class CoverSource extends JoinDriveCoverSource {
        public CoverSource(MediaFileInfo item) {
            super(item.getFileId(), item.getMediumImageUrl(), item.getLargeImageUrl());
            cacheKey = new CacheKey("this-day-music-cover-", item.getFileId());
        }

        @Override
        public String getKeyPrefix() {
            return "this-day-music-cover-";
        }
    }
}
