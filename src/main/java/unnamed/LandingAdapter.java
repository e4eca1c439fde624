package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

/**
 * One playlist row of the music landing list: the first track's cover and the name, with the
 * chevron and the selected name shown while the row is selected.
 */
public class LandingAdapter extends ViewHolderAdapter<LandingAdapter.ViewHolder, CachedPlaylist> {

    public final Listener listener;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onItemClick(getData(view));
        }
    };

    public LandingAdapter(Listener listener) {
        super(R.layout.music_playlist_row);
        this.listener = listener;
    }

    @Override
    public void bindView(View view, ViewHolder holder, CachedPlaylist playlist) {
        String name = playlist.getDisplayName(view.getResources());
        holder.name.setText(name);
        holder.selectedName.setText(name);
        if (!playlist.getEntries().isEmpty()) {
            holder.cover.setVisibility(View.VISIBLE);
            holder.cover.setItem(new TrackCoverSource(playlist.getEntries().get(0).getPlaylistState().getId()));
        } else {
            holder.cover.setVisibility(View.INVISIBLE);
        }
        boolean selected = listener.isSelected(playlist);
        view.setActivated(selected);
        holder.chevron.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.name.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.selectedName.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();
        holder.cover = view.findViewById(R.id.music_playlist_row_cover);
        holder.name = view.findViewById(R.id.music_playlist_row_name);
        holder.selectedName = view.findViewById(R.id.music_playlist_row_name_selected);
        holder.chevron = view.findViewById(R.id.music_playlist_row_chevron);
        view.setOnClickListener(clickListener);
        return holder;
    }

    public static class ViewHolder {
        public ICThumbnailView cover;
        public TextView name;
        public TextView selectedName;
        public View chevron;
    }

    public interface Listener {
        void onItemClick(CachedPlaylist playlist);

        boolean isSelected(CachedPlaylist playlist);
    }
}
