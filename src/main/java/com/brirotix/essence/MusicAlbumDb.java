/*
 * Plain record for one row of the MUSIC_ALBUM_DB table. MusicAlbumDbDao builds it from a cursor
 * and reads it through its getters when it binds a statement. Besides the numeric key and an order
 * exposed through Orderable, it keeps a loaded flag and string fields for artist and album ids,
 * name, two cover URLs, a thumbnail key and the year.
 */
package com.brirotix.essence;

import unnamed.Orderable;

public class MusicAlbumDb implements Orderable {

    /**
     * Null until the DAO's x method stores the row id after an insert. The String fields may all
     * be null, and null ones are written as SQL NULL.
     */
    public Long id;
	public int order;
	public boolean loaded;
	public String artistId;
	public String albumId;
	public String name;
	public String mediumCoverUrl;
	public String largeCoverUrl;
	public String thumbnailKey;
	/**
	 * Kept as a String and stored in a TEXT column, so no numeric range check is applied.
	 */
	public String year;

    public MusicAlbumDb() {
    }

    /**
     * Argument order matches the column order that MusicAlbumDbDao.v passes positionally.
     */
    public MusicAlbumDb(Long id, int order, boolean loaded, String artistId, String albumId, String name, String mediumCoverUrl, String largeCoverUrl, String thumbnailKey, String year) {
        this.id = id;
        this.order = order;
        this.loaded = loaded;
        this.artistId = artistId;
        this.albumId = albumId;
        this.name = name;
        this.mediumCoverUrl = mediumCoverUrl;
        this.largeCoverUrl = largeCoverUrl;
        this.thumbnailKey = thumbnailKey;
        this.year = year;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getOrder() {
        return order;
    }
    
    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediumCoverUrl() {
        return mediumCoverUrl;
    }

    public void setMediumCoverUrl(String mediumCoverUrl) {
        this.mediumCoverUrl = mediumCoverUrl;
    }

    public String getLargeCoverUrl() {
        return largeCoverUrl;
    }

    public void setLargeCoverUrl(String largeCoverUrl) {
        this.largeCoverUrl = largeCoverUrl;
    }

    public String getThumbnailKey() {
        return thumbnailKey;
    }

    public void setThumbnailKey(String thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
