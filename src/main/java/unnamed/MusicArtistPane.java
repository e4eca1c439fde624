/*
 * Binds one artist row: the pane inflates its layout, caches the cover, description and shuffle
 * views in a ViewHolder, and fills them from an ArtistEntry. The description counts the artist's
 * albums and the tracks across all of them, and the cover shows the first album's art. One click
 * listener is shared by every row's shuffle view and passes that row's artist to the
 * OnShuffleClickListener given at construction.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class MusicArtistPane extends ViewHolderAdapter<MusicArtistPane.ViewHolder, ArtistEntry> {
    public final OnShuffleClickListener listener;
    /**
     * One instance serves all rows, because getData(v) maps the clicked view back to its row's
     * data, so the listener holds no per-row state.
     */
    public final View.OnClickListener shuffleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getListener(MusicArtistPane.this).onShuffle(getData(v));
        }
    };

    public MusicArtistPane(OnShuffleClickListener listener) {
        super(R.layout.music_artist_pane);
        this.listener = listener;
    }

    public static OnShuffleClickListener getListener(MusicArtistPane pane) {
        return pane.listener;
    }

    @Override
    public void bindView(View v, ViewHolder holder, ArtistEntry artist) {
        // Tracks are summed over every album, so albums of 10 and 3 tracks give albumsCount 2 and
        // songsCount 13.
        int albumsCount = artist.getAlbums().size();
        int songsCount = 0;
        for (AlbumEntry albumEntry : artist.getAlbums()) {
            songsCount += albumEntry.getTrackEntries().size();
        }

        String text = "";
        // With no albums and no tracks the description stays empty instead of showing zero counts.
        if (songsCount != 0 || albumsCount != 0) {
            Resources res = v.getResources();
            String songs = null;
            if (songsCount != 0) {
                songs = res.getQuantityString(R.plurals.tracks_count, songsCount, songsCount);
            }

            String albums = null;
            if (albumsCount != 0) {
                albums = res.getQuantityString(R.plurals.albums_count, albumsCount, albumsCount);
            }

            // When both counts are non-zero they go through the split format with albums first;
            // when only one is non-zero its plural text is shown alone.
            if (songs != null && albums != null) {
                text = res.getString(R.string.split, albums, songs);
            } else if (songs != null) {
                text = songs;
            } else {
                text = albums;
            }
        }

        holder.description.setText(text);

        AlbumEntry albumEntry;
        // Only the first album supplies the cover, and an artist with no albums gets a null image
        // reference.
        if (artist.getAlbums().size() > 0) {
            albumEntry = artist.getAlbums().get(0);
        } else {
            albumEntry = null;
        }

        AlbumCoverImage imageReference;
        if (albumEntry == null) {
            imageReference = null;
            holder.cover.setItem(imageReference, Integer.MAX_VALUE, Integer.MAX_VALUE);
        } else {
            imageReference = new AlbumCoverImage(albumEntry.getKey(),
                    albumEntry.getStore().getName(), albumEntry.getName());
            holder.cover.setItem(imageReference, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    @Override
    public ViewHolder getItem(View v) {
        ViewHolder holder = new ViewHolder();
        holder.cover = (ICThumbnailView) v.findViewById(R.id.music_artist_pane_cover);
        holder.description = (TextView) v.findViewById(R.id.music_artist_pane_description);
        holder.shuffle = v.findViewById(R.id.music_artist_pane_shuffle);
        // The click wiring happens once per holder here, so bindView never has to set it again.
        holder.shuffle.setOnClickListener(shuffleClickListener);
        return holder;
    }

    public interface OnShuffleClickListener {
        void onShuffle(ArtistEntry artistEntry);
    }

    public static class ViewHolder {
        public ICThumbnailView cover;
        public TextView description;
        public View shuffle;
    }
}
