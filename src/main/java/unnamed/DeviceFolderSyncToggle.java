/*
 * Turns automatic upload on or off for chosen device folders, or for every folder when the options
 * say sync all. run fires a menu action when specific folders are targeted, saves the upload
 * preferences when turning sync on, then does all database work in one transaction through
 * applyToggle. applyToggle loads the folders, adjusts the stored upload preferences through
 * updateFolderSyncState, marks the folders and then their items as synced or not, flags the
 * changed provider data, and after enabling specific folders shows an in-app notice naming the
 * first of them.
 */
package unnamed;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.components.TextView;

import java.util.Arrays;

/**
 * Task that updates sync state for device folders/items.
 */
public class DeviceFolderSyncToggle implements ChallengeAction {
	public final SyncFolderOptions settings;

	public DeviceFolderSyncToggle(SyncFolderOptions settings) {
		this.settings = settings;
	}

	@Override
	public SyncResult run(final TaskContext context) {
		// For specific folders the menu action depends on the target state; with sync all neither
		// action runs.
		if (!settings.isSyncAll()) {
			if (settings.isDeviceFolderSyncState()) {
				MenuActions.viewInfoAction();
			} else {
				MenuActions.openFolderAction();
			}
		}

		final boolean state = settings.isDeviceFolderSyncState();

		if (state) {
			// Only enabling saves the upload preferences, and this happens before the transaction
			// starts.
			UploadPreferences.saveUploadPrefs(context);
		}

		context.runInTransaction(
			(db, ctx) -> applyToggle(state, context, db, ctx));

		return SyncResult.Ok;
	}

	public final boolean anyHasFlag(DeviceFolder[] dfs) {
		for (DeviceFolder df: dfs) {
			// updateFolderSyncState uses this to decide, when disabling, whether camera upload
			// must give way to selected-folder upload.
			if (df.hasFlag(64))
				return true;
		}

		return false;
	}

	public final void applyToggle(boolean state, TaskContext context, SQLiteDatabase db, SyncContext ctx) {
		final boolean syncAll = settings.isSyncAll();
		// A null id array becomes an empty one, so the id queries and the log message below get an
		// array instead of null.
		final long[] folderIds = settings.getDeviceFolderIds() != null ? settings.getDeviceFolderIds() : new long[]{};

		DeviceFolder[] folders = syncAll
			? DeviceFoldersDbHelper.queryFolders(db, new QueryBuilder2())
			: DeviceFoldersDbHelper.getFoldersByIds(db, folderIds);

		// Preferences are updated before the folder rows are written, inside the same transaction
		// callback.
		updateFolderSyncState(state, folders, context);

		DeviceFoldersDbHelper.setFoldersSynced(db, ctx, context.getContext(), folders, state);

		LocalFolderItemRecord[] items = syncAll
			? DeviceFolderItemDbHelper.queryFolderItems(db, new QueryBuilder2())
			: DeviceFolderItemDbHelper.queryFolderItemsByFolderIds(db, folderIds);

		// The folders are already written at this point; on a null item result the method only
		// logs and returns, so the change marks and the notice are skipped.
		if (items == null) {
			Logger5.error("ToggleSyncDeviceFolder", "device folders items is null %s", Arrays.toString(folderIds));
			return;
		}

		DeviceFolderItemDbHelper.setItemsSynced(db, ctx, items, state);

		// notify provider changes
		ctx.markDirty(FactoryRegistry.factory40);
		ctx.markDirty(FactoryRegistry.factory07);
		ctx.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);

		// The notice appears only for a targeted enable that found at least one folder; the length
		// check makes folders[0] exist.
		if (syncAll == false && state == true && folders.length > 0) {
			new NotificationBuilder()
				.setStyle(new SyncNotificationStyle())
				.setGreenBackgroundStyle()
				.setColor(R.drawable.i_68_auto_upload_wait)
				.setBounds(16, 16, 8, 16)
				.setMargins(0, 10, 10,0)
				.setSmallIcon(48)
				.setSubtitle(FormattedText2.ofResource(R.string.device_folders_auto_upload_start, folders[0].name).wrap())
				.show();
		}
	}

	public final void updateFolderSyncState(
		boolean state,
		DeviceFolder[] folders,
		TaskContext context
	) {
		// Each setter's result is reassigned to p, so changes build on one another, and mutated
		// lets ScheduledUpload run only when something changed.
		boolean mutated = false;
		UploadPreferences p = UploadPreferences.loadForDevice(context.getContext());

		if (state) {
			if (p.isAutoUploadEnabled() != true) {
				p = p.setAutoUploadEnabled(true);
				mutated = true;
			}

			// Enabling specific folders moves upload to selected-folders mode, with all-folders
			// and camera upload turned off.
			if (!settings.isSyncAll() && p.isUploadSelectedFolders() != true) {
				p = p
					.setUploadAllFolders(false)
					.setUploadCamera(false)
					.setUploadSelectedFolders(true);
				mutated = true;
			}

			// Both media kinds are turned on only when neither is: photos and videos both off
			// gives both on, while photos on and videos off is left as is.
			if (p.isPhotos() != true && p.isVideos() != true) {
				p = p.setPhotos(true).setVideos(true);
				mutated = true;
			}

		} else if (!settings.isSyncAll()) {
			// Disabling specific folders: all-folders mode with at least one folder switches to
			// selected-folders mode; otherwise, camera upload with any folder carrying flag 64
			// does the same. Only the first matching case applies.
			if (p.isUploadAllFolders() && folders.length > 0) {
				p = p.setUploadAllFolders(false).setUploadSelectedFolders(true);
				mutated = true;
			} else if (p.isUploadCamera() && anyHasFlag(folders)) {
				p = p.setUploadCamera(false).setUploadSelectedFolders(true);
				mutated = true;
			}
		}

		if (mutated) {
			// The changed preferences go to ScheduledUpload as JSON and run with the same task
			// context.
			new ScheduledUpload(new UploadPrefs().setUploadPrefsJson(p.toJson())).run(context);
		}
	}

	/**
	 * Notice layout that hides the content line and shows only the subtitle in the upload-folder
	 * text color.
	 */
	public static class SyncNotificationStyle extends NameAbbreviatingBinder{
		@Override
		public void bindView(Activity activity, CellLayoutParams cellLayoutParams, TextView contentView, TextView subtitleView) {
			// Only the subtitle is shown, and its text is the subtitle (getEndSpan).
			contentView.setVisibility(View.GONE);
			subtitleView.setTextColor(ColorCompat.getColor(subtitleView.getContext(), R.color.upload_folder_notification_text));
			subtitleView.setText(cellLayoutParams.getEndSpan());
		}
	}
}
