package unnamed;

import android.content.Context;

/**
 * Refreshes the playlists, one playlist or one artist, or loads the next page of playlists, by posting the events that PlaylistStore
 * handles.
 */
public final class MusicRefresher implements Refresher {
    public static MusicRefresher instance;

    public final EventBus eventBus;

    public MusicRefresher(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public static MusicRefresher from(Context context) {
        if (instance == null) {
            instance = new MusicRefresher(EventBus.getInstance(context.getApplicationContext()));
        }
        return instance;
    }

    @Override
    public void refresh() {
        eventBus.post(AppEvent.RefreshPlaylists, null);
    }

    /** Loads one playlist's tracks again. */
    public void update(CachedPlaylist playlist) {
        eventBus.post(AppEvent.RefreshSinglePlaylist, playlist);
    }

    /** Loads one artist's albums and tracks again. */
    public void refreshArtist(ArtistEntry artist) {
        eventBus.post(AppEvent.RefreshSingleArtist, artist);
    }

    @Override
    public void loadMore() {
        eventBus.post(AppEvent.LoadMorePlaylists, null);
    }
}
