package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Arguments held in a Bundle. Getters for missing keys return Bundle's default of 0.
 */
public class DriveArgs extends ItemLayoutBundle {

	@Override
	public long getMiDriveId() {
		return this.bundle.getLong("miDriveId");
	}

	public long getPageId() {
		return this.bundle.getLong("pageId");
	}

	public int getPageIndex() {
		return this.bundle.getInt("pageIndex");
	}

	@Override
	public DriveArgs setMiDriveId(final long miDriveId) {
		this.bundle.putLong("miDriveId", miDriveId);
		return this;
	}

	public DriveArgs withPageId(final long pageId) {
		this.bundle.putLong("pageId", pageId);
		return this;
	}

	public DriveArgs withPageIndex(final int pageIndex) {
		this.bundle.putInt("pageIndex", pageIndex);
		return this;
	}

	public final void loadAfterInit(final Context context) {
		Analytics.getInstance(context).getSyncManager()
				.submitRequest(new DeleteMiDrivePageAction(new DeleteMiDrivePageArgs(this.bundle)));
	}

	@Override
	public void postLoad(final Context context) {
		super.postLoad(context);
		// The superclass load (moving the page's items) runs first. Then the page's delete is
		// posted to a background handler and submitted to the sync manager, so it never runs on
		// the calling thread.
		BackgroundThreads.getHandler().post(() -> this.loadAfterInit(context));
	}

	public DriveArgs(final Bundle bundle) {
		super(bundle);
	}

	public DriveArgs() {
		super();
	}
}
