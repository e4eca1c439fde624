/*
 * Typed accessors over a Bundle of MiDrive page arguments, with fluent setters and methods that
 * enqueue background work carrying that bundle. The bundle is held, not copied, so setter changes
 * are seen by anyone else holding it and by work enqueued afterwards.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class MiDrivePageArgs {

  public final Bundle args;

  public MiDrivePageArgs() {
    // Starts from an empty bundle through the null case of the Bundle constructor.
    this(null);
  }

  public void sendChangeCoverAction(Context context) {
    ActionHelper.enqueueWork(context, "ACTION_CHANGE_MI_DRIVE_PAGE_COVER", args);
  }

  public void sendChangeNameAction(Context context) {
    ActionHelper.enqueueWork(context, "ACTION_CHANGE_MI_DRIVE_PAGE_NAME", args);
  }

  public long getCoverItemId() {
    return args.getLong("coverItemId");
  }

  public byte[] getCoverPosition() {
    return args.getByteArray("coverPosition");
  }

  public long getMiDriveId() {
    // Long.MIN_VALUE marks a missing id, unlike pageId and coverItemId, which read 0 when absent.
    return args.getLong("miDriveId", Long.MIN_VALUE);
  }

  public String getName() {
    return args.getString("name");
  }

  public long getPageId() {
    return args.getLong("pageId");
  }

  public boolean hasAddHeader() {
    return args.getBoolean("addHeader", false);
  }

  public void sendRemovePageHeaderAction(Context context) {
    ActionHelper.enqueueWork(context, "REMOVE_PAGE_HEADER", args);
  }

  public MiDrivePageArgs setCoverItemId(long fileId) {
    args.putLong("coverItemId", fileId);
    return this;
  }

  public MiDrivePageArgs setCoverPosition(byte[] coverPosition) {
    args.putByteArray("coverPosition", coverPosition);
    return this;
  }

  public MiDrivePageArgs setMiDriveId(long midriveId) {
    args.putLong("miDriveId", midriveId);
    return this;
  }

  public MiDrivePageArgs setName(String name) {
    args.putString("name", name);
    return this;
  }

  public MiDrivePageArgs setPageId(long pageId) {
    args.putLong("pageId", pageId);
    return this;
  }

  /**
   * Returns the backing bundle.
   *
   * <p>
   * Use {@link MiDrivePageArgs#setCoverPosition}, {@link MiDrivePageArgs#setCoverItemId},
   * {@link MiDrivePageArgs#setName} to update the bundle.
   */
  public Bundle getBundle() {
    // The same instance is returned, so edits made through it also change what the getters read.
    return args;
  }

  public MiDrivePageArgs(Bundle bundle) {
    // A null bundle is replaced by an empty one, so args is never null.
    this.args = bundle == null ? new Bundle() : bundle;
  }
}
