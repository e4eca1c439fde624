/*
 * Loads a drive row and the membership row for that drive's owner from the content provider into a
 * fresh DownloadTask. loadInBackground runs loadDrive before loadMember, and that order is
 * required: loadMember reads the owner id from task.item, which loadDrive sets, and does nothing
 * when it is still null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.brirotix.provider.ProviderContract;

public class DriveMemberLoader extends AsyncItemLoader<DownloadTask> {

    public final long driveId;

    public DriveMemberLoader(Context context, long driveId) {
        super(context);

        this.driveId = driveId;
    }

    private void loadDrive(DownloadTask task) {
        QueryBuilder2 selector = new QueryBuilder2()
                .setUri(ProviderContract.MiDrivesContract.buildItemUri(driveId));
        Cursor cursor = selector.query(getContext().getContentResolver(), MediaItem7.DRIVE_PROJECTION);
        try {
            // Only the first matching row is read; with no match, task.item stays null.
            if (cursor.moveToNext()) {
                task.item = MediaItem7.fromDriveCursor(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public DownloadTask loadInBackground(DownloadTask task, int stateFlags) {
        // The incoming task and stateFlags are not used; each call builds and returns a new task
        // marked active.
        task = new DownloadTask();
        task.isActive = true;
        loadDrive(task);
        loadMember(task);
        return task;
    }

    public final void loadMember(DownloadTask task) {
        if (task.item == null) {
            // Drive not found
            return;
        }

        // Look up the member entry of this drive for the drive's user.
        QueryBuilder2 selector = new QueryBuilder2()
                .setUri(ProviderContract.MiDriveMembersContract.CONTENT_URI)
                .whereEquals("mi_drive_member_mi_drive_id", driveId)
                .whereEquals("mi_drive_member_user_id", task.item.getOwnerId());
        Cursor cursor = selector.query(getContext().getContentResolver(), DriveMember.COLUMN_NAMES);
        try {
            // Only the first member row is used; when none matches, task.status keeps its default.
            if (cursor.moveToNext()) {
                task.status = DriveMember.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
    }
}
