/*
 * Plain holder for one MUSIC_ARTIST_ROOT_DB row: a nullable id and a loaded flag, with public
 * fields, matching accessors and an all-fields constructor.
 */
package com.brirotix.essence;

public class MusicArtistRootDb {

    public Long id;

    public boolean loaded;

    public MusicArtistRootDb() {
    }

    public Long getId() {
        return this.id;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public MusicArtistRootDb(Long id, boolean loaded) {
        this.id = id;
        this.loaded = loaded;
    }

}
