/*
 * Tracks which albums are selected by their string id, keeping the selection apart from the album
 * list so it survives setAlbums and can be saved to and restored from a Bundle. The toggle methods
 * flip one id or the whole set and report the new state, while the query methods read selectedIds
 * and albumCount. albumCount is set by setAlbums, clear and restoreState, and isAllSelected relies
 * on it matching the list.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumSelection<Album extends ItemDescriptor> implements SelectionModel, SelectionSource<Album> {

    /**
     * Kept apart from albums.size() because restoreState sets it without a list, so until
     * setAlbums runs it may disagree with albums.
     */
    public int albumCount;
    public List<Album> albums = Collections.emptyList();
    /**
     * Ids come from getId, so albums with equal ids share one entry, and setAlbums leaves ids of
     * albums no longer listed selected.
     */
    public Set<String> selectedIds = new HashSet<>();

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //	APPLY STATE
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setAlbums(final List<Album> albums) {
        this.albums = albums;
        this.albumCount = albums.size();
    }

    @Override
    public boolean toggleSelectAll() {
        final boolean currentlyAllSelected = isAllSelected();
        // Clearing first makes both branches start empty: from all selected the result is none,
        // otherwise every listed album; e.g. 2 of 3 selected gives 3 selected and returns true.
        selectedIds.clear();

        if (!currentlyAllSelected) {
            for (Album album : albums) {
                selectedIds.add(idOf(album));
            }
        }

        return !currentlyAllSelected;
    }

    @Override
    public boolean toggleSelection(final Album album) {
        final String id = idOf(album);
        final boolean selected = isIdSelected(id);

        if (selected) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
        return !selected;
    }

    @Override
    public void clear() {
        albums = Collections.emptyList();
        selectedIds.clear();
        albumCount = 0;
    }

    @Override
    public void restoreState(final Bundle in) {
        final ArrayList<String> selected = in.getStringArrayList("selected_albums");

        // A missing list leaves the current selection alone, yet albumCount is still overwritten,
        // with 0 if its key is absent.
        if (selected != null) {
            selectedIds.clear();
            selectedIds.addAll(selected);
        }

        this.albumCount = in.getInt("albums_number");
    }

    @Override
    public void saveState(final Bundle out) {
        out.putStringArrayList("selected_albums", new ArrayList<>(selectedIds));
        out.putInt("albums_number", albumCount);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //	PROVIDE INFO
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getSelectedCount() {
        return selectedIds.size();
    }

    @Override
    public List<String> getSelectedIds() {
        // Returns a copy, so callers cannot change the selection through it; its order is the
        // HashSet's, not the album list's.
        return new ArrayList<>(selectedIds);
    }

    @Override
    public boolean isAlbumSelected(final Album album) {
        final String id = idOf(album);
        return isIdSelected(id);
    }

    @Override
    public boolean isAllSelected() {
        final int selectedCount = getSelectedCount();
        // Compares counts and checks each listed album, and is never true for zero albums.
        if (albumCount <= 0 || selectedCount != albumCount) {
            return false;
        }
        // If albums is still the empty list, as after restoreState alone, this loop checks nothing
        // and the count comparison decides.
        for (Album album : albums) {
            if (!isIdSelected(idOf(album))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isNoneSelected() {
        return getSelectedCount() == 0;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //	HELP
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    public final String idOf(Album album) {
        return album.getId();
    }

    public final boolean isIdSelected(String id) {
        return selectedIds.contains(id);
    }

    /** The album is selected (SelectionModel's question). */
    @Override
    @SuppressWarnings("unchecked")
    public boolean isSelected(Object album) {
        return isAlbumSelected((Album) album);
    }

    /** Adds the album to the selection; false when it was selected already. */
    @Override
    @SuppressWarnings("unchecked")
    public boolean select(Object album) {
        // Unlike toggleSelection this never deselects; the result is Set.add's.
        return selectedIds.add(idOf((Album) album));
    }
}
