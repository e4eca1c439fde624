package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

import java.util.Collection;

/**
 * Static helpers that enqueue actions through ActionHelper.
 * Most of these actions are MiDrive-specific.
 */
public class MiDriveActions {

  /** Changes the drive sorting field. */
  public static void changeDriveSorting(
      final Context context,
      final String requestId,
      final long miDriveCloudId,
      final int sorting) {
    // The extra keys and the action string must match what the handler for this action reads. They
    // are plain strings, so a typo in either is not caught at compile time.
    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);
    extras.putString("EXTRA_REQUEST_ID", requestId);
    extras.putInt("EXTRA_SORTING", sorting);

    ActionHelper.enqueueWork(context, "ACTION_CHANGE_MI_DRIVE_SORTING", extras);
  }

  /**
   * Creates a new MiDrive collection.
   *
   * @param requestId Token to notify when request is completed
   * @param name Name of the collection
   */
  public static void createCollection(
      final Context context, final String requestId, final String name) {

    // The event is logged when the work is enqueued, before it has run, so it is recorded even if
    // the creation later fails.
    Analytics analytics = Analytics.getInstance(context);
    analytics.getTracker().logEvent("GalleryCreateCollection");

    Bundle extras = new Bundle();
    extras.putString("EXTRA_REQUEST_ID", requestId);
    extras.putString("EXTRA_NAME", name);

    ActionHelper.enqueueWork(context, "ACTION_CREATE_MI_COLLECTION", extras);
  }

  /** Create a new MiDrive with the options held by |builder|. */
  public static void createDriveWithOptions(
      final Context context, final String requestId, final MiDriveActionBuilder builder) {

    Analytics analytics = Analytics.getInstance(context);
    analytics.getTracker().logEvent("MiDriveCreate");

    // The request id is written into the bundle from the builder, after the builder's own options.
    Bundle extras = builder.getBundle();
    extras.putString("EXTRA_REQUEST_ID", requestId);

    ActionHelper.enqueueWork(context, "ACTION_CREATE_MI_DRIVE", extras);
  }

  /** Creates a new MiDrive. */
  public static void createDriveWithName(
      final Context context,
      final String requestId,
      final String name) {

    // Delegating means a drive created by name logs the same event and uses the same action as one
    // created with options.
    createDriveWithOptions(context, requestId, new MiDriveActionBuilder().setMiDriveName(name));
  }

  /**
   * Deletes MiDrive collections.
   *
   * @param collectionIds MiDrive collection cloud ids to be deleted
   */
  public static void deleteCollections(final Context context, final long[] collectionIds) {

    Bundle extras = new Bundle();
    // The array goes in as given. Neither an empty nor a null array is rejected here.
    extras.putLongArray("EXTRA_COLLECTION_ID_ARRAY", collectionIds);

    ActionHelper.enqueueWork(context, "ACTION_DELETE_MI_COLLECTIONS", extras);
  }

  /**
   * Deletes a MiDrive.
   *
   * @param miDriveCloudId Cloud ID of the MiDrive to be deleted
   */
  public static void deleteDrive(final Context context, final long miDriveCloudId) {
    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);

    ActionHelper.enqueueWork(context, "ACTION_DELETE_MI_DRIVE", extras);
  }

  /**
   * Deletes a MiDrive comment.
   *
   * @param commentCloudId Cloud ID of the comment to be deleted
   */
  public static void deleteDriveComment(final Context context, final long commentCloudId) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_COMMENT_ID", commentCloudId);

    ActionHelper.enqueueWork(context, "ACTION_DELETE_MI_DRIVE_COMMENT", extras);
  }

  /**
   * Removes a member from a drive.
   *
   * @param miDriveMemberCloudId Cloud ID of the MiDriveMember to be removed
   */
  public static void deleteDriveMember(final Context context, final long miDriveMemberCloudId) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_MEMBER_ID", miDriveMemberCloudId);

    ActionHelper.enqueueWork(context, "ACTION_DELETE_MI_DRIVE_MEMBER", extras);
  }

  /* Edits the message of an existing drive comment */
  public static void editDriveComment(
      final Context context, final long commentCloudId, final String message) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_COMMENT_ID", commentCloudId);
    extras.putString("EXTRA_MESSAGE", message);

    ActionHelper.enqueueWork(context, "ACTION_EDIT_MI_DRIVE_COMMENT", extras);
  }

  /** Invites a list of email addresses to join a MiDrive. */
  public static void inviteDriveMembers(
      final Context context,
      final long miDriveCloudId,
      final Collection<String> emails,
      final String message) {

    // An empty collection enqueues nothing. A null collection throws NullPointerException here.
    if (emails.size() == 0) {
      return;
    }

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);
    // A Bundle holds a String array, not a Collection, so the emails are copied into one of
    // exactly the collection's size.
    extras.putStringArray(
        "EXTRA_EMAIL_ARRAY", emails.toArray(new String[emails.size()]));
    extras.putString("EXTRA_MESSAGE", message);

    ActionHelper.enqueueWork(context, "ACTION_INVITE_MI_DRIVE_MEMBERS", extras);
  }

  /**
   * Joins a drive.
   *
   * @param requestId Token to notify when request is completed
   * @param miDriveCloudId Cloud ID of the MiDrive to join
   */
  public static void joinDrive(
      final Context context, final String requestId, final long miDriveCloudId) {

    // As with drive creation, the event is logged at enqueue time, before the join has run.
    Analytics analytics = Analytics.getInstance(context);

    analytics.getTracker().logEvent("JoinPendingDriveSuccessful");

    Bundle extras = new Bundle();
    extras.putString("EXTRA_REQUEST_ID", requestId);
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);

    ActionHelper.enqueueWork(context, "ACTION_JOIN_MI_DRIVE", extras);
  }

  /**
   * Joins a drive using an invite key.
   *
   * @param requestId Token to notify when request is completed
   * @param miDriveCloudId Cloud ID of the drive to join
   * @param inviteKey Invite key
   */
  public static void joinDriveWithInviteKey(
      final Context context,
      final String requestId,
      final long miDriveCloudId,
      final String inviteKey) {

    Analytics analytics = Analytics.getInstance(context);

    analytics.getTracker().logEvent("JoinPendingDriveSuccessful");

    Bundle extras = new Bundle();
    extras.putString("EXTRA_REQUEST_ID", requestId);
    // This uses the same action string as joinDrive, but the drive id goes under a different key,
    // and an invite key is added.
    extras.putLong("EXTRA_MI_DRIVE_CLOUD_ID", miDriveCloudId);
    extras.putString("EXTRA_INVITE_KEY", inviteKey);

    ActionHelper.enqueueWork(context, "ACTION_JOIN_MI_DRIVE", extras);
  }

  /**
   * Leaves a MiDrive.
   *
   * @param miDriveCloudId Cloud ID of the MiDrive that the user wants to leave
   */
  public static void leaveDrive(final Context context, final long miDriveCloudId) {
    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);

    ActionHelper.enqueueWork(context, "ACTION_LEAVE_MI_DRIVE", extras);
  }

  /** Posts new comment to an provided drive. */
  public static void postDriveComment(
      final Context context,
      final long driveCloudId,
      final Long mediaItemCloudId,
      final String message) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", driveCloudId);
    // Bundle.putLong takes a primitive, so unboxing a null Long would throw. A null media item is
    // sent as Long.MIN_VALUE instead.
    extras.putLong(
        "EXTRA_MEDIA_ITEM_ID",
        (mediaItemCloudId == null) ? Long.MIN_VALUE : mediaItemCloudId);
    extras.putString("EXTRA_MESSAGE", message);

    ActionHelper.enqueueWork(context, "ACTION_POST_MI_DRIVE_COMMENT", extras);
  }

  /** Refreshes a media item. */
  public static void refreshMediaItem(final Context context, final long miDriveCloudId) {
    Bundle extras = new Bundle();
    // The id is stored under the media item key, whatever the parameter name says.
    extras.putLong("EXTRA_MEDIA_ITEM_ID", miDriveCloudId);

    ActionHelper.enqueueWork(context, "ACTION_REFRESH_MEDIA_ITEM", extras);
  }

  /** Refresh a media item's metadata. */
  public static void refreshMetadata(final Context context, final long miDriveCloudId) {
    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MEDIA_ITEM_ID", miDriveCloudId);

    ActionHelper.enqueueWork(context, "ACTION_REFRESH_METADATA", extras);
  }

  /**
   * Renames a MiDrive collection.
   *
   * @param collectionId Cloud ID of the collection to rename
   * @param newCollectionName New collection name
   */
  public static void renameCollection(
      final Context context, final long collectionId, final String newCollectionName) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_COLLECTION_ID", collectionId);
    extras.putString("EXTRA_NAME", newCollectionName);

    ActionHelper.enqueueWork(context, "ACTION_RENAME_MI_COLLECTION", extras);
  }

  /** Renames a MiDrive. */
  public static void renameDrive(
      final Context context, final long miDriveCloudId, final String newName) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);
    extras.putString("EXTRA_NAME", newName);

    ActionHelper.enqueueWork(context, "ACTION_RENAME_MI_DRIVE", extras);
  }

  /** Resets a drive's unseen comments. */
  public static void resetDriveUnseenComments(
      final Context context, final long miDriveCloudId) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);

    // Drive-wide and per-item resets share this action string; the per-item form differs only by
    // the added media item extra.
    ActionHelper.enqueueWork(
        context, "ACTION_RESET_UNSEEN_COMMENTS", extras);
  }

  /** Resets unseen comments for a particular drive item. */
  public static void resetItemUnseenComments(
      final Context context, final long miDriveCloudId, final long mediaItemCloudId) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);
    extras.putLong("EXTRA_MEDIA_ITEM_ID", mediaItemCloudId);

    // Same action as resetDriveUnseenComments, plus the media item id.
    ActionHelper.enqueueWork(
        context, "ACTION_RESET_UNSEEN_COMMENTS", extras);
  }

  /** Resets a drive's unseen items. */
  public static void resetUnseenItems(final Context context, final long miDriveCloudId) {

    Bundle extras = new Bundle();
    extras.putLong("EXTRA_MI_DRIVE_ID", miDriveCloudId);

    ActionHelper.enqueueWork(
        context, "ACTION_RESET_UNSEEN_ITEMS", extras);
  }

  /**
   * Retries a failed comment.
   *
   * @param commentCloudId Cloud ID of the comment to resend
   * @param message Comment message
   */
  public static void retrySendComment(
      final Context context, final long commentCloudId, final String message) {

    Bundle extras = new Bundle();
    // This uses the same comment id and message keys as editDriveComment, under a different
    // action.
    extras.putLong("EXTRA_MI_DRIVE_COMMENT_ID", commentCloudId);
    extras.putString("EXTRA_MESSAGE", message);

    ActionHelper.enqueueWork(context, "ACTION_RETRY_SEND_COMMENT", extras);
  }
}
