/*
 * Picks the media item for the wallpaper on a background thread and hands it to a LoadCallback
 * when done. Given an explicit id, it reloads that item if the id is still among those collected
 * for the current settings. Otherwise it takes a pending last-added source first, then the next
 * item not yet flagged as shown. Items picked from the database get bit 4096 set in their state
 * column. When no unflagged item is left, the bit is cleared on every item and the pick is
 * retried, so the rotation starts over.
 */
package com.brirotix.wallpaper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.EntryBuilder;
import unnamed.FileIdColumn;
import unnamed.LoggingAsyncTask;
import unnamed.Logger5;
import unnamed.MediaItem2;
import unnamed.SyncContext;
import unnamed.SyncManager;
import unnamed.WallpaperDbHelper;
import unnamed.WallpaperPreferences;

public class ImageLoadTask extends LoggingAsyncTask<Void, Void, Void> {
    public final Context context;
    /**
     * Long.MIN_VALUE means no particular item was requested; the two-argument constructor passes
     * it.
     */
    public final long itemId;
    public final SyncManager database;
    public final WallpaperPreferences settings;
    public final LoadCallback callback;
    /**
     * Written in doInBackground and read in onPostExecute; stays null if nothing could be picked.
     */
    public MediaItem2 item = null;

    public interface LoadCallback {
        void onItemLoaded(MediaItem2 item);
    }

    public ImageLoadTask(Context context, LoadCallback callback) {
        this(context, callback, Long.MIN_VALUE);
    }


    public ImageLoadTask(Context context, LoadCallback callback, long itemId) {
        this.context = context;
        this.callback = callback;
        this.itemId = itemId;
        this.settings = new WallpaperPreferences(context);
        this.database = Analytics.getInstance(context).getSyncManager();
    }

    @Override
    public Void doInBackground(Void... params) {
        super.doInBackground(params);

        // A task cancelled before it does any work returns with item still null.
        if (isCancelled()) {
            return null;
        }

        if (itemId != Long.MIN_VALUE) {
            SQLiteDatabase db = database.getCurrentSession().getDatabase();
            ArrayList<Long> ids = new ArrayList<>(WallpaperDbHelper.collectAllIds(db, context, settings));

            // The saved item is reused only if its id is still in the current collection; an empty
            // collection always falls through.
            if (ids.size() > 0 && ids.contains(itemId)) {
                item = findItemById(itemId);
            } else {
                // The requested id has gone, so the stored current id is reset to -1 before a
                // fresh item is chosen.
                settings.setCurrentImageId(-1);
                item = loadNextItem();
            }
        } else {
            item = loadNextItem();
        }

        return null;
    }

    public final MediaItem2 findItemById(long itemId) {
        return WallpaperDbHelper.loadById(context, itemId);
    }

    public final void saveShownItem(MediaItem2 item) {
        database.getCurrentSession().transactRead((db, session) -> ImageLoadTask.updateShownFlag(item, db, session));
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The item may be null; the callback receives it as it is.
        if (callback != null) {
            callback.onItemLoaded(item);
        }
    }


    public static Object updateShownFlag(MediaItem2 item, SQLiteDatabase db, SyncContext session) {
        EntryBuilder cr = new EntryBuilder();
        // 4096 is the SHOWN_IN_WALLPAPER bit of the state column
        cr.put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(4096));

        FileIdColumn.update().on(db).set(cr).where(FileIdColumn.ID.equal(item.getMediaId())).execute();

        Logger5.info("SelectItemTask", "item (id = %d) marked as SHOWN_IN_WALLPAPER", item.getMediaId());
        return null;
    }

    public static Object clearShownFlags(SQLiteDatabase db, SyncContext session) {
        EntryBuilder cr = new EntryBuilder();
        cr.put(FileIdColumn.STATE, FileIdColumn.STATE.clearBits(4096));

        // Only rows that carry the bit are updated, and the returned row count is what gets
        // logged.
        int affected = FileIdColumn.update().on(db).set(cr).where(FileIdColumn.STATE.hasFlag(4096L)).execute();

        Logger5.info("SelectItemTask", "reset SHOWN_IN_WALLPAPER for %d items", affected);
        return null;
    }

    public final void clearShownFlagsAsync() {
        database.getCurrentSession().transactRead((db, session) -> ImageLoadTask.clearShownFlags(db, session));
    }


    /**
     * Items polled from the last-added source are returned without being marked as shown.
     */
    public final MediaItem2 loadNextItem() {
        MediaItem2 nextItem;
        if (WallpaperDbHelper.hasLastAdded()) {
            nextItem = WallpaperDbHelper.pollLastSource();
        } else {
            SQLiteDatabase db = database.getCurrentSession().getDatabase();
            nextItem = WallpaperDbHelper.loadNextNotShown(db, context, settings);

            // No unshown item is left. The flag is cleared on all items and the query runs once
            // more; a second null means no item matches at all.
            if (nextItem == null) {
                clearShownFlagsAsync();
                nextItem = WallpaperDbHelper.loadNextNotShown(db, context, settings);
            }

            if (nextItem != null) {
                // Marking the item here keeps the next call from picking it again until the flags
                // are reset.
                saveShownItem(nextItem);
            }
        }

        return nextItem;
    }

}
