package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

/**
 * One artist header of the music landing list: the artist's name, shown in the selected colour
 * while the artist is selected, and a shuffle button. A click on the row opens the artist.
 */
public class MusicArtistAdapter extends ViewHolderAdapter<MusicArtistAdapter.ViewHolder, ArtistEntry> {

    public final Listener listener;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onArtistClick(getData(view));
        }
    };
    public final View.OnClickListener shuffleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onShuffle(getData(view));
        }
    };

    public MusicArtistAdapter(Listener listener) {
        super(R.layout.music_artist_row);
        this.listener = listener;
    }

    @Override
    public void bindView(View view, ViewHolder holder, ArtistEntry artist) {
        String name = artist.getLocalizedName(view.getResources());
        holder.name.setText(name);
        holder.selectedName.setText(name);
        boolean selected = listener.isArtistSelected(artist);
        view.setActivated(selected);
        holder.name.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.selectedName.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();
        holder.name = view.findViewById(R.id.music_artist_row_name);
        holder.selectedName = view.findViewById(R.id.music_artist_row_name_selected);
        holder.shuffle = view.findViewById(R.id.music_artist_row_shuffle);
        view.setOnClickListener(clickListener);
        holder.shuffle.setOnClickListener(shuffleListener);
        return holder;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView selectedName;
        public View shuffle;
    }

    public interface Listener {
        void onArtistClick(ArtistEntry artist);

        void onShuffle(ArtistEntry artist);

        boolean isArtistSelected(ArtistEntry artist);
    }
}
