/*
 * Holds one MUSIC_PLAYLIST_ROOT_DB row: a nullable Long id, left null on a new row so that insert
 * can assign it, and two flags that MusicPlaylistRootDbDao stores as 0/1 integers. The no-arg
 * constructor leaves id null and both flags false.
 */
package com.brirotix.essence;

public class MusicPlaylistRootDb {
    public Long id;
    public boolean loaded;
    public boolean completed;

    public MusicPlaylistRootDb(Long id, boolean loaded, boolean completed) {
        this.id = id;
        this.loaded = loaded;
        this.completed = completed;
    }

    public MusicPlaylistRootDb() {
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public Long getId() {
        return this.id;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
