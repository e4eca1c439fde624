package unnamed;

import android.content.Context;
import android.util.LongSparseArray;

import com.brirotix.essence.DaoSession;
import com.brirotix.essence.MusicTrackDb;

/**
 * The music tracks that albums, artists, playlists and the player refer to by id, read from the
 * MUSIC_TRACK_DB table on first use. Registered with the {@link EventBus}, so other stores can wait
 * for it; a new account drops the tracks, which are read again on the next lookup.
 */
public class LoadOptions extends Notifier2 {
    public static LoadOptions instance;

    public final SessionHolder sessionHolder;
    public LongSparseArray<AlbumItem> tracks;

    public LoadOptions(Context context) {
        this.sessionHolder = SessionHolder.getInstance(context);
    }

    public static synchronized LoadOptions getInstance(Context context) {
        if (instance == null) {
            instance = new LoadOptions(context.getApplicationContext());
            EventBus.getInstance(context).register(instance);
        }
        return instance;
    }

    public static LoadOptions from(Context context) {
        return getInstance(context);
    }

    public static LoadOptions create(Context context) {
        return getInstance(context);
    }

    /** The track with the given id, or null when the library has none. */
    public synchronized AlbumItem findTrack(long trackId) {
        if (tracks == null) {
            LongSparseArray<AlbumItem> loaded = new LongSparseArray<>();
            DaoSession session = sessionHolder.getSession();
            for (MusicTrackDb db : session.getMusicTrackDbDao().loadAll()) {
                AlbumItem track = new AlbumItem(db);
                loaded.put(track.getId(), track);
            }
            tracks = loaded;
        }
        return tracks.get(trackId);
    }

    public AlbumItem getTrack(long trackId) {
        return findTrack(trackId);
    }

    @Override
    public void onDispatch(AppEvent event, Object extra) {
        if (event == AppEvent.LogInWithNewAccount) {
            synchronized (this) {
                tracks = null;
            }
            markMutated();
        }
    }
}
