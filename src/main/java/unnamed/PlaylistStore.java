/*
 * Holds the app's in-memory playlist state in a single instance, seeded from the local database
 * and kept current by dispatched events. Refresh and load-more requests are sent with the
 * PlaylistState or CachedPlaylist as the request tag. The matching success or failure event comes
 * back to onDispatch with that tag, clears the loading flags and applies the page. Each change
 * calls markMutated, and onEvent flushes the state slot into a frame. getInstance runs init on its
 * first call.
 */
package unnamed;

import android.content.Context;

import com.brirotix.essence.DaoSession;
import com.brirotix.essence.MusicPlaylistDb;
import com.brirotix.essence.MusicPlaylistItemDb;
import com.brirotix.essence.MusicPlaylistRootDb;

import java.util.Collections;
import java.util.List;

public final class PlaylistStore extends Notifier2 {
    /**
     * Replaced as a whole on login with a new account; init fills it from the database.
     */
    public final ManagedRefSlot<PlaylistState> playlistState = new ManagedRefSlot<>();
    public LoadOptions playlistRepository;
    public EventBus syncManager;

    public static PlaylistStore instance;

    /**
     * FragmentInjector is set to null during construction and init, and the previous value is
     * restored afterwards. The application context is passed to init instead of the caller's
     * context.
     */
    public static PlaylistStore getInstance(Context context) {
        if (instance == null) {
            FragmentInjector previous = FragmentInjector.activate(null);
            instance = new PlaylistStore();
            instance.init(context.getApplicationContext());
            FragmentInjector.activate(previous);
        }
        return instance;
    }

    @Override
    public void onDispatch(AppEvent action, Object payload) {
        switch (action) {
            case LogInWithNewAccount:
                // A new account drops every cached playlist by installing an empty state.
                playlistState.set(new PlaylistState());
                markMutated();
                requestStop();
                break;

            case ReceiveRawPlaylists:
                syncManager.waitFor(playlistRepository);
                onPlaylistsLoaded((LoadResult) payload);
                break;

            case ReceiveRawPlaylistsFailed:
                onPlaylistsFailed((LoadResult) payload);
                break;

            case RefreshPlaylists:
                refreshPlaylists();
                break;

            case LoadMorePlaylists:
                loadPlaylists();
                break;

            case ReceiveRawSinglePlaylist:
                syncManager.waitFor(playlistRepository);
                onSinglePlaylistLoaded((LoadResult) payload);
                break;

            case ReceiveRawSinglePlaylistFailed:
                onSinglePlaylistFailed((LoadResult) payload);
                break;

            case RefreshSinglePlaylist:
                refreshSinglePlaylist((CachedPlaylist) payload);
                break;

            case LaunchWithClearState:
            case LogInWithSameAccount:
                // Only the first of these events sets initialized and calls markMutated; later
                // ones change nothing.
                if (!playlistState.get().initialized) {
                    playlistState.get().initialized = true;
                    markMutated();
                }
                break;
        }
    }

    @Override
    public void onEvent(Frame2 frame) {
        playlistState.flush(frame);
    }

    /**
     * Example: if id 42 is not in the state, a new CachedPlaylist(42) is added, and later calls
     * return that same object.
     */
    public CachedPlaylist getOrCreatePlaylist(long id) {
        PlaylistState state = playlistState.get();
        CachedPlaylist playlist = state.playlists.getByKey(id);

        if (playlist == null) {
            playlist = new CachedPlaylist(id);
            state.playlists.add(playlist);
        }

        return playlist;
    }

    public PlaylistState getState() {
        return playlistState.get();
    }

    public final void loadPlaylists() {
        PlaylistState state = playlistState.get();
        // Returns early when all pages are loaded or a refresh or load-more is already running, so
        // at most one list request is open at a time.
        if (state.isCompleted() || state.loading || state.loadingMore) {
            // nothing to load
            return;
        }

        state.loadingMore = true;

        // The next page starts after the items already held. With 60 loaded, the URL asks for
        // groupStart=60&groupLength=30&itemLength=0.
        int offset = state.getItems().size();
        int priceType = 30;

        String url = "/playlists?groupStart=" + offset + "&groupLength=" + priceType + "&itemLength=0";

        ((ResultCallback4) ServiceLocator.getService()).enqueue(url, new RequestContext()
                .putMisc(state)
                .putRange(offset, priceType)
                .registerHandler(200, PlaylistsContainer.class, AppEvent.ReceiveRawPlaylists)
                .setCallback(AppEvent.ReceiveRawPlaylistsFailed)
                .build());

        markMutated();
    }

    public final void onPlaylistsLoaded(LoadResult result) {
        // The tag is the state object the request was sent with, which is not always the one
        // playlistState currently holds.
        PlaylistState state = (PlaylistState) result.getTag();
        state.loading = false;
        state.loadingMore = false;
        // appendPage is told whether the page started at offset 0; both loading flags are cleared
        // before it runs.
        state.appendPage((PlaylistsContainer) result.getResponse(), result.getStart() == 0, false, result.getLength(), playlistRepository);
        markMutated();
        requestStop();
    }

    public final void onPlaylistsFailed(LoadResult result) {
        PlaylistState state = (PlaylistState) result.getTag();
        state.loading = false;
        state.loadingMore = false;
        markMutated();
    }

    public final void onSinglePlaylistLoaded(LoadResult result) {
        CachedPlaylist playlist = (CachedPlaylist) result.getTag();
        playlist.loading = false;
        applyPlaylist(playlist, (PlaylistHolder) result.getResponse(), true);
        markMutated();
        requestStop();
    }

    public final void onSinglePlaylistFailed(LoadResult result) {
        CachedPlaylist playlist = (CachedPlaylist) result.getTag();
        playlist.loading = false;
        markMutated();
    }

    public final void refreshPlaylists() {
        PlaylistState state = playlistState.get();
        // Unlike loadPlaylists, this does not check completion, so a fully loaded list can still
        // be refreshed.
        if (state.loading || state.loadingMore) {
            return;
        }

        state.loading = true;
        state.initialized = false;
        // The state is reset and marked uninitialized before the first 30 playlists are requested
        // from offset 0.
        state.reset();

        int offset = 0;
        int priceType = 30;

        String url = "/playlists?groupStart=" + offset + "&groupLength=" + priceType + "&itemLength=0";

        ((ResultCallback4) ServiceLocator.getService()).enqueue(url, new RequestContext()
                .putMisc(state)
                .putRange(offset, priceType)
                .registerHandler(200, PlaylistsContainer.class, AppEvent.ReceiveRawPlaylists)
                .setCallback(AppEvent.ReceiveRawPlaylistsFailed)
                .build());

        markMutated();
        requestStop();
    }

    public final void refreshSinglePlaylist(CachedPlaylist playlist) {
        if (playlist.loading) {
            return;
        }

        playlist.loading = true;
        playlist.loaded = false;

        int offset = 0;
        // A very large group length asks for the whole playlist in one request.
        int count = 999999;

        String url = "/playlists/" + playlist.getId() + "?groupStart=" + offset +
                "&groupLength=" + count + "&itemLength=0";

        ((ResultCallback4) ServiceLocator.getService()).enqueue(url, new RequestContext()
                .putMisc(playlist)
                .putRange(offset, count)
                .registerHandler(200, PlaylistHolder.class, AppEvent.ReceiveRawSinglePlaylist)
                .setCallback(AppEvent.ReceiveRawSinglePlaylistFailed)
                .build());

        markMutated();
    }

    public void init(Context context) {
        playlistRepository = LoadOptions.getInstance(context);
        syncManager = EventBus.getInstance(context);

        SessionHolder holder = SessionHolder.getInstance(context);
        syncManager.register(this);

        DaoSession session = holder.getSession();

        // If there are several root rows, each replaces the previous state, so the last one wins.
        // If there are none, an empty state is created below.
        for (MusicPlaylistRootDb rootDb : session.getMusicPlaylistRootDbDao().loadAll()) {
            playlistState.set(new PlaylistState(rootDb));
        }
        if (playlistState.get() == null) {
            playlistState.set(new PlaylistState());
        }

        PlaylistState state = playlistState.get();
        List<MusicPlaylistDb> allPlaylistsDb = session.getMusicPlaylistDbDao().loadAll();
        // Playlists are added in comparator order. Items are sorted the same way below, so tracks
        // are appended in that order.
        Collections.sort(allPlaylistsDb, Orderable.comparator);

        for (MusicPlaylistDb playlistDb : allPlaylistsDb) {
            CachedPlaylist playlist = new CachedPlaylist(playlistDb);
            state.playlists.add(playlist);
        }

        List<MusicPlaylistItemDb> allItemsDb = session.getMusicPlaylistItemDbDao().loadAll();
        Collections.sort(allItemsDb, Orderable.comparator);

        for (MusicPlaylistItemDb itemDb : allItemsDb) {
            long playlistId = itemDb.getPlaylistId();
            long trackId = itemDb.getTrackId();

            CachedPlaylist playlist = state.playlists.getByKey(playlistId);
            // Playlists come from the database rows just added; tracks come from
            // playlistRepository.
            AlbumItem track = playlistRepository.findTrack(trackId);

            // An orphaned item is skipped, and every later item is still loaded.
            if (playlist == null || track == null) {
                // drop the orphaned item and continue with the rest
                session.getMusicPlaylistItemDbDao().delete(itemDb);
                continue;
            }
            playlist.tracks.add(new MusicPlaylistItemResource(playlist, track, itemDb));
        }
    }

    public final void applyPlaylist(CachedPlaylist playlist, PlaylistHolder playlistHolder, boolean completed) {
        // A missing holder or inner playlist applies an empty PhotoCollection rather than
        // skipping, and the completed flag is still passed through.
        PhotoCollection data = (playlistHolder == null || playlistHolder.playlist == null) ?
                new PhotoCollection() : playlistHolder.playlist;
        playlist.applyCollection(data, completed, true, playlistRepository);
    }
}
