package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

/**
 * The album screen's header: the album's cover, name and artist, and a button that plays the
 * whole album.
 */
public class AlbumHeaderBinder extends ViewHolderAdapter<AlbumHeaderBinder.ViewHolder, AlbumEntry> {
    public final Listener listener;
    public final View.OnClickListener playAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onPlayAllClicked(getData(view));
        }
    };

    public AlbumHeaderBinder(Listener listener) {
        super(R.layout.music_album_header);
        this.listener = listener;
    }

    @Override
    public void bindView(View view, ViewHolder holder, AlbumEntry album) {
        holder.title.setText(album.getLocalizedName(view.getResources()));
        holder.artist.setText(album.getArtistName());
        holder.cover.setItem(new AlbumCoverImage(album.getKey(), album.getStore().getName(), album.getName()),
                Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();
        holder.cover = view.findViewById(R.id.music_album_header_cover);
        holder.title = view.findViewById(R.id.music_album_header_name);
        holder.artist = view.findViewById(R.id.music_album_header_artist);
        view.findViewById(R.id.music_album_header_play_all).setOnClickListener(playAllClickListener);
        return holder;
    }

    public static class ViewHolder {
        public ICThumbnailView cover;
        public TextView title;
        public TextView artist;
    }

    public interface Listener {
        void onPlayAllClicked(AlbumEntry album);
    }
}
