package unnamed;

import android.content.Context;
import android.net.Uri;

import com.brirotix.essence.DaoSession;
import com.brirotix.essence.MusicAlbumDb;
import com.brirotix.essence.MusicAlbumItemDb;
import com.brirotix.essence.MusicArtistDb;
import com.brirotix.essence.MusicArtistRootDb;

import java.util.Collections;
import java.util.List;

/**
 * The music library by artist: the artists, their albums and the albums' tracks, restored from
 * the database on creation and merged from the server's album lists (each list is an album, its
 * description the artist's name).
 */
public final class ArtistStore extends Notifier2 {
    public static ArtistStore instance;

    public final ManagedRefSlot<ArtistListRoot> root = new ManagedRefSlot<>();
    public LoadOptions trackRepository;
    public EventBus eventBus;

    /** Built once with the application context, with the injector cleared as the other stores do. */
    public static ArtistStore getInstance(Context context) {
        if (instance == null) {
            FragmentInjector previous = FragmentInjector.activate(null);
            instance = new ArtistStore();
            instance.init(context.getApplicationContext());
            FragmentInjector.activate(previous);
        }
        return instance;
    }

    public void init(Context context) {
        trackRepository = LoadOptions.getInstance(context);
        eventBus = EventBus.getInstance(context);
        eventBus.register(this);

        DaoSession session = SessionHolder.getInstance(context).getSession();
        for (MusicArtistRootDb rootDb : session.getMusicArtistRootDbDao().loadAll()) {
            root.set(new ArtistListRoot(rootDb));
        }
        if (root.get() == null) {
            root.set(new ArtistListRoot());
        }
        KeyedLifecycleList<String, ArtistEntry> artists = root.get().groupsByName;

        List<MusicArtistDb> artistDbs = session.getMusicArtistDbDao().loadAll();
        Collections.sort(artistDbs, Orderable.comparator);
        for (MusicArtistDb artistDb : artistDbs) {
            artists.add(new ArtistEntry(artistDb));
        }

        List<MusicAlbumDb> albumDbs = session.getMusicAlbumDbDao().loadAll();
        Collections.sort(albumDbs, Orderable.comparator);
        for (MusicAlbumDb albumDb : albumDbs) {
            ArtistEntry artist = artists.getByKey(albumDb.getArtistId());
            if (artist == null) {
                session.getMusicAlbumDbDao().delete(albumDb);
                continue;
            }
            artist.albums.add(new AlbumEntry(artist, albumDb));
        }

        // An album track row keeps the artist key as its track id and the track id as its added
        // time (see AlbumItemEntry.transform).
        List<MusicAlbumItemDb> itemDbs = session.getMusicAlbumItemDbDao().loadAll();
        Collections.sort(itemDbs, Orderable.comparator);
        for (MusicAlbumItemDb itemDb : itemDbs) {
            ArtistEntry artist = artists.getByKey(itemDb.getTrackId());
            AlbumEntry album = artist != null ? artist.albums.getByKey(itemDb.getAlbumId()) : null;
            AlbumItem track = trackRepository.findTrack(itemDb.getAddedTime());
            if (album == null || track == null) {
                session.getMusicAlbumItemDbDao().delete(itemDb);
                continue;
            }
            album.tracks.add(new AlbumItemEntry(album, track, itemDb));
        }
    }

    public ArtistListRoot getArtistListRoot() {
        return root.get();
    }

    /** The artist of that name, added to the library when it is not there yet. */
    public ArtistEntry getArtist(String name) {
        KeyedLifecycleList<String, ArtistEntry> artists = root.get().groupsByName;
        ArtistEntry artist = artists.getByKey(ArtistEntry.toKey(name));
        if (artist == null) {
            artist = new ArtistEntry(ArtistEntry.toKey(name), name);
            artists.add(artist);
        }
        return artist;
    }

    @Override
    public void onDispatch(AppEvent event, Object payload) {
        switch (event) {
            case LogInWithNewAccount:
                root.set(new ArtistListRoot());
                markMutated();
                break;
            case RefreshAlbums:
                refreshAlbums();
                break;
            case ReceiveRawAlbums: {
                eventBus.waitFor(trackRepository);
                LoadResult result = (LoadResult) payload;
                ArtistListRoot list = (ArtistListRoot) result.getTag();
                list.loading = false;
                list.load((GroupingKeepFields) result.getResponse(), true, false, trackRepository);
                markMutated();
                break;
            }
            case ReceiveRawAlbumsFailed:
                ((ArtistListRoot) ((LoadResult) payload).getTag()).loading = false;
                markMutated();
                break;
            case RefreshSingleArtist:
                refreshArtist((ArtistEntry) payload);
                break;
            case ReceiveRawSingleArtist: {
                eventBus.waitFor(trackRepository);
                LoadResult result = (LoadResult) payload;
                ArtistEntry artist = (ArtistEntry) result.getTag();
                GroupingKeepFields response = (GroupingKeepFields) result.getResponse();
                artist.loading = false;
                if (response != null && response.MediaGrouping != null) {
                    artist.updateFrom(response.MediaGrouping, true, true, trackRepository);
                }
                markMutated();
                break;
            }
            case ReceiveRawSingleArtistFailed:
                ((ArtistEntry) ((LoadResult) payload).getTag()).loading = false;
                markMutated();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(Frame2 frame) {
        root.flush(frame);
    }

    public void refreshAlbums() {
        ArtistListRoot list = root.get();
        if (list.loading) {
            return;
        }
        list.loading = true;
        request("/music/albums?groupStart=0&groupLength=999999&itemLength=999999", list,
                AppEvent.ReceiveRawAlbums, AppEvent.ReceiveRawAlbumsFailed);
        markMutated();
    }

    public void refreshArtist(ArtistEntry artist) {
        if (artist.loading) {
            return;
        }
        artist.loading = true;
        request("/music/albums?artist=" + Uri.encode(artist.getName()) + "&groupStart=0&groupLength=999999&itemLength=999999",
                artist, AppEvent.ReceiveRawSingleArtist, AppEvent.ReceiveRawSingleArtistFailed);
        markMutated();
    }

    private static void request(String url, Object tag, AppEvent received, AppEvent failed) {
        ((ResultCallback4) ServiceLocator.getService()).enqueue(url, new RequestContext()
                .putMisc(tag)
                .registerHandler(200, GroupingKeepFields.class, received)
                .setCallback(failed)
                .build());
    }
}
