/*
 * Plain data holder for one MUSIC_TRACK_DB row, read and written by MusicTrackDbDao through the
 * getters, setters and the 13-argument constructor. trackUid fills the _id primary key column. The
 * String fields may be null and map to nullable TEXT columns, while fileId and duration are
 * primitives that map to NOT NULL integer columns.
 */
package com.brirotix.essence;

public class MusicTrackDb {
    public String albumName;
    public String artistName;
    /**
     * Stored in the NOT NULL DURATION column, so an unset value persists as 0 rather than NULL.
     */
    public int duration;
    public long fileId;
    public String fileName;
    public String hlsStreamUrl;
    public String largeCoverUrl;
    public String mediumCoverUrl;
    public String thumbnailKey;
    public String title;
    public String trackNumber;
    /**
     * Boxed so it can be null. A null trackUid is left unbound on insert, and MusicTrackDbDao then
     * writes the SQLite row id back through setTrackUid.
     */
    public Long trackUid;
    public String year;

    /**
     * Parameters follow the table's column order, _id through HLS_STREAM_URL, which is the order
     * MusicTrackDbDao.readEntity passes cursor values. Reordering parameters here means changing
     * that call too.
     */
    public MusicTrackDb(Long trackUid, long fileId, String fileName, String title, String albumName, String artistName, String trackNumber, String year, int duration, String mediumCoverUrl, String largeCoverUrl, String thumbnailKey, String hlsStreamUrl) {
        this.trackUid = trackUid;
        this.fileId = fileId;
        this.fileName = fileName;
        this.title = title;
        this.albumName = albumName;
        this.artistName = artistName;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.mediumCoverUrl = mediumCoverUrl;
        this.largeCoverUrl = largeCoverUrl;
        this.thumbnailKey = thumbnailKey;
        this.hlsStreamUrl = hlsStreamUrl;
    }

    /**
     * Leaves trackUid and every String null, and fileId and duration at 0.
     */
    public MusicTrackDb() {
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public int getDuration() {
        return this.duration;
    }

    public long getFileId() {
        return this.fileId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getHlsStreamUrl() {
        return this.hlsStreamUrl;
    }

    public Long getTrackUid() {
        return this.trackUid;
    }

    public String getLargeCoverUrl() {
        return this.largeCoverUrl;
    }

    public String getMediumCoverUrl() {
        return this.mediumCoverUrl;
    }

    public String getThumbnailKey() {
        return this.thumbnailKey;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTrackNumber() {
        return this.trackNumber;
    }

    public String getYear() {
        return this.year;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHlsStreamUrl(String hlsStreamUrl) {
        this.hlsStreamUrl = hlsStreamUrl;
    }

    public void setTrackUid(Long trackUid) {
        this.trackUid = trackUid;
    }

    public void setLargeCoverUrl(String largeCoverUrl) {
        this.largeCoverUrl = largeCoverUrl;
    }

    public void setMediumCoverUrl(String mediumCoverUrl) {
        this.mediumCoverUrl = mediumCoverUrl;
    }

    public void setThumbnailKey(String thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
