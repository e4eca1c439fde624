/*
 * Plain holder for a playlist item with a nullable id, an Orderable order, a track id and a
 * playlist id, all public fields with getters, setters and an all-fields constructor.
 */
package com.brirotix.essence;

import unnamed.Orderable;

public class MusicPlaylistItemDb implements Orderable {

    public Long id;

    public int order;

    /**
     * trackId and playlistId are primitive longs, so they default to 0 when the no-argument
     * constructor is used and can never be null.
     */
    public long trackId;

    public long playlistId;

    public MusicPlaylistItemDb() {
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public Long getId() {
        return this.id;
    }

    public long getTrackId() {
        return this.trackId;
    }

    public long getPlaylistId() {
        return this.playlistId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public MusicPlaylistItemDb(Long id, int order, long trackId, long playlistId) {
        this.id = id;
        this.order = order;
        this.trackId = trackId;
        this.playlistId = playlistId;
    }

}
