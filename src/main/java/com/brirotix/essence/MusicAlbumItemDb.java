/*
 * Plain record for one row holding a track id and an album id as strings, a position exposed
 * through Orderable and a long addedTime, with a nullable Long key and a getter and setter for
 * each field.
 */
package com.brirotix.essence;

import unnamed.Orderable;

public class MusicAlbumItemDb implements Orderable {

    public Long id;
	public int order;
	public String trackId;
	public String albumId;
	public long addedTime;

    public MusicAlbumItemDb() {
    }

    /**
     * The no-argument constructor leaves id and both strings null and order and addedTime at 0;
     * this one sets all five at once.
     */
    public MusicAlbumItemDb(Long id, int order, String trackId, String albumId, long addedTime) {
        this.id = id;
        this.order = order;
        this.trackId = trackId;
        this.albumId = albumId;
        this.addedTime = addedTime;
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

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

}
