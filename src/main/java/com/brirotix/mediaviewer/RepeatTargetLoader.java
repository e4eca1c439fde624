/*
 * Loads, in the background, the targets of the current request held by EventBus2 and wraps them
 * with a display string. For the addToCollection selector, the targets are collections plus device
 * folders; for any other selector, they are drives. The constructor reads the request once to
 * choose which content URI to pass to addUri. loadInBackground reads it again, fills items through
 * collectItems, and hands the found ids back to the request. The static helpers bind the loader to
 * a LoaderHost under R.id.loader_mi_drive_summary and forward finished results to onDataLoaded.
 */
package com.brirotix.mediaviewer;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.DeviceFoldersContentHelper;
import com.brirotix.provider.MiCollectionsContentHelper;
import com.brirotix.provider.ProviderContract.DeviceFoldersContract;
import com.brirotix.provider.ProviderContract.MiDrivesContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.AsyncItemLoader;
import unnamed.MiCollectionUri;
import unnamed.EventBus2;
import unnamed.EventType;
import unnamed.ItemHolder2;
import unnamed.MediaItem7;
import unnamed.MediaItem2;
import unnamed.QueryBuilder2;
import unnamed.IdCollectionRequest;
import androidx.loader.content.Loader;
import unnamed.FragmentLoaderManager;

public class RepeatTargetLoader extends AsyncItemLoader<ItemHolder2> {
    /**
     * Replaced with a new list on each loadInBackground call, then appended to by collectItems.
     */
    public ArrayList<MediaItem7> items;
    public EventBus2 dragState;

    /**
     * The Bundle is ignored; only the context is used.
     */
    public RepeatTargetLoader(Context context, Bundle args) {
        this(context);
    }

    public static FragmentLoaderManager.Callbacks<ItemHolder2> createLoaderCallbacks(LoaderHost host) {
        return new FragmentLoaderManager.Callbacks<ItemHolder2>() {
            @Override
            public Loader<ItemHolder2> onCreateLoader(int id, Bundle args) {
                // Always built without arguments, whatever id and Bundle the loader manager passes
                // in.
                return new RepeatTargetLoader(host.getContext(), null);
            }

            @Override
            public void onLoadFinished(Loader<ItemHolder2> loader, ItemHolder2 data) {
                host.onDataLoaded(data);
            }

            @Override
            public void onLoaderReset(Loader<ItemHolder2> loader) {

            }
        };
    }

    /**
     * Uses the same loader id, null arguments and a fresh callbacks object as restartLoader; only
     * the manager method called differs.
     */
    public static void initLoader(LoaderHost host) {
        host.getLoaderManager()
                .e(R.id.loader_mi_drive_summary, null, createLoaderCallbacks(host));
    }

    public static void restartLoader(LoaderHost host) {
        host.getLoaderManager()
                .g(R.id.loader_mi_drive_summary, null, createLoaderCallbacks(host));
    }

    public RepeatTargetLoader(Context context) {
        super(context);
        dragState = EventBus2.getInstance();

        IdCollectionRequest state = dragState.getCurrent();
        // A URI is added only when the request holds at least one id in either id list.
        if (state != null && (!state.getIds().isEmpty() || !state.getIds2().isEmpty())) {
            // addToCollection uses the collections URI; any other selector uses the drives URI.
            if (state.getSelector() == EventType.addToCollection) {
                addUri(MiCollectionUri.CONTENT_URI);
            } else {
                addUri(MiDrivesContract.CONTENT_URI);
            }
        }
    }

    public final List<MediaItem7> queryFolders(Collection<Long> folderIds) {
        // Returns null rather than an empty list; collectItems skips a null result.
        if (folderIds.isEmpty()) {
            return null;
        }

        // The query keeps the requested folders, applies the two state bit tests on
        // device_folder_state inside one group, and sorts by localized name.
        final Cursor cursor = new QueryBuilder2()
                .whereIn("device_folder_id", folderIds)
                .openGroup()
                .whereBitAnd("device_folder_state", 1)
                .whereBitAnd("device_folder_state", 32)
                .closeGroup()
                .orderBy("device_folder_name COLLATE LOCALIZED ASC")
                .query(getContext(), DeviceFoldersContract.CONTENT_URI, MediaItem7.DEVICE_FOLDER_FULL_PROJECTION);

        List<MediaItem7> results = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                final MediaItem7 folder = MediaItem7.fromAlbumCursor(cursor);
                // Folders with no items are skipped, and so are folders where hasFlag(2) is true
                // but hasFlag(32) is false.
                final boolean isLmrolFolder = !folder.hasFlag(32) && folder.hasFlag(2);
                if (folder.getTotalCount() == 0 || isLmrolFolder) {
                    continue;
                }

                // Each kept folder runs one more query for its child media; a null result leaves
                // its child list empty.
                final MediaItem2[] mediaItems = DeviceFoldersContentHelper.getMediaItems(
                        getContext(), folder.getItemId());
                if (mediaItems != null) {
                    folder.getChildMedia().addAll(Arrays.asList(mediaItems));
                }

                results.add(folder);
            }
        } finally {
            // Closed in finally, so an exception in the loop still releases the cursor.
            cursor.close();
        }

        return results;
    }

    public final MediaItem7[] loadFolders(Collection<Long> folderIds) {
        // A null from the helper is passed up unchanged, and collectItems then adds nothing.
        MediaItem7[] collections = MiCollectionsContentHelper.loadCollectionsByIds(getContext(), folderIds);
        if (collections == null) {
            return null;
        }

        for (MediaItem7 record : collections) {
            // Each collection loads its items with a separate query; a null result leaves its
            // child list as it was.
            MediaItem2[] mediaItems = MiCollectionsContentHelper.loadCollectionItems(getContext(), record.getItemId(), -1);
            if (mediaItems != null) {
                Collections.addAll(record.getChildMedia(), mediaItems);
            }
        }

        return collections;
    }

    public final ArrayList<MediaItem7> queryFiles(Collection<Long> driveIds) {
        // An empty id collection gives null, matching queryFolders.
        if (driveIds.size() == 0) {
            return null;
        }

        final Cursor cursor = new QueryBuilder2()
                .whereIn("mi_drive_id", driveIds)
                .query(getContext().getContentResolver(),
                        MiDrivesContract.CONTENT_URI, MediaItem7.DRIVE_PROJECTION);

        final ArrayList<MediaItem7> newList;

        try {
            newList = new ArrayList<MediaItem7>();
            while (cursor.moveToNext()) {
                newList.add(MediaItem7.fromDriveCursor(cursor));
            }
        } finally {
            cursor.close();
        }

        return newList;
    }

    @Override
    public ItemHolder2 loadInBackground(ItemHolder2 result, int total) {

        IdCollectionRequest state = dragState.getCurrent();
        // With no current request there is nothing to load, so the result is null.
        if (state == null) {
            return null;
        }

        items = new ArrayList<>();
        collectItems(state);
        if (items.isEmpty()) {
            // When none of the requested ids resolve to items, the request is cleared and the
            // result is null.
            dragState.clear();
            return null;
        }

        ItemHolder2 newItem = new ItemHolder2();
        newItem.entries = items;
        newItem.metadata = state;
        newItem.key = "";

        Resources resources = getContext().getResources();
        int size = items.size();
        // Example: one item gives the single-target string with its title; three drives give the
        // midrive plural with 3 as both quantity and format argument.
        if (size == 1) {
            newItem.key = resources.getString(R.string.dragndrop_repeat_target,
                    items.get(0).getTitle());
        } else if (size > 1) {
            newItem.key = resources.getQuantityString(
                    state.getSelector() == EventType.addToCollection ?
                            R.plurals.dragndrop_repeat_target_collection :
                            R.plurals.dragndrop_repeat_target_midrive,
                    size, size);
        }

        return newItem;
    }

    public final void collectItems(IdCollectionRequest ev) {
        // For addToCollection, getIds gives collections and getIds2 gives device folders;
        // otherwise only getIds is read, as drive ids.
        if (ev.getSelector() == EventType.addToCollection) {
            MediaItem7[] folders = loadFolders(ev.getIds());
            if (folders != null) {
                Collections.addAll(items, folders);
            }

            List<MediaItem7> foldersImport = queryFolders(ev.getIds2());
            if (foldersImport != null) {
                items.addAll(foldersImport);
            }
        } else {
            ArrayList<MediaItem7> drives = queryFiles(ev.getIds());
            if (drives != null) {
                items.addAll(drives);
            }
        }

        // retainIds is skipped when nothing was found; loadInBackground then clears the request.
        if (items.isEmpty()) {
            return;
        }

        final long[] itemIds = new long[items.size()];
        for (int i = 0; i < items.size(); ++i) {
            itemIds[i] = items.get(i).getItemId();
        }

        // Collections come first, then folders. Example: drives 4, 7 and 9 requested with 7
        // missing, so retainIds receives [4, 9].
        ev.retainIds(itemIds);
    }

    /**
     * Supplies the context and loader manager the static helpers need, and receives each finished
     * result.
     */
    public interface LoaderHost {
        Context getContext();

        FragmentLoaderManager getLoaderManager();

        void onDataLoaded(ItemHolder2 dataHolder);
    }
}
