package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.brirotix.essence.DaoSession;
import com.brirotix.essence.MusicPlaylistItemDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is still in pending/.
@Config(application = android.app.Application.class)
public class MusicLibraryStoreTest {

    @Test
    public void tracksAndPlaylistItemsRoundTripThroughTheDataDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = SessionHolder.getInstance(context).getSession();
        SQLiteDatabase db = session.db;
        db.execSQL("INSERT INTO MUSIC_TRACK_DB (_id, FILE_ID, TITLE, ARTIST_NAME, DURATION) VALUES (?, ?, ?, ?, ?)",
                new Object[]{7L, 42L, "Song", "Band", 180000});
        db.execSQL("INSERT INTO MUSIC_PLAYLIST_ITEM_DB (_id, \"ORDER\", PLAYLIST_ID, TRACK_ID) VALUES (3, 0, 1, 7)");

        AlbumItem track = LoadOptions.getInstance(context).findTrack(7L);
        assertEquals("Song", track.getTitle());
        assertEquals(42L, track.getFileId());
        assertEquals(180000L, track.getDurationMs());
        assertNull(LoadOptions.getInstance(context).findTrack(8L));

        MusicPlaylistItemDb item = session.getMusicPlaylistItemDbDao().loadAll().get(0);
        assertEquals(3L, (long) item.getId());
        session.getMusicPlaylistItemDbDao().delete(item);
        assertEquals(0, session.getMusicPlaylistItemDbDao().loadAll().size());
    }
}
