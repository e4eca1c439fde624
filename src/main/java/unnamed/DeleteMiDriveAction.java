/*
 * Removes one drive, chosen by id, as a challenge action and then shows a message. run first calls
 * loadDriveInfo to read the drive's owner id, name and membership. It then calls
 * removeDrivesExcept inside a database transaction, and finally picks the message from the values
 * read before that call.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;

public class DeleteMiDriveAction implements ChallengeAction {
	public long ownerId;
	public String driveName;
	public boolean isMember;
	public final long driveId;

	public DeleteMiDriveAction(long driveId) {
		this.driveId = driveId;
	}
	
	/**
	 * If no drive row matches, ownerId and driveName keep their earlier values (0 and null on a
	 * new object); isMember is true when a member row for this drive has user id -1.
	 */
	public final void loadDriveInfo(SQLiteDatabase db) {
		Cursor cursor = new QueryBuilder2()
			.whereEquals("mi_drive_id", driveId)
			.queryDatabase(db, "mi_drives", new String[] { "mi_drive_owner_id", "mi_drive_name" });
		try {
			if (cursor.moveToNext()) {
				ownerId = cursor.getLong(0);
				driveName = cursor.getString(1);
			}
		} finally {
			cursor.close();
		}
		
		isMember = new QueryBuilder2()
			.whereEquals("mi_drive_member_mi_drive_id", driveId)
			.whereEquals("mi_drive_member_user_id", -1L)
			.count(db, "mi_drive_members")
			!= 0;
	}
	
	@Override
	public SyncResult run(TaskContext ctx) {
		Logger.log("DeleteMiDrive", "deleting/leaving midrive: " + driveId);
		
		// Read before the transaction, so the values come from the drive's rows as they were
		// before removeDrivesExcept runs.
		loadDriveInfo( ctx.getDatabase() );
		
		ctx.runInTransaction(new DatabaseTransaction() {
			@Override
			public void execute(SQLiteDatabase db, SyncContext mContext) {
				MiDriveDbHelper.removeDrivesExcept(db, mContext,
						new QueryBuilder2()
						.setTable("mi_drives")
						.whereEquals("mi_drive_id", driveId),
						null, true, false);
			}
		});

		// An owner id of -1 gets the deleted message; otherwise the left message shows only when a
		// -1 member row existed, and neither case shows nothing.
		if (ownerId == -1L) {
			ctx.getUi().builder().setFormattedSubtitle(R.string.midrive_deleted_message, driveName).show();
		} else if (isMember) {
			ctx.getUi().builder().setFormattedSubtitle(R.string.midrive_left_message, driveName).show();
		}
		
		return SyncResult.Ok;
	}
}
