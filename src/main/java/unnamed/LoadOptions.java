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

    @Override
    public void onDispatch(AppEvent event, Object extra) {
        if (event == AppEvent.LogInWithNewAccount) {
            synchronized (this) {
                tracks = null;
            }
            markMutated();
        } else if (event == AppEvent.ReceiveRawAlbums || event == AppEvent.ReceiveRawSingleArtist) {
            // The albums' items carry their tracks' rows: kept here before ArtistStore merges them.
            GroupingKeepFields response = (GroupingKeepFields) ((LoadResult) extra).getResponse();
            if (response != null && response.MediaGrouping != null && response.MediaGrouping.mediaLists != null) {
                for (PhotoCollection list : response.MediaGrouping.mediaLists) {
                    for (MediaItem5 item : Utilities.emptyIfNull(list.mediaItems)) {
                        storeTrack(new MediaFileInfo(item));
                    }
                }
                markMutated();
            }
        }
    }

    /** Writes the track's row under its file id, the id by which albums name it. */
    public synchronized void storeTrack(MediaFileInfo info) {
        findTrack(info.fileId);
        MusicTrackDb db = new MusicTrackDb(info.fileId, info.fileId, info.name, info.title, info.album, info.artist,
                info.track, info.year, info.durationMillis, info.mediumImageUrl, info.largeImageUrl,
                null, info.streamUrl);
        sessionHolder.getSession().getMusicTrackDbDao().insertOrReplace(db);
        tracks.put(info.fileId, new AlbumItem(db));
    }
}
