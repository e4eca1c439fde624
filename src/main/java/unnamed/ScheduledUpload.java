/*
 * Applies upload preferences as a sync action. When a JSON blob is present, it is written to the
 * current user's app_users row in a write transaction. Then, by the preference flags, camera
 * folder sync is enabled, or sync of all device folders, or, when only the global switch is on,
 * folder states are restored in a transaction. Settings properties are posted at the end.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.List;

/**
 * Applies changed upload preferences: stores the 'uploadPrefs' JSON blob for the app user and updates the
 * device folder synchronization state accordingly.
 */
public final class ScheduledUpload implements ChallengeAction {
	
	public final UploadPrefs state;
	
	public ScheduledUpload(UploadPrefs uploadPrefs) {
		state = uploadPrefs;
	}

	/**
	 * Maps a row to the value of its first column; used to read the selected ID column.
	 */
	public static Long readLongId(Cursor row) throws Exception {
		return row.getLong(0);
	}
	
	public static void restoreDeviceFolderState(SQLiteDatabase db, SyncContext requests) {
		// Collects the IDs of rows whose joined device folder has state 32; the list is complete
		// before the update below uses it.
		List<Long> restoreIds = QueryOrder.sql().select(db)
				.join(new SqlJoin(DeviceFolderTable.getSchema(), DeviceFolderTable.idColumn.equal(QueryOrder.FOLDER_ID)))
				.where(DeviceFolderTable.stateColumn.equal(32))
				.observeCursor(QueryOrder.ID)
				.S(ScheduledUpload::readLongId)
				.m0().blockingGet();
		// Those rows get STATE 32 too, so each item follows its folder's state; the count is only
		// logged.
		int changes = QueryOrder.sql().update(db)
				.set(new EntryBuilder().put(QueryOrder.STATE, QueryOrder.STATE.constant(32)))
				.where(QueryOrder.ID.in(restoreIds))
				.execute();
		Logger5.debugFormat("UpdateUploadPrefs", "restoreDeviceFolderItemsSyncState, updated: %d", Integer.valueOf(changes));
		requests.markDirty(FactoryRegistry.factory07);
		requests.markDirty(FactoryRegistry.factory01);
	}

	/**
	 * Writes values to the app_users row whose app_user_id matches requests.getUserId(), then
	 * notifies the AppUsersContract URI.
	 */
	public static void saveUserPrefs(ContentValues values, SQLiteDatabase db, SyncContext requests) {
		new QueryBuilder2()
				.whereEquals("app_user_id", requests.getUserId())
				.update(db, "app_users", values);
		requests.addUri(ProviderContract.AppUsersContract.CONTENT_URI);
		requests.markDirty(FactoryRegistry.factory07);
		requests.markDirty(FactoryRegistry.factory01);
	}
	
	@Override
	public SyncResult run(TaskContext context) {
		// Without a JSON blob nothing is written and the action still reports Ok.
		if (state.hasUploadPrefsJson()) {
			syncUserPrefs(context);
		}
		return SyncResult.Ok;
	}

	public final void queueRestore(TaskContext context) {
		context.runInTransaction(ScheduledUpload::restoreDeviceFolderState);
	}

	public final void syncUserPrefs(TaskContext context) {
		ContentValues values = new ContentValues();
		values.put("app_user_upload_prefs", state.getUploadPrefsJson()); 
		// save new preferences in local DB
		context.cache.transactWrite((db, requests) -> {
				saveUserPrefs(values, db, requests);
				return null; }, context);
		
		// The first matching flag wins: with both camera upload and upload all set, only the
		// camera toggle runs.
		if (state.isUploadCamera()) {
			new CameraFolderSyncToggle(new CameraSyncOptions().setEnabled(true))
				.run(context);
		}
		else if (state.isUploadAll()) {
			new DeviceFolderSyncToggle(new SyncFolderOptions()
					.setSyncAll(true)
					.setDeviceFolderSyncState(true))
				.run(context);
		}
		else if (state.isGlobalUploadSwitchedOn()) {
			// trigger media state restore
			queueRestore(context);
		}
		
		// Posted whether or not any toggle ran.
		CommonProperties.postSettingsProperties(context.getContext());
	}
}
