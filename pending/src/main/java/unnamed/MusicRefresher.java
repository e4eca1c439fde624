package unnamed;

import android.content.Context;

/**
 * Refreshes the playlists, or loads their next page, by posting the events that PlaylistStore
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

    @Override
    public void loadMore() {
        eventBus.post(AppEvent.LoadMorePlaylists, null);
    }
}
