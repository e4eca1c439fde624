/*
 * Gathers invite-by-phone parameters in a Bundle through chainable setters, then send queues that
 * Bundle as work under the ACTION_INVITE_BY_PHONE action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class InviteBuilder {

	public final Bundle extras;

	public InviteBuilder() {
		this(null);
	}

	public InviteBuilder(Bundle initial) {
		// A non-null initial Bundle is used as it is, not copied, so the setters write into the
		// caller's Bundle.
		extras = initial != null ? initial : new Bundle();
	}

	public long getMiDriveId() {
		// Long.MIN_VALUE comes back when no id was stored.
		return extras.getLong("miDriveId", Long.MIN_VALUE);
	}

	public InviteBuilder setMiDriveId(long miDriveId) {
		extras.putLong("miDriveId", miDriveId);
		return this;
	}

	public String getOperationId() {
		return extras.getString("operationId");
	}

	public InviteBuilder setOperationId(String operationId) {
		extras.putString("operationId", operationId);
		return this;
	}

	public String getPhoneNumber() {
		return extras.getString("phoneNumber");
	}

	public InviteBuilder setPhoneNumber(String phoneNumber) {
		extras.putString("phoneNumber", phoneNumber);
		return this;
	}

	public void send(Context context) {
		ActionHelper.enqueueWork(context, "ACTION_INVITE_BY_PHONE", extras);
	}
}
