/*
 * Binds a playlist card built from the music_playlist_pane layout. The description shows the track
 * count, the cover follows the player's state, and a click on the shuffle view hands that view's
 * playlist to the listener. getItem looks the views up once per item view and attaches the shared
 * clickListener, and bindView fills them for each playlist.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class MusicPlaylistPane extends ViewHolderAdapter<MusicPlaylistPane.ViewHolder, CachedPlaylist>
{
    public interface PlaylistPaneListener extends ResultListener
    {
        /**
         * Called from the shuffle view's click with the playlist that getData returns for that
         * view.
         */
        void onPlaylistSelected(CachedPlaylist playlist);
    }

    public final PlaylistPaneListener listener;
    public Context context;

    public MusicPlaylistPane(PlaylistPaneListener listener, Context context)
    {
        super(R.layout.music_playlist_pane);

        this.listener = listener;
        this.context = context;
    }

    /**
     * The plural form is chosen by getTotalCount(), and the same count is passed again as the
     * second format argument, after an empty string.
     */
    @Override
    public void bindView(View itemView, ViewHolder holder, CachedPlaylist playlist)
    {
        // Bind the description.
        holder.description.setText(itemView.getResources().getQuantityString(R.plurals.music_album_description_track, playlist.getTotalCount(), "", playlist.getTotalCount()));

        // Retrieve the player service instance.
        MusicPlayerStore playerService = MusicPlayerStore.getInstance(context);

        // Shows the playing track's cover when it belongs to this playlist. If nothing plays, the
        // first track's cover is shown. Otherwise the cover is cleared. A
        // non-null current track is taken to mean getCurrentPlaylist() is non-null.
        if ((playerService.getCurrentTrack() != null) && (playerService.getCurrentPlaylist().getPlaylistId() == playlist.getId()))
            holder.cover.setItem(new TrackCoverSource(playerService.getCurrentTrack().getId()));

        else if (!playlist.getEntries().isEmpty() && (playerService.getCurrentTrack() == null))
            holder.cover.setItem(new TrackCoverSource(playlist.getEntries().get(0).getPlaylistState().getId()));

        else
            holder.cover.setItem(null);
    }

    @Override
    public ViewHolder getItem(View itemView)
    {
        ViewHolder holder = new ViewHolder();

        holder.cover = (ICThumbnailView)itemView.findViewById(R.id.music_playlist_pane_cover);
        holder.description = (TextView)itemView.findViewById(R.id.music_playlist_pane_description);
        holder.shuffle = itemView.findViewById(R.id.music_playlist_pane_shuffle);
        // One listener instance serves every holder, so it finds the playlist from the clicked
        // view and not from the holder.
        holder.shuffle.setOnClickListener(clickListener);

        return holder;
    }

    public final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            listener.onPlaylistSelected(getData(v));
        }
    };

    /**
     * Holds the three views found in getItem, so bindView need not look them up again.
     */
    public static class ViewHolder
    {
        public ICThumbnailView cover;
        public TextView description;
        public View shuffle;
    }
}
