/*
 * Plain holder for one MUSIC_PLAYER_PLAYLIST_DB row: a nullable id plus shuffled and singleArtist
 * flags, exposed as public fields with getters, setters and an all-fields constructor.
 */
package com.brirotix.essence;

public class MusicPlayerPlaylistDb {

    public Long id;

    public boolean shuffled;

    public boolean singleArtist;

    public MusicPlayerPlaylistDb() {
    }

    public Long getId() {
        return this.id;
    }

    public boolean isShuffled() {
        return this.shuffled;
    }

    public boolean isSingleArtist() {
        return this.singleArtist;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    public void setSingleArtist(boolean singleArtist) {
        this.singleArtist = singleArtist;
    }

    /**
     * Argument order id, shuffled, singleArtist matches the column order read by
     * MusicPlayerPlaylistDbDao.v.
     */
    public MusicPlayerPlaylistDb(Long id, boolean shuffled, boolean singleArtist) {
        this.id = id;
        this.shuffled = shuffled;
        this.singleArtist = singleArtist;
    }

}
