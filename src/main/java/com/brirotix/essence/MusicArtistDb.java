/*
 * Plain holder for one MUSIC_ARTIST_DB row, with public fields mirrored by getters and setters and
 * an all-fields constructor that MusicArtistDbDao uses when reading from a cursor; it also exposes
 * its order through the Orderable methods.
 */
package com.brirotix.essence;

import unnamed.Orderable;

public class MusicArtistDb implements Orderable {

    public Long id;

    public int order;

    public boolean loaded;

    public String artistId;

    public String name;

    public MusicArtistDb() {
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public String getArtistId() {
        return this.artistId;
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

    public void setArtistId(String artistId) {
        this.artistId = artistId;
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

    /**
     * Argument order matches the column order id, order, loaded, artistId, name that
     * MusicArtistDbDao.v reads.
     */
    public MusicArtistDb(Long id, int order, boolean loaded, String artistId, String name) {
        this.id = id;
        this.order = order;
        this.loaded = loaded;
        this.artistId = artistId;
        this.name = name;
    }

}
