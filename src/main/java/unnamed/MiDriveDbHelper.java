/*
 * Reads and writes rows of the mi_drives table and records, on the SyncContext, which content URI
 * to notify and which sync factories to mark dirty. upsertDrive writes one server collection,
 * changing only the columns whose value differs from the cached row. It also consults the two
 * access checks to reset locally viewed counters. deleteUnvisitedDrives depends on upsertDrive
 * having set touched on each CachedDrive it matched, so a map from loadAllDrives must pass through
 * the upserts before that delete. The removal and state helpers take a QueryBuilder2 that selects
 * the rows to act on.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract.MiDrivesContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MiDriveDbHelper {
	/**
	 * Maps a collection's sort type string to the integer stored in mi_drive_sort_type;
	 * upsertDrive stores 0 for any string not listed, and HashMap.get also gives null for a null
	 * key.
	 */
	public static final HashMap<String, Integer> SORT_TYPE_CODES = new HashMap<>();
	static {
		SORT_TYPE_CODES.put("custom", 0);
		SORT_TYPE_CODES.put("addedOnAsc", 1);
		SORT_TYPE_CODES.put("addedOnDesc", 2);
		SORT_TYPE_CODES.put("encodedOnAsc", 3);
		SORT_TYPE_CODES.put("encodedOnDesc", 4);
	}

	/**
	 * Sets mi_drive_desired_state to 1 on the rows the builder selects, limited to rows that have
	 * a cloud id; the drives URI is queued only if some row changed.
	 */
	public static void markDesiredStateOff(SQLiteDatabase db, SyncContext context, QueryBuilder2 queryBuilder) {
		ContentValues cv = new ContentValues();
		cv.put("mi_drive_desired_state", 1);
		int result = queryBuilder.whereNotNull("mi_drive_cloud_id").updateTable(db, cv);
		if (result != 0) {
			context.addUri(MiDrivesContract.CONTENT_URI);
		}
	}

	/**
	 * Collects the local id of each selected row whose id is not in liveDriveIds and passes them
	 * to removeDrives; a null liveDriveIds removes every selected row. All ids are read and the
	 * cursor closed before any delete runs.
	 */
	public static void removeDrivesExcept(SQLiteDatabase db,
			SyncContext context, QueryBuilder2 queryBuilder,
			Set<Long> liveDriveIds, boolean keepObjects, boolean withSyncInfo) {
		Cursor cursor = queryBuilder.queryTable(db, new String[] { "mi_drive_id" });
		List<Long> ids;
		try {
			ids = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				Long id = cursor.getLong(0);
				if (liveDriveIds == null || !liveDriveIds.contains(id)) {
					ids.add(id);
				}
			}
		} finally {
			cursor.close();
		}
		removeDrives(db, context, ids, keepObjects, withSyncInfo);
	}

	/**
	 * Removes the given local ids with one comma-joined IN clause. withSyncInfo takes priority and
	 * deletes the rows outright. Otherwise keepObjects deletes rows without a cloud id and sets
	 * desired state 0 on rows with one. With both flags false nothing is written, and an empty
	 * collection returns before any SQL is built.
	 */
	public static void removeDrives(SQLiteDatabase db, SyncContext context, Collection<Long> ids, boolean keepObjects, boolean withSyncInfo) {
		if (ids.size() == 0) {
			return;
		}
		String where = "mi_drive_id IN (" + StringUtils.join(",", ids) + ")";
		if (withSyncInfo) {
			int result = db.delete("mi_drives", where, null);
			if (result != 0) {
				context.addUri(MiDrivesContract.CONTENT_URI);
			}
		} else if (keepObjects) {
			ContentValues cv = new ContentValues();
			cv.put("mi_drive_desired_state", 0);
			int result1 = db.update("mi_drives", cv, where + " AND mi_drive_cloud_id IS NOT NULL", null);
			int result2 = db.delete("mi_drives", where + " AND mi_drive_cloud_id IS NULL", null);
			// Only a desired-state change marks the two factories dirty; deleting local-only rows
			// just notifies the URI.
			if (result1 != 0) {
				context.markDirty(ASODataServer.factory22);
				context.markDirty(ASODataServer.factory23);
			}
			if (result1 != 0 || result2 != 0) {
				context.addUri(MiDrivesContract.CONTENT_URI);
			}
		}
	}

	/**
	 * Deletes, by local id, every cached drive whose touched flag is still false. The IN list is
	 * built by hand so that no statement runs when all drives were touched. Example: ids 4
	 * (touched), 7 and 9 (not touched) give "mi_drive_id IN (7,9)".
	 */
	public static void deleteUnvisitedDrives(SQLiteDatabase db, SyncContext context, HashMap<Long, CachedDrive> drives) {
		StringBuilder sb = null;
		for (CachedDrive drive : drives.values()) {
			if (!drive.touched) {
				if (sb == null) {
					sb = new StringBuilder(String.valueOf(drive.id));
				} else {
					sb.append(',').append(drive.id);
				}
			}
		}
		if (sb != null) {
			new QueryBuilder2().setTable("mi_drives").whereRaw("mi_drive_id IN (" + sb.toString() + ")").delete(db);
			context.addUri(MiDrivesContract.CONTENT_URI);
		}
	}

	public static HashMap<Long, CachedDrive> loadAllDrives(SQLiteDatabase db) {
		return queryDrives(db, new QueryBuilder2());
	}

	public static HashMap<Long, CachedDrive> loadDrivesByCloudId(SQLiteDatabase db, long driveCloudId) {
		return queryDrives(db, new QueryBuilder2().whereEquals("mi_drive_cloud_id", driveCloudId));
	}

	/**
	 * Sets the table and a cloud-id-not-null filter on the passed builder, so rows without a cloud
	 * id never appear. Results are keyed by cloud id, not local id, and if two rows share a cloud
	 * id the later one read replaces the earlier. The cursor indexes below must follow the
	 * projection order exactly.
	 */
	public static HashMap<Long, CachedDrive> queryDrives(SQLiteDatabase db, QueryBuilder2 queryBuilder) {
		queryBuilder.setTable("mi_drives");
		queryBuilder.whereNotNull("mi_drive_cloud_id");
		Cursor cursor = queryBuilder.queryTable(db, new String[] {
				"mi_drive_id", "mi_drive_cloud_id", "mi_drive_sync_info",
				"mi_drive_owner_id", "mi_drive_name", "mi_drive_sync_name",
				"mi_drive_created_on", "mi_drive_total_count",
				"mi_drive_photo_count", "mi_drive_video_count",
				"mi_drive_sort_type", "mi_drive_columns_count",
				"mi_drive_cover_medium_url", "mi_drive_cover_large_url",
				"mi_drive_invite_key", "mi_drive_items_loaded",
				"mi_drive_unseen_comments", "mi_drive_unseen_items",
				"mi_drive_locally_viewed_items", "mi_drive_locally_viewed_comments",
				ColumnSet.DEFAULT_STYLE_ID.projectionName(),
				ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID.projectionName(),
				ColumnSet.DEFAULT_PAGE_STYLE_ID.projectionName(),
				ColumnSet.SYNC_FLAGS.projectionName(),
				ColumnSet.COVER_ITEM_ID.projectionName(),
				ColumnSet.COVER_BLOB.projectionName(),
		});
		HashMap<Long, CachedDrive> drives;
		try {
			drives = new HashMap<>(cursor.getCount());
			while (cursor.moveToNext()) {
				CachedDrive cached = new CachedDrive();
				cached.id = cursor.getLong(0);
				cached.cloudId = cursor.getLong(1);
				// Flag columns are stored as integers, and any nonzero value reads as true.
				cached.syncInfo = cursor.getInt(2) != 0;
				cached.ownerId = cursor.getLong(3);
				cached.name = cursor.getString(4);
				cached.syncName = cursor.getInt(5) != 0;
				cached.createdOn = cursor.getLong(6);
				cached.totalCount = cursor.getInt(7);
				cached.photoCount = cursor.getInt(8);
				cached.videoCount = cursor.getInt(9);
				cached.sortType = cursor.getInt(10);
				cached.columnsCount = cursor.getInt(11);
				cached.coverMediumUrl = cursor.getString(12);
				cached.coverLargeUrl = cursor.getString(13);
				cached.inviteKey = cursor.getString(14);
				cached.itemsLoaded = cursor.getInt(15) != 0;
				cached.unseenComments = cursor.getInt(16);
				cached.unseenItems = cursor.getInt(17);
				cached.locallyViewedItems = cursor.getInt(18);
				cached.locallyViewedComments = cursor.getInt(19);
				// Nullable columns are checked first, because getLong on NULL gives 0, which could
				// not be told apart from a real id.
				cached.defaultStyleId = cursor.isNull(20) ? null : cursor.getLong(20);
				cached.defaultTextCardStyleId = cursor.isNull(21) ? null : cursor.getLong(21);
				cached.defaultPageStyleId = cursor.isNull(22) ? null : cursor.getLong(22);
				cached.flags = cursor.getInt(23);
				cached.coverItemId = cursor.isNull(24) ? null : cursor.getLong(24);
				cached.coverBlob =  cursor.isNull(25) ? null : cursor.getBlob(25);
				drives.put(cached.cloudId, cached);
			}
		} finally {
			cursor.close();
		}
		return drives;
	}

	/**
	 * Returns true when the drive has no comments access info, meaning its own flag is zero and
	 * none of its items has a nonzero flag; a missing drive row also counts as no access. In that
	 * case it also zeroes mi_drive_locally_viewed_comments in the database, and upsertDrive then
	 * zeroes the same field on its cached copy.
	 */
	public static boolean checkCommentsAccess(SQLiteDatabase db, long driveId) {
		QueryBuilder2 driveQuery = new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_id", driveId);
		Cursor driveCursor = driveQuery.queryTable(db, new String[] { "mi_drive_sync_comments_access_info" });
		boolean hasAccess;
		try {
			hasAccess = driveCursor.moveToNext() && driveCursor.getInt(0) != 0;
		} finally {
			driveCursor.close();
		}
		QueryBuilder2 itemQuery = new QueryBuilder2().setTable("mi_drive_items").whereEquals("mi_drive_item_mi_drive_id", driveId)
				.whereNotZero("mi_drive_item_sync_comments_access_info");

		hasAccess |= (itemQuery.count(db) > 0);
		if (!hasAccess) {
			ContentValues cv = new ContentValues();
			cv.put("mi_drive_locally_viewed_comments", 0);
			driveQuery.updateTable(db, cv);
		}
		return !hasAccess;
	}

	/**
	 * Same pattern as checkCommentsAccess, but only the drive row's own items flag is read. It
	 * returns true, after zeroing mi_drive_locally_viewed_items, when that flag is zero or the row
	 * is missing.
	 */
	public static boolean checkItemsAccess(SQLiteDatabase db, long driveId) {
		QueryBuilder2 driveQuery = new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_id", driveId);
		Cursor driveCursor = driveQuery.queryTable(db, new String[] { "mi_drive_sync_items_access_info" });
		boolean hasAccess;
		try {
			hasAccess = driveCursor.moveToNext() && driveCursor.getInt(0) != 0;
		} finally {
			driveCursor.close();
		}

		if (!hasAccess) {
			ContentValues cv = new ContentValues();
			cv.put("mi_drive_locally_viewed_items", 0);
			driveQuery.updateTable(db, cv);
		}
		return !hasAccess;
	}

	public static void setSyncInfoPendingById(SQLiteDatabase db, SyncContext context, long driveId) {
		setSyncInfoPending(db, context, new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_id", driveId));
	}

	/**
	 * Sets mi_drive_sync_info to 1 on the selected rows; the URI and factory02 are notified only
	 * if the update changed a row.
	 */
	public static void setSyncInfoPending(SQLiteDatabase db, SyncContext context, QueryBuilder2 queryBuilder) {
		ContentValues cv = new ContentValues();
		cv.put("mi_drive_sync_info", 1);
		if (queryBuilder.updateTable(db, cv) != 0) {
			context.addUri(MiDrivesContract.CONTENT_URI);
			context.markDirty(ASODataServer.factory02);
		}
	}

	/**
	 * Writes one server collection into mi_drives and returns the local id. It inserts when
	 * existing is null; otherwise it updates only differing columns and marks existing as touched.
	 * mode picks the column groups: 3 writes sort type, columns count and style ids and sets items
	 * loaded; any other mode writes the cover item and rect; 1 and 2 write photo and video counts;
	 * 1, 2 and 4 write the invite key. cv is cleared first, so whatever it held on entry is
	 * discarded.
	 */
	public static long upsertDrive(SQLiteDatabase db, SyncContext context,
			ContentValues cv, CachedDrive existing, PhotoCollection collection,
			String inviteKey, int mode) {
		long cloudId = collection.collectionId;
		long ownerId = context.normalizeId(collection.accountId);
		String name = collection.label;
		long createdOn = collection.createdDate;
		int totalCount = collection.totalCount;
		int photoCount = collection.photoCount;
		int videoCount = collection.videoCount;

		Integer unseenComments = collection.extended == null || collection.extended.unseen == null ? null
				: collection.extended.unseen.comments;
		Integer unseenNewMedia = collection.extended == null || collection.extended.unseen == null ? null
				: collection.extended.unseen.files;
		// Example: "addedOnDesc" gives 2, and an unknown or missing string gives 0, the "custom"
		// code.
		Integer sortTypeCode = SORT_TYPE_CODES.get(collection.sortType);
		int sortType = sortTypeCode == null ? 0 : sortTypeCode;
		int columnsCount = collection.columnsCount;
		String coverMediumUrl = collection.coverImages == null ? null
				: collection.coverImages.medium;
		String coverLargeUrl = collection.coverImages == null ? null
				: collection.coverImages.large;
		boolean itemsLoaded = (mode == 3);
		Long coverItemId = collection.coverItemId != null ? MediaItemMergeHelper
				.getOrCreateItemId(db, context, collection.coverItemId)
				: null;
		byte[] coverBlob = BoundsRect.serialize(collection.getCoverRect());

		cv.clear();

		// Only new rows get the cloud id and desired state 1, so an update never moves a row to
		// another cloud id.
		if (existing == null) {
			cv.put("mi_drive_cloud_id", cloudId);
			cv.put("mi_drive_desired_state", 1);
		}
		if (existing == null || existing.syncInfo) {
			cv.put("mi_drive_sync_info", 0);
		}
		if (existing == null || existing.ownerId != ownerId) {
			cv.put("mi_drive_owner_id", ownerId);
		}
		// The server name replaces the stored one only while syncName is false; otherwise the
		// stored name is kept.
		if (existing == null
				|| existing.syncName == false
				&& !StringUtils.equal(existing.name, name)) {
			cv.put("mi_drive_name", name);
		}
		if (existing == null || existing.createdOn != createdOn) {
			cv.put("mi_drive_created_on", createdOn);
		}
		if (existing == null || existing.totalCount != totalCount) {
			cv.put("mi_drive_total_count", totalCount);
		} 
		if (mode != 3) {
			// Bit 0x08 in the flags keeps the cover item and cover rect from being overwritten,
			// while a new row always takes the server values.
			if (existing == null
					|| !ObjectUtils.equalsNullSafe(existing.coverItemId, coverItemId)
							&& (existing.flags & 0x08) == 0) {
				cv.put(ColumnSet.COVER_ITEM_ID.columnName(), coverItemId);
			}
			if (existing == null || !Arrays.equals(existing.coverBlob, coverBlob)
					&& (existing.flags & 0x08) == 0) {
				cv.put(ColumnSet.COVER_BLOB.columnName(), coverBlob);
			}
		}
		if (mode == 1
				|| mode == 2) {
			if (existing == null || existing.photoCount != photoCount) {
				cv.put("mi_drive_photo_count", photoCount);
			}
			if (existing == null || existing.videoCount != videoCount) {
				cv.put("mi_drive_video_count", videoCount);
			}
		}
		if (mode == 3) {
			if (existing == null || existing.sortType != sortType) {
				cv.put("mi_drive_sort_type", sortType);
			}
			if (existing == null || existing.columnsCount != columnsCount) {
				cv.put("mi_drive_columns_count", columnsCount);
			}
		}
		if (existing == null
				|| !StringUtils.equal(existing.coverMediumUrl, coverMediumUrl)) {
			cv.put("mi_drive_cover_medium_url", coverMediumUrl);
		}
		if (existing == null || !StringUtils.equal(existing.coverLargeUrl, coverLargeUrl)) {
			cv.put("mi_drive_cover_large_url", coverLargeUrl);
		}
		if (mode == 1
				|| mode == 2
				|| mode == 4) {
			if (existing == null || !StringUtils.equal(existing.inviteKey, inviteKey)) {
				cv.put("mi_drive_invite_key", inviteKey);
			}
		}
		// For an existing row, items loaded only ever moves from false to true; a later call in a
		// mode other than 3 never clears it.
		if (existing == null
				|| !existing.itemsLoaded && itemsLoaded) {
			cv.put("mi_drive_items_loaded", itemsLoaded);
		}
		// The server's unseen count is reduced by what was viewed locally, with a floor of 0.
		// Example: 5 unseen and 3 viewed locally stores 2, but if checkCommentsAccess returns true
		// the local count is zeroed first and 5 is stored.
		if (unseenComments != null) {
			if (existing != null
					&& checkCommentsAccess(db, existing.id)) {
				existing.locallyViewedComments = 0;
			}
			int localComments = existing == null ? 0
					: existing.locallyViewedComments;
			int unseen = Math.max(unseenComments.intValue() - localComments,
					0);
			if (existing == null || existing.unseenComments != unseen) {
				cv.put("mi_drive_unseen_comments", unseen);
			}
		}
		if (unseenNewMedia != null) {
			if (existing != null && checkItemsAccess(db, existing.id)) {
				existing.locallyViewedItems = 0;
			}
			int localItems = existing == null ? 0
					: existing.locallyViewedItems;
			int unseen = Math.max(unseenNewMedia.intValue() - localItems, 0);
			if (existing == null || existing.unseenItems != unseen) {
				cv.put("mi_drive_unseen_items", unseen);
			}
		}
		// Bit 0x02 in the flags keeps the three default style ids from being overwritten by server
		// values.
		if (mode == 3
				&& (existing == null || (existing.flags & 0x02) == 0)) {
			if (existing == null
					|| !ObjectUtils.equalsNullSafe(existing.defaultStyleId, collection.defaultStyleId)) {
				cv.put(ColumnSet.DEFAULT_STYLE_ID.columnName(), collection.defaultStyleId);
			}
			if (existing == null
					|| !ObjectUtils.equalsNullSafe(existing.defaultTextCardStyleId, collection.defaultTextCardStyleId)) {
				cv.put(ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID.columnName(), collection.defaultTextCardStyleId);
			}
			if (existing == null
					|| !ObjectUtils.equalsNullSafe(existing.defaultPageStyleId, collection.defaultPageStyleId)) {
				cv.put(ColumnSet.DEFAULT_PAGE_STYLE_ID.columnName(), collection.defaultPageStyleId);
			}
		}

		if (existing == null) {
			// insertOrThrow raises SQLException on failure instead of returning -1.
			long result = db.insertOrThrow("mi_drives", null, cv);
			context.addUri(MiDrivesContract.CONTENT_URI);
			return result;
		} else {
			existing.touched = true;
			// touched is set even when nothing changed, so deleteUnvisitedDrives keeps the row;
			// the update and the URI notification run only when some column differs.
			if (cv.size() != 0) {
				db.update("mi_drives", cv, "mi_drive_id=?",
						new String[] { String.valueOf(existing.id) });
				context.addUri(MiDrivesContract.CONTENT_URI);
			}
			return existing.id;
		}
	}

	/**
	 * Returns the local id for a cloud id, inserting a row when none exists. The new row gets sync
	 * info 1 and factory02 is marked dirty, as setSyncInfoPending does. If several rows share the
	 * cloud id, the first row the cursor returns wins.
	 */
	public static long getOrCreateDriveId(SQLiteDatabase db, SyncContext context, long cloudId) {
		Cursor cursor = new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_cloud_id", cloudId).queryTable(db, new String[] {
				"mi_drive_id" });
		try {
			if (cursor.moveToNext()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		context.addUri(MiDrivesContract.CONTENT_URI);
		context.markDirty(ASODataServer.factory02);
		ContentValues cv = new ContentValues();
		cv.put("mi_drive_cloud_id", cloudId);
		cv.put("mi_drive_desired_state", 1);
		cv.put("mi_drive_sync_info", 1);
		return db.insertOrThrow("mi_drives", null, cv);
	}
}
