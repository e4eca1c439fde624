/*
 * Binds album rows. getItem looks up a row's views once into a ViewHolder and attaches the shared
 * click listener, and rebindView fills the row for each AlbumEntry. Selection is not stored here:
 * the Listener answers isSelected at bind time and also receives the clicks. A selection change
 * therefore appears only after the row is bound again.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class MusicAlbumAdapter extends ViewHolderAdapter<MusicAlbumAdapter.ViewHolder, AlbumEntry> {

    public final Listener listener;
    /**
     * One listener serves every row; getData maps the clicked view back to its AlbumEntry.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onItemClick(getData(view));
        }
    };

    public MusicAlbumAdapter(Listener listener) {
        super(R.layout.music_album);
        this.listener = listener;
    }

    @Override
    public void rebindView(View view, ViewHolder holder, AlbumEntry album) {
        // INVISIBLE rather than GONE keeps the separator's space on the last row.
        holder.separator.setVisibility(album.isLastAlbum() ? View.INVISIBLE : View.VISIBLE);

        String name = album.getLocalizedName(view.getResources());
        holder.name.setText(name);
        holder.selectedName.setText(name);

        // The cover image is keyed by the album key, its store's name and the album's own name.
        AlbumCoverImage coverImage = new AlbumCoverImage(album.getKey(),
                album.getStore().getName(), album.getName());

        holder.cover.setItem(coverImage, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // Selected rows are activated, show the chevron and swap the plain name for the
        // selected-name view; both text views always hold the same text.
        boolean selected = listener.isSelected(album);
        view.setActivated(selected);
        holder.chevron.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.name.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.selectedName.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();

        holder.cover = view.findViewById(R.id.music_album_cover);
        holder.name = view.findViewById(R.id.music_album_name);
        holder.selectedName = view.findViewById(R.id.music_album_name_selected);
        holder.chevron = view.findViewById(R.id.music_album_chevron);
        holder.separator = view.findViewById(R.id.music_album_separator);

        view.setOnClickListener(clickListener);

        return holder;
    }

    public static class ViewHolder {

        public ICThumbnailView cover;
        public TextView name;
        public TextView selectedName;
        public View chevron;
        public View separator;
    }


    public interface Listener {

        void onItemClick(AlbumEntry album);

        boolean isSelected(AlbumEntry item);
    }
}
