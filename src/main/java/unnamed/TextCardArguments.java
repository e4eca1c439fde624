/*
 * Builds and reads a Bundle of text-card arguments (title, text, a drive id and drive item ids)
 * through chained setters. The result is either returned or enqueued as an update-text-card
 * action. A non-null Bundle passed in is used directly rather than copied, so setters write
 * straight into it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class TextCardArguments {

	public final Bundle bundle;

	public TextCardArguments() {
		this(null);
	}

	public TextCardArguments(Bundle bundle) {
		this.bundle = (bundle == null) ? new Bundle() : bundle;
	}

	public long getDriveId() {
		// Long.MIN_VALUE is returned when no drive id has been set.
		return bundle.getLong("miDriveId", Long.MIN_VALUE);
	}

	public long[] getDriveItemIds() {
		final long[] temp = bundle.getLongArray("miDriveItemIds");
		// A missing array reads as the shared empty array rather than null.
		return (temp == null) ? PrimitiveArrays.EMPTY_LONG_ARRAY : temp;
	}

	public String getText() {
		return bundle.getString("text");
	}

	public String getTitle() {
		return bundle.getString("title");
	}

	public TextCardArguments setDriveId(long miDriveId) {
		this.bundle.putLong("miDriveId", miDriveId);
		return this;
	}

	public TextCardArguments setDriveItemIds(long... miDriveItemIds) {
		this.bundle.putLongArray("miDriveItemIds", miDriveItemIds);
		return this;
	}

	public TextCardArguments setText(String text) {
		this.bundle.putString("text", text);
		return this;
	}

	public TextCardArguments setTitle(String title) {
		this.bundle.putString("title", title);
		return this;
	}

	public Bundle build() {
		return bundle;
	}

	public void updateTextCard(Context context) {
		ActionHelper.enqueueWork(context, "ACTION_UPDATE_TEXT_CARD", bundle);
	}

	public Bundle getBundle() {
		return bundle;
	}
}
