/*
 * Holds a track list both as an array and as a LongSparseArray keyed by id, together with
 * language, selected, forced and modified flags. clone is shallow.
 */
package unnamed;

import android.util.LongSparseArray;

public final class TrackCacheState {
    public MediaItem2[] trackArray;
    public LongSparseArray<MediaItem2> trackById;
    public boolean modified;
    public String language;
    public boolean selected;
    public boolean forced;

    @Override
    public TrackCacheState clone() {
        TrackCacheState state = new TrackCacheState();
        // The clone shares the same map and array instances, so changing a track collection
        // through one copy shows up in the other.
        state.trackById = this.trackById;
        state.trackArray = this.trackArray;
        state.modified = this.modified;
        state.language = this.language;
        state.selected = this.selected;
        state.forced = this.forced;
        return state;
    }
}
