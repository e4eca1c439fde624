/*
 * Refreshes one drive's comments from the server. It reads the drive's cloud id and invite key
 * from the local row, fetches the comment list while holding the write lock, and applies the
 * outcome in database transactions. On a 200 response, DriveCommentsUpdater stores the comments
 * and then the server's Date header is saved as the comments receive time; on 403 or 404,
 * RowUpdate runs instead. Network and server failures return matching results, while other
 * statuses are logged and return Ok.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.brirotix.provider.ProviderContract.MiDrivesContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;

public final class RefreshMiDriveCommentsTask implements ChallengeAction {
	/**
	 * Local row id; cloudId and inviteKey are filled from that row by loadCloudInfo at the start
	 * of run.
	 */
	public final long driveId;
	public String inviteKey;
	public long cloudId;

	public RefreshMiDriveCommentsTask(long driveId) {
		this.driveId = driveId;
	}

	private boolean loadCloudInfo(SQLiteDatabase db) {
		Cursor cursor = new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_id", this.driveId).queryTable(db,
			new String[] { "mi_drive_cloud_id", "mi_drive_invite_key" });
		try {
			if (cursor.moveToNext()) {
				this.cloudId = cursor.getLong(0);
				this.inviteKey = cursor.getString(1);
				return true;
			} else {
				return false;
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	public SyncResult run(TaskContext context) {
		// A drive row that no longer exists counts as success, and no request is sent.
		if (!loadCloudInfo(context.getDatabase())) {
			return SyncResult.Ok;
		}
		long cloudId = this.cloudId;
		// The lock is held across the network call and both transactions, and it is released in
		// finally on every path.
		Lock lock = context.getWriteLock();
		lock.lock();
		try {
			StringBuilder urlBuilder = new StringBuilder().append("/familydrive/").append(cloudId)
					.append("/comments").append("?startDate=20990101&length=1000000").append(this.inviteKey != null ? "&invite_key=" + Uri.encode(this.inviteKey) : "");
			NamedValue<CommentsPayload> result = context.getApiClient().get(urlBuilder.toString(), CommentsPayload.class, null);
			int status = result.getStatusCode();
			if (status == 200) {
				context.runInTransaction(new DriveCommentsUpdater(cloudId, result.value));
				// The receive time is written after the comments transaction, and its outcome
				// decides what run returns.
				return processResponseDate(result, context);
			} else {
				if (status == 403 || status == 404) {
					context.runInTransaction(new RowUpdate(cloudId));
					return SyncResult.Ok;
				} else if (HttpStatus.isNetworkError(status)) {
					Logger5.warn("RefreshMiDriveComments", "network error: " + result.value);
					return SyncResult.NetworkError;
				} else if (HttpStatus.isServerError(status)) {
					Logger5.warn("RefreshMiDriveComments", "server error: " + status);
					return SyncResult.ServerError;
				} else {
					Logger5.error("RefreshMiDriveComments", "unexpected response: " + status);
					return SyncResult.Ok;
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Parses the Date header in UTC with the HTTP date pattern and stores its milliseconds in
	 * mi_drive_comments_receive_time. A missing response, a missing header or an unparseable date
	 * returns ServerError; when called from run, the comments have already been stored by then.
	 */
	public final SyncResult processResponseDate(NamedValue<CommentsPayload> result, TaskContext context) {
		ApiResponse response = result.response;
		String dateString = response == null ? null : response.getHeader("Date");
		if (dateString != null) {
			try {
				SimpleDateFormat format = TimeUtils.newUtcDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
				final Date date = format.parse(dateString);
				context.runInTransaction(new DatabaseTransaction() {
					@Override
					public void execute(SQLiteDatabase db, SyncContext context) {
						ContentValues cv = new ContentValues();
						cv.put("mi_drive_comments_receive_time", date.getTime());
						new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_id", driveId)
							.updateTable(db, cv);
						context.addUri(MiDrivesContract.CONTENT_URI);
					}
				});
				return SyncResult.Ok;
			} catch (ParseException e) {
				Logger5.logException("RefreshMiDriveComments", "Cannot parse server date", e);
				return SyncResult.ServerError;
			}
		} else {
			return SyncResult.ServerError;
		}
	}
}
