package unnamed;

import android.content.res.Resources;

import com.brirotix.essence.MusicTrackDb;

/**
 * One music track of the library, as the player, the lists and the notification show it, holding
 * its database row as its value. Its id is the track's row id; the file id names the cloud file
 * that it streams.
 */
public class AlbumItem extends RefCountedValue<MusicTrackDb> {
    public final long id;
    public final long fileId;
    public final String fileName;
    public final String title;
    public final String albumName;
    public final String artistName;
    public final String trackNumber;
    public final String year;
    public final int durationMillis;
    public final String mediumCoverUrl;
    public final String largeCoverUrl;
    public final String thumbnailKey;
    public final String url;

    public AlbumItem(MusicTrackDb db) {
        super(db);
        this.id = db.getTrackUid() != null ? db.getTrackUid() : 0L;
        this.fileId = db.getFileId();
        this.fileName = db.getFileName();
        this.title = db.getTitle();
        this.albumName = db.getAlbumName();
        this.artistName = db.getArtistName();
        this.trackNumber = db.getTrackNumber();
        this.year = db.getYear();
        this.durationMillis = db.getDuration();
        this.mediumCoverUrl = db.getMediumCoverUrl();
        this.largeCoverUrl = db.getLargeCoverUrl();
        this.thumbnailKey = db.getThumbnailKey();
        this.url = db.getHlsStreamUrl();
    }

    /** A null or empty name shows as the localized unknown-artist string. */
    public static String getDisplayName(Resources resources, String name) {
        return MediaFileInfo.resolveArtist(resources, name);
    }

    public long getId() {
        return id;
    }

    public long getFileId() {
        return fileId;
    }

    /** The id under which analytics and sharing name this track's media. */
    public String getMediaId() {
        return String.valueOf(fileId);
    }

    public String getTitle() {
        return title;
    }

    /** The title, or the file name when the track has no title. */
    public String getDisplayTitle(Resources resources) {
        return !StringUtils.isEmpty(title) ? title : fileName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistName(Resources resources) {
        return getDisplayName(resources, artistName);
    }

    /** The artist as stored, empty when unknown. */
    public String getDisplayArtist() {
        return artistName != null ? artistName : "";
    }

    /** The key of the cover: covers are looked up by the track's id. */
    public long getCover() {
        return id;
    }

    public String getMediumCover() {
        return mediumCoverUrl;
    }

    public String getLargeCover() {
        return largeCoverUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return durationMillis;
    }

    public long getDurationMs() {
        return durationMillis;
    }
}
