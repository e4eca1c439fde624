/*
 * Plain holder for one MUSIC_PLAYLIST_DB row: id, an Orderable order, a loaded flag, a playlist
 * id, a name and a total count, all public fields with getters, setters and an all-fields
 * constructor.
 */
package com.brirotix.essence;

import unnamed.Orderable;

public class MusicPlaylistDb implements Orderable  {

    public Long id;

    public int order;

    public boolean loaded;

    /**
     * Kept as a primitive long, so unlike id it can never be null; MusicPlaylistDbDao stores it in
     * a NOT NULL column.
     */
    public long playlistId;

    public String name;

    public int totalCount;

    public MusicPlaylistDb() {
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public Long getId() {
        return this.id;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public String getName() {
        return this.name;
    }

    public long getPlaylistId() {
        return this.playlistId;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Argument order matches columns 0 to 5 as MusicPlaylistDbDao.v reads them.
     */
    public MusicPlaylistDb(Long id, int order, boolean loaded, long playlistId, String name, int totalCount) {
        this.id = id;
        this.order = order;
        this.loaded = loaded;
        this.playlistId = playlistId;
        this.name = name;
        this.totalCount = totalCount;
    }

}
