/*
 * Keeps a list of artist entries built from a grouping response, keyed by a key derived from each
 * entry's description, and reports loaded, empty and loading state to list consumers. load() may
 * first clear the list, then marks the root loaded, merges one entry per distinct key, sorts the
 * list and marks the value dirty. transform() writes only the loaded flag back into the database
 * object.
 */
package unnamed;

import com.brirotix.essence.MusicArtistRootDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ArtistListRoot extends RefCountedValue<MusicArtistRootDb> implements ArtistListSource {
    public final KeyedLifecycleList<String, ArtistEntry> groupsByName;
    public boolean loading;
    public boolean loaded;
    public boolean sectionsEnabled;

    public ArtistListRoot() {
        this.groupsByName = new KeyedLifecycleList<String, ArtistEntry>(this);
        this.loading = false;
        this.sectionsEnabled = true;
    }

    public ArtistListRoot(MusicArtistRootDb db) {
        super(db);
        this.groupsByName = new KeyedLifecycleList<String, ArtistEntry>(this);
        this.loading = false;
        this.sectionsEnabled = true;
        // A root built from a database object starts with that object's loaded flag, so it can
        // report loaded before any call to load().
        this.loaded = db.isLoaded();
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public boolean isEmpty() {
        // Before the first load an empty list is not reported as empty, so consumers can tell "not
        // loaded yet" apart from "loaded with no artists".
        return this.loaded && this.groupsByName.itemCount() == 0;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    public boolean isSectionsEnabled() {
        return this.sectionsEnabled;
    }

    public void load(GroupingKeepFields response, boolean replaceContent, boolean collapsed, LoadOptions options) {
        if (replaceContent) {
            this.groupsByName.clearAll();
        }

        // The root counts as loaded even when the response or its nested lists are null; such a
        // load leaves an empty or unchanged list.
        this.loaded = true;
        if (response != null && response.MediaGrouping != null && response.MediaGrouping.mediaLists != null) {
            Set<String> tagNames = new HashSet<String>();

            for (PhotoCollection tag : response.MediaGrouping.mediaLists) {
                String name = StringUtils.nullToEmpty(tag.description);
                String key = ArtistEntry.toKey(name);
                ArtistEntry found = this.groupsByName.getByKey(key);
                // tagNames holds the keys seen in this response only: the first description giving
                // a key updates the entry, and later ones with the same key are ignored.
                boolean isDuplicate = !tagNames.add(key);
                // An entry already in the list is reused and updated in place; that happens when
                // replaceContent was false.
                if (found == null) {
                    found = new ArtistEntry(key, name);
                }

                if (!isDuplicate) {
                    // Visibility is set from the collapsed argument before updateFrom runs.
                    found.visible = !collapsed;
                    found.updateFrom(response.MediaGrouping, true, collapsed, options);
                    this.groupsByName.add(found);
                }
            }
        }

        // Sorts the list that getItems() returns, using ArtistEntry's natural ordering.
        Collections.sort(this.groupsByName.getItems());
        this.markDirty();
    }

    public ArrayList<ArtistEntry> getGroups() {
        return this.groupsByName.getItems();
    }

    @Override
    public MusicArtistRootDb transform(MusicArtistRootDb target) {
        if (target == null) {
            target = new MusicArtistRootDb();
        }

        target.setLoaded(this.loaded);
        return target;
    }
}
