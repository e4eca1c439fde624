/*
 * Migrates the music schema: it creates the six music tables through their DAO classes, then drops
 * the older audio and media tables.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.essence.MusicAlbumDbDao;
import com.brirotix.essence.MusicAlbumItemDbDao;
import com.brirotix.essence.MusicArtistDbDao;
import com.brirotix.essence.MusicPlaylistDbDao;
import com.brirotix.essence.MusicPlaylistItemDbDao;
import com.brirotix.essence.MusicTrackDbDao;

public class MusicDatabaseUpgrade implements DatabaseMigration2 {
    @Override
    public void upgrade(SQLiteDatabase db) {
        MusicTrackDbDao.createTable(db, true);
        MusicArtistDbDao.createTable(db, true);
        MusicAlbumDbDao.createTable(db, true);
        MusicAlbumItemDbDao.createTable(db, true);
        MusicPlaylistDbDao.createTable(db, true);
        MusicPlaylistItemDbDao.createTable(db, true);

        /* drop old tables */
        db.execSQL("DROP TABLE IF EXISTS AUDIO_TRACK");
        // Every drop uses IF EXISTS, so a database lacking any of these old tables still upgrades;
        // no rows are copied from them here, so their contents are removed.
        db.execSQL("DROP TABLE IF EXISTS MEDIA_ALBUM");
        db.execSQL("DROP TABLE IF EXISTS MEDIA_ARTIST");
        db.execSQL("DROP TABLE IF EXISTS MEDIA_PLAYLIST");
        db.execSQL("DROP TABLE IF EXISTS MEDIA_TRACK");
        db.execSQL("DROP TABLE IF EXISTS MEDIA_TRACK_PLAYLIST_RELATION");
    }
}
