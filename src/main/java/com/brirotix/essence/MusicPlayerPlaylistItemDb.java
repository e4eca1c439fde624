/*
 * Plain holder for one MUSIC_PLAYER_PLAYLIST_ITEM_DB row, with an Orderable order, a track id, two
 * positions and a selected flag. All fields are public, and MusicPlayerPlaylistItemDbDao reads
 * them through the getters when binding and rebuilds objects through the all-fields constructor.
 */
package com.brirotix.essence;

import unnamed.Orderable;

public class MusicPlayerPlaylistItemDb implements Orderable {

    public Long id;

    public int order;

    public long trackId;

    /**
     * Has a getter but no setter, so apart from the constructor it changes only by writing the
     * public field directly.
     */
    public int originalPosition;

    public int position;

    public boolean selected;

    public MusicPlayerPlaylistItemDb() {
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public Long getId() {
        return this.id;
    }

    public int getOriginalPosition() {
        return this.originalPosition;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public long getTrackId() {
        return this.trackId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    /**
     * Argument order matches columns 0 to 5 as MusicPlayerPlaylistItemDbDao.v reads them.
     */
    public MusicPlayerPlaylistItemDb(Long id, int order, long trackId, int originalPosition, int position, boolean selected) {
        this.id = id;
        this.order = order;
        this.trackId = trackId;
        this.originalPosition = originalPosition;
        this.position = position;
        this.selected = selected;
    }

}
