package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Merges a drive's pages, as the server lists them (PageData), into mi_drive_pages. Every method
 * that writes rows registers the pages URI on the SyncContext, only when a row changed.
 */
public final class PageStore {

    private PageStore() {
    }

    /** The drive's pages that the cloud knows, by cloud id, none of them visited yet. */
    public static Map<String, PageRecord> loadPagesById(SQLiteDatabase db, long driveId) {
        Cursor cursor = db.query("mi_drive_pages", null, "mi_drive_page_mi_drive_id=? AND mi_drive_page_cloud_id IS NOT NULL",
                new String[]{String.valueOf(driveId)}, null, null, null);
        try {
            HashMap<String, PageRecord> pages = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PageRecord page = new PageRecord(cursor);
                pages.put(page.cloudId, page);
            }
            return pages;
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether the drive has local page changes that the server does not have yet: a page not sent
     * yet, a header change, or a page order waiting to be sent (the drive's sync flag 4, which
     * PagePositionUpdater sets). The local order is then kept.
     */
    public static boolean hasLocalPages(SQLiteDatabase db, long driveId) {
        Cursor cursor = db.query("mi_drive_pages", new String[]{"mi_drive_page_id"},
                "mi_drive_page_mi_drive_id=? AND (mi_drive_page_cloud_id IS NULL OR mi_drive_page_sync_info<>0"
                        + " OR mi_drive_page_mi_drive_id IN (SELECT mi_drive_id FROM mi_drives WHERE sync_flags&4<>0))",
                new String[]{String.valueOf(driveId)}, null, null, null, "1");
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts the page or writes the columns that differ, and marks it visited. orderCounter[0]
     * becomes the page's row id, which the page's items take as their page. Returns whether a row
     * was inserted or changed.
     */
    public static boolean upsertPage(SQLiteDatabase db, SyncContext ctx, ContentValues values, long driveId, String pageId,
                                     PageRecord record, PageData page, boolean keepExisting, int offset, long[] orderCounter) {
        values.clear();
        byte[] bounds = BoundsRect.serialize(page.toRect());
        if (record == null) {
            values.put("mi_drive_page_mi_drive_id", driveId);
            values.put("mi_drive_page_cloud_id", pageId);
            // A page new to this device goes where the server lists it.
            values.put("position", offset);
        } else {
            record.visited = true;
            // The user's own order stands while it waits to be sent.
            if (!keepExisting && record.position != offset) {
                values.put("position", offset);
            }
        }
        if (record == null || record.actualPosition != page.position) {
            values.put("actual_position", page.position);
        }
        if (record == null || !StringUtils.equal(record.name, page.headerText)) {
            values.put("mi_drive_page_name", page.headerText);
        }
        if (record == null || record.version != page.version) {
            values.put("mi_drive_page_version", page.version);
        }
        if (record == null || !ObjectUtils.equalsNullSafe(record.styleId, page.styleId)) {
            values.put("style_id", page.styleId);
        }
        if (record == null || !Arrays.equals(record.bounds, bounds)) {
            values.put("cover_position", bounds);
        }
        if (record == null) {
            values.put("mi_drive_page_loaded", 1);
            orderCounter[0] = db.insertOrThrow("mi_drive_pages", null, values);
            ctx.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
            return true;
        }
        orderCounter[0] = record.id;
        if (values.size() == 0) {
            return false;
        }
        db.update("mi_drive_pages", values, "mi_drive_page_id=?", new String[]{String.valueOf(record.id)});
        ctx.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        return true;
    }

    /**
     * Sets the page's cover to the drive item that the page's cover item (a collection item id)
     * stands for, once the page's items are stored. A page stored in this merge has no record and
     * is found by its cloud id.
     */
    public static void updatePageItems(SQLiteDatabase db, SyncContext ctx, ContentValues values, PageRecord record,
                                       PageData page, Map<Long, Long> itemToMediaMap) {
        Long coverItemId = page.imgItemId != null ? itemToMediaMap.get(page.imgItemId) : null;
        if (record != null && ObjectUtils.equalsNullSafe(record.coverItemId, coverItemId)) {
            return;
        }
        values.clear();
        values.put("cover_item_id", coverItemId);
        int updated = record != null
                ? db.update("mi_drive_pages", values, "mi_drive_page_id=?", new String[]{String.valueOf(record.id)})
                : db.update("mi_drive_pages", values, "mi_drive_page_cloud_id=?", new String[]{page.pageId});
        if (updated != 0) {
            ctx.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        }
    }

    /** Deletes the pages that the server no longer lists. Returns whether any was deleted. */
    public static boolean deleteUnvisitedPages(SQLiteDatabase db, SyncContext ctx, Map<String, PageRecord> pages) {
        int deleted = 0;
        for (PageRecord page : pages.values()) {
            if (!page.visited) {
                deleted += db.delete("mi_drive_pages", "mi_drive_page_id=?", new String[]{String.valueOf(page.id)});
            }
        }
        if (deleted == 0) {
            return false;
        }
        ctx.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        return true;
    }
}
