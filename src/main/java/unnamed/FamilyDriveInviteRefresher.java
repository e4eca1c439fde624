/*
 * Syncs family drive invites from the server and can announce the first stored invite as a
 * notification. run does nothing when Analytics.isAvailable is false for the session. Otherwise
 * fetchInvites sends a GET to /familydrive/invites under the context's write lock and, on a 200
 * response, applies the response through DriveInviteSync in a transaction. When notifyUser is set,
 * notifyFirstInvite reads one drive with an invite key from the local tables.
 * showInviteNotification then builds a PushMessage, turns it into a Message3 and routes it. It
 * dispatches the record in-app when the app is in the foreground and passes it to
 * NotificationDisplay otherwise.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.BriroTixApplication;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;

public class FamilyDriveInviteRefresher implements ChallengeAction {

	/**
	 * Set once at construction; decides whether run follows the fetch with a notification.
	 */
	public final boolean notifyUser;

	public FamilyDriveInviteRefresher(boolean notifyUser) {
		this.notifyUser = notifyUser;
	}

	@Override
	public SyncResult run(TaskContext context) {
		// Returns Ok without fetching or notifying when the session has no analytics.
		if (!Analytics.isAvailable(context.getSession())) {
			return SyncResult.Ok;
		}
		final SyncResult result = fetchInvites(context);
		// The notification step runs whatever fetchInvites returned, so after a failed fetch it
		// reads invites that were already stored.
		if (notifyUser) {
			notifyFirstInvite(context);
		}
		return result;
	}

	public final SyncResult fetchInvites(TaskContext context) {
		// Held across the network call and the transaction, and released in finally on every path,
		// including exceptions.
		final Lock lock = context.getWriteLock();
		lock.lock();
		try {
			NamedValue<DriveInvitesHolder> response = context.getApiClient().get(
				"/familydrive/invites", DriveInvitesHolder.class, null
			);
			final int code = response.getStatusCode();
			if (code == 200) {
				context.runInTransaction(new DriveInviteSync((DriveInvitesHolder)response.value));
				return SyncResult.Ok;
			} else if (HttpStatus.isNetworkError(code)) {
				Logger5.warn("RefreshMiDriveInvites", "network error: "+ response.errorMessage);
				return SyncResult.NetworkError;
			} else if (HttpStatus.isServerError(code)) {
				Logger5.warn("RefreshMiDriveInvites", "server error: "+ code);
				return SyncResult.ServerError;
			} else {
				Logger5.error("RefreshMiDriveInvites", "unexpected response: "+ code);
				return SyncResult.Ok;
			}
		}
		finally {
			lock.unlock();
		}
	}

	private void notifyFirstInvite(TaskContext context) {
		// The left join matches the drive owner's member row, so the owner name and avatar read as
		// null when no such row exists; limit 1 with no ordering set announces a single invited
		// drive.
		final Cursor c = new QueryBuilder2()
			.setTable("mi_drives LEFT OUTER JOIN mi_drive_members ON mi_drive_id=mi_drive_member_mi_drive_id AND mi_drive_owner_id=mi_drive_member_user_id")
			.whereNotNull("mi_drive_invite_key")
			.limit("1")
			.queryTable(
				context.getDatabase(),
				new String[]{"mi_drive_id", "mi_drive_name", "mi_drive_member_display_name", "mi_drive_member_avatar_url"}
			);
		try {
			if (c.moveToNext()) {
				showInviteNotification(
					context, c.getLong(0), c.getString(1), c.getString(2), c.getString(3)
				);
			}
		}
		finally {
			// Closed in finally so the cursor is released even if building the notification
			// throws.
			c.close();
		}
	}

	/**
	 * The AtomicLong carries the id out of the transaction lambda; it stays 0 unless the lambda
	 * sets it.
	 */
	public final long resolveFileId(final TaskContext context, long cloudId) {
		final AtomicLong fileId = new AtomicLong();
		context.runInTransaction((db, context1) -> queryFileIdInto(cloudId, fileId, db, context1));
		return fileId.get();
	}

	/**
	 * Upserts a media item whose fileId is the given cloud id, passing 1 to upsertMediaItem, and
	 * stores the id that call returns.
	 */
	public static void queryFileIdInto(long cloudId, AtomicLong fileId, SQLiteDatabase db, SyncContext context) {
		final MediaItem5 m = new MediaItem5();
		m.fileId = cloudId;
		fileId.set(MediaItemMergeHelper.upsertMediaItem(db, context, m, 1));
	}

	public final void showInviteNotification(TaskContext context, long driveId, String driveName, String ownerName, String ownerAvatarUrl) {

		PushMessage message = new PushMessage();
		message.type = NotificationType.NEW_FAMILY_DRIVE_INVITATION_AFTER_LOGIN.getValue();
		message.primaryId = driveId;
		message.payload = new PushMessage.Payload();
		// Each run of spaces becomes one underscore, e.g. "Ann  Lee" becomes "Ann_Lee"; a null
		// name stays null.
		message.payload.contributorName = ownerName != null ? ownerName.replaceAll(" +", "_") : null;
		message.payload.midriveLabel = driveName;
		message.payload.avatarUrl = ownerAvatarUrl;

		Logger5.info("RefreshMiDriveInvites","Gcm notification was received with type %s", NotificationType.fromMessage(message));

		final BriroTixApplication app = BriroTixApplication.getInstance();
		// Foreground state is read before the record is built, and it picks between in-app
		// dispatch and NotificationDisplay.
		final boolean isActive = app.isInForeground();

		final Message3 notificationRecord = toNotificationRecord(context, message);

		// Routing happens in both cases, before the foreground branch.
		NotificationRouter.routeNotification(notificationRecord);

		if (isActive) {
			EventDispatcher2.getInstance().dispatch(notificationRecord);
		}
		else {
			NotificationDisplay.getInstance().show(notificationRecord);
		}
	}

	public final Message3 toNotificationRecord(TaskContext context, PushMessage message) {
		// Missing ids become Long.MIN_VALUE; a tertiaryId is mapped to a local file id through
		// resolveFileId, which upserts in its own transaction, and becomes secondaryId.
		long primaryId = message.primaryId != null ? message.primaryId : Long.MIN_VALUE;
		long secondaryId = message.tertiaryId != null ? resolveFileId(context, message.tertiaryId) : Long.MIN_VALUE;
		return new Message3(message, primaryId, secondaryId);
	}

}
