/*
 * Keeps upload bookkeeping for media items: it reads a user's upload preferences, flags matching
 * folder items, assigns ordered uploaded-on times and tags items by folder, album and device
 * model. Each writing method takes an open database and a SyncContext. countSyncEnabledItems and
 * assignUploadedOnTimes register a content URI on it only when they changed rows. The three
 * media-item queries share the same masked state-flag test.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class UploadMergeHelper {
	/**
	 * Read once at class load; it is the tag every item gets in queueFolderUploads.
	 */
	public static final String deviceModel = Build.MODEL;
	
	public static UploadPreferences getUploadPrefs(TaskContext context) {
		return queryUploadPrefs(context.getReadableDatabase(), context.getUserId());
	}

	/**
	 * Uses only the first matching row; with no row for this user, parse receives null.
	 */
	public static UploadPreferences queryUploadPrefs(SQLiteDatabase db, long userId) {
		Cursor cursor = new QueryBuilder2()
			.whereEquals("app_user_id", userId)
			.queryDatabase(db, "app_users", new String[] { "app_user_upload_prefs" });
		try {
			String data = cursor.moveToNext() ? cursor.getString(0) : null;

			return UploadPreferences.parse(data);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Flags the sync-enabled folder items and logs how many rows were updated.
	 * 
	 * @param db database
	 * @param context ctx
	 */
	public static void countSyncEnabledItems(SQLiteDatabase db, SyncContext context) {
		SqlExpression mediaItemInSyncEnabledFolder =
				FileIdColumn.STATE.hasMaskedFlags(2, 1)
					.and(FileIdColumn.PARENT_ID.equal(0L));
		
		SelectQuery query = FileIdColumn.select(db)
				.columns(FileIdColumn.ID)
				.where(mediaItemInSyncEnabledFolder);
		
		// Sets bit 32 in the state of folder-item rows whose media item id is in the selected set,
		// keeping other bits; the updated-row count gates the notification below.
		int count = QueryOrder.update()
			.on(db)
			.set( new EntryBuilder().put(QueryOrder.STATE, QueryOrder.STATE.bitOr(32)) )
			.where(QueryOrder.MEDIA_ITEM_ID.in(query))
			.execute();
		
		if (count != 0) {
			context.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
			
			Logger.log("UploadMergeHelper", "sync-enabled folder items count=%s", count);
		}
	}

	/**
	 * Returns true when the query gave no row with a non-zero uploaded-on value, in either mode,
	 * even if zero rows were given new values.
	 */
	public static boolean assignUploadedOnTimes(SQLiteDatabase db, SyncContext mContext, boolean firstRun) {
		// ids of the items that still need a value
		ArrayList<Long> knownIds = new ArrayList<Long>();
		// encoded-on times matching knownIds (only used when not firstRun)
		ArrayList<Long> unknownIds = new ArrayList<Long>();
		HashMap<Long, Long> uploadedOnById = new HashMap<>();
		
		// Rows with uploaded-on 0 come first, newest encoding first, then the rest by ascending
		// uploaded-on; the loop below depends on this order.
		Cursor cursor = new QueryBuilder2()
			.whereRaw(FileIdColumn.STATE.hasMaskedFlags(2, 1).toString())
			.orderBy("media_item_uploaded_on ASC", "media_item_encoded_on DESC")
			.queryDatabase(db, "media_items", new String[] { "media_item_id", "media_item_encoded_on", "media_item_uploaded_on" });

		// starting point for newly assigned uploaded-on values
		long nextUploadedOnMin = 36028797018963967L;
		// Index of the next pending item still waiting for a value; every entry before it has been
		// assigned.
		int nextMediaItemId = 0;
		// stays true while no row reached the end of the loop body
		boolean isEmpty = true;

		try {
			long mediaItemId, encodeOn, uploadedOn, uploadedOnValue;
			Long nextId;
			
			while (cursor.moveToNext()) {
				mediaItemId = cursor.getLong(0);
				encodeOn = cursor.getLong(1);
				uploadedOn = cursor.getLong(2);
				
				// On a first run every selected row is renumbered 100 apart: rows without a value
				// now, in query order, and rows that had one after the loop, so knownIds here
				// holds rows that already had a value.
				if (firstRun) {
					if (uploadedOn == 0) {
						nextUploadedOnMin += 100;
						uploadedOnById.put(mediaItemId, nextUploadedOnMin);
						
						continue;
					}
					knownIds.add(Long.valueOf(mediaItemId));
				}
				else {
					// Pending rows arrive in descending encoded-on order, so the loop below takes
					// them from the front.
					if (uploadedOn == 0) {
						knownIds.add(Long.valueOf(mediaItemId));
						unknownIds.add(Long.valueOf(encodeOn));
						
						continue;
					}

					// pending items encoded after this item get values below its uploaded-on
					for (; nextMediaItemId < unknownIds.size()
							&& unknownIds.get(nextMediaItemId) > encodeOn;
							nextMediaItemId++) {
						// Places the pending item between the running minimum and this row's time,
						// or just above the minimum when there is no gap; e.g. minimum 1000 and
						// uploadedOn 1010 give 1005, the item stores 1006, which becomes the new
						// minimum.
						uploadedOnValue = uploadedOn - nextUploadedOnMin < 1L
								? nextUploadedOnMin + 1L
								: (nextUploadedOnMin + uploadedOn) / 2L;
						
						nextId = knownIds.get(nextMediaItemId);
						
						// advance position
						nextUploadedOnMin = uploadedOnValue + 1L;
						
						// set uploaded on
						uploadedOnById.put(nextId, nextUploadedOnMin);
					}
					
					// raise a value that is not above the last assigned one
					if (uploadedOn <= nextUploadedOnMin) {
						nextUploadedOnMin += 1L;
						
						// set uploaded on
						uploadedOnById.put(mediaItemId, nextUploadedOnMin);
					}
					else
						nextUploadedOnMin = uploadedOn;
				}
				
				isEmpty = false;
			}
		} finally {
			cursor.close();
		}
		
		if (firstRun) {
			for (long id : knownIds) {
				nextUploadedOnMin += 100L;
				uploadedOnById.put(id, nextUploadedOnMin);
			}
		} else {
			// Pending items encoded no later than all rows with a value go after the highest time,
			// 100 apart.
			for (; nextMediaItemId < unknownIds.size(); nextMediaItemId++) {
				nextUploadedOnMin += 100L;

				// set uploaded on
				uploadedOnById.put(knownIds.get(nextMediaItemId), nextUploadedOnMin);
			}
		}
		
		// DONE calculating - write out
		
		if (uploadedOnById.size() != 0) {
			// One ContentValues is reused; each put replaces the previous uploaded-on value before
			// its single-row update.
			ContentValues values = new ContentValues();
			for (HashMap.Entry<Long, Long> mediaRef : uploadedOnById.entrySet()) {
				values.put("media_item_uploaded_on", mediaRef.getValue());
				db.update("media_items", values,
						"media_item_id=?", new String[] { String.valueOf(mediaRef.getKey()) });
			}
			
			mContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
		}
		
		return isEmpty;
	}
	
	/**
	 * Creates the list for a name on first use, so every key maps to a non-empty list.
	 */
	public static void addToGroup(HashMap<String, ArrayList<Long>> map, String name, long val) {
		ArrayList<Long> list = map.get(name);
		if (list == null) {
			map.put(name, list = new ArrayList<>());
		}
		
		list.add(Long.valueOf(val));
	}
	
	public static void queueFolderUploads(SQLiteDatabase db, SyncContext context) {
		HashMap<String, ArrayList<Long>> mediaItemsByTags = new HashMap<>();
		
		SqlExpression filterExpr =
				FileIdColumn.STATE.hasMaskedFlags(2, 1)
					.and(FileIdColumn.PARENT_ID.equal(0L));

		// The outer joins keep items in no device folder (name and path null) and give one row per
		// folder link, so an item in two folders is added to the device-model group twice.
		Cursor cursor = new QueryBuilder2()
			.useCustomQuery()
			.whereRaw(filterExpr.toString())
			.queryDatabase(db,
					"media_items LEFT OUTER JOIN device_folder_items ON media_item_id=device_folder_item_media_item_id LEFT OUTER JOIN device_folders ON device_folder_id=device_folder_item_device_folder_id",
					new String[]{"media_item_id", "device_folder_local_path", "device_folder_name"}
				);
		
		try {
			long id;
			String name, path;
			while (cursor.moveToNext()) {
				id = cursor.getLong(0);
				path = cursor.getString(1);
				name = cursor.getString(2);
				
				if (name != null) {
					addToGroup(mediaItemsByTags, name, id);
				}
				
				if (path != null && CameraFolders.isIonAlbumPath(path)) {
					addToGroup(mediaItemsByTags, "iON", id);
				}
				
				addToGroup(mediaItemsByTags, deviceModel, id);
			}
		} finally {
			cursor.close();
		}
		
		// One MediaTagSync per tag, each carrying all item ids gathered under it.
		for (HashMap.Entry<String, ArrayList<Long>> batchItem : mediaItemsByTags.entrySet()) {
			// tag entries
			MediaTagSync mediaTagSync = new MediaTagSync(batchItem.getValue(), Collections.singleton(batchItem.getKey()), null, true);
			
			mediaTagSync.apply(db, context);
		}
	}
}
