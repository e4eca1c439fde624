/*
 * Binds music track rows for a list adapter. getItem looks up a row's views once into a ViewHolder
 * and attaches one shared click listener, and bindView fills that holder from an AlbumItem.
 * Playback state comes from the Listener given at construction, which also receives clicks along
 * with the track that getData returns for the clicked row.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EqualizerIndicator;
import com.brirotix.ui.components.TextView;

public class MusicTrackBinder extends ViewHolderAdapter<MusicTrackBinder.ViewHolder, AlbumItem> {
    public final Listener callbacks;
    /**
     * One instance is shared by every row; the clicked track is looked up from the view through
     * getData when the click happens, not captured at bind time.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callbacks.onTrackClicked(getData(v));
        }
    };

    public interface Listener {
        boolean isPaused(AlbumItem albumItem);

        boolean isArtistVisible(AlbumItem albumItem);

        boolean isNowPlaying(AlbumItem albumItem);

        void onTrackClicked(AlbumItem albumItem);
    }

    public static class ViewHolder {
        public TextView artistView;
        public TextView durationView;
        public EqualizerIndicator playingIndicator;
        public View separatorView;
        public TextView titleView;
    }

    public MusicTrackBinder(Listener callbacks) {
        super(R.layout.music_track);
        this.callbacks = callbacks;
    }

    @Override
    public void bindView(View view, ViewHolder holder, AlbumItem track) {
        holder.titleView.setText(track.getTitle());
        holder.artistView.setText(track.getArtistName(view.getResources()));
        holder.durationView.setText(Utilities.formatDurationMillis(track.getDuration()));
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden artist line takes no space.
        holder.artistView.setVisibility(this.callbacks.isArtistVisible(track) ? 0 : 8);
        // Now playing is checked first: a track that reports both now playing and paused shows the
        // animating indicator.
        if (this.callbacks.isNowPlaying(track)) {
            holder.playingIndicator.setVisibility(0);
            // Rebinding a row that is still playing doesn't call startAnimating again while the
            // indicator already animates.
            if (!holder.playingIndicator.isAnimating()) {
                holder.playingIndicator.startAnimating();
            }
        } else if (this.callbacks.isPaused(track)) {
            holder.playingIndicator.setVisibility(0);
            holder.playingIndicator.stopAnimating();
        } else {
            holder.playingIndicator.setVisibility(8);
        }
    }

    @Override
    public ViewHolder getItem(View item) {
        ViewHolder holder = new ViewHolder();
        holder.titleView = (TextView) item.findViewById(R.id.music_track_title);
        holder.artistView = (TextView) item.findViewById(R.id.music_track_artist);
        holder.durationView = (TextView) item.findViewById(R.id.music_track_duration);
        holder.playingIndicator = (EqualizerIndicator) item.findViewById(R.id.music_track_playing_indicator);
        holder.separatorView = item.findViewById(R.id.music_track_separator);
        item.setOnClickListener(this.clickListener);
        return holder;
    }
}
