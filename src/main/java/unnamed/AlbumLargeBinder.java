/*
 * Binds album rows in a large layout. getItem looks up the cover, title, description and shuffle
 * views once for each inflated row and attaches the two shared click listeners. bindView then
 * fills those views for one album. A click on the row or on the shuffle button passes the
 * AlbumEntry that getData returns for the clicked view to the AlbumActionListener, as a play or a
 * shuffle request.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class AlbumLargeBinder extends ViewHolderAdapter<AlbumLargeBinder.AlbumLargeVH, AlbumEntry> {
    public final AlbumActionListener listener;
    /**
     * One listener instance serves every row, so it asks getData for the album of the clicked view
     * instead of capturing an album.
     */
    public final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onPlay(getData(view));
        }
    };
    public final View.OnClickListener shuffleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onShuffle(getData(view));
        }
    };

    public AlbumLargeBinder(AlbumActionListener listener) {
        super(R.layout.music_album_large);
        this.listener = listener;
    }

    @Override
    public void bindView(View convertView, AlbumLargeVH vh, AlbumEntry album) {
        Resources context = convertView.getResources();
        vh.title.setText(album.getLocalizedName(context));

        AlbumCoverImage cover = new AlbumCoverImage(album.getKey(), album.getStore().getName(), album.getName());
        vh.cover.setItem(cover, Integer.MAX_VALUE, Integer.MAX_VALUE);

        String artistName = album.getArtistName();
        int count = album.getTrackEntries().size();
        // A null artist selects the plain track plural; otherwise the with_date variant. Both get
        // the same format arguments, e.g. 12 tracks by a named artist pick the form for 12 and
        // fill in the name and then 12.
        int resId = (artistName == null)
                ? R.plurals.music_album_description_track
                : R.plurals.music_album_description_track_with_date;
        vh.description.setText(context.getQuantityString(resId, count, artistName, count));
    }

    @Override
    public AlbumLargeVH getItem(View convertView) {
        AlbumLargeVH vh = new AlbumLargeVH();
        vh.cover = convertView.findViewById(R.id.music_album_large_cover);
        vh.title = convertView.findViewById(R.id.music_album_large_name);
        vh.description = convertView.findViewById(R.id.music_album_large_description);
        vh.shuffleButton = convertView.findViewById(R.id.music_album_large_shuffle);
        // The whole row is the play target, while only the shuffle button shuffles.
        convertView.setOnClickListener(playClickListener);
        vh.shuffleButton.setOnClickListener(shuffleClickListener);
        return vh;
    }

    public interface AlbumActionListener {
        void onPlay(AlbumEntry album);

        void onShuffle(AlbumEntry album);
    }

    public static class AlbumLargeVH {
        public ICThumbnailView cover;
        public TextView title;
        public TextView description;
        public View shuffleButton;
    }
}
