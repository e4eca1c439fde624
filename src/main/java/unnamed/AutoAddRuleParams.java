/*
 * Holds the settings of an auto-add rule in a Bundle and hands that Bundle to
 * ActionHelper.enqueueWork under the action ACTION_UPDATE_AUTO_ADD_RULES. Setters return this for
 * chaining and store dates as epoch milliseconds. Getters read the values back and treat
 * Long.MIN_VALUE as the marker for a missing id or date.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.brirotix.sync.ActionHelper;

import java.util.Date;

public class AutoAddRuleParams {
	public final Bundle bundle;
	public AutoAddRuleParams() {
		this(null);
	}
	public AutoAddRuleParams(Bundle eventParams) {
		// A given Bundle is kept, not copied, so setters write into the caller's Bundle; null gets
		// a new empty one.
		this.bundle = eventParams != null ? eventParams : new Bundle();
	}
	public AutoAddRuleParams setMiDriveId(long miDriveId) {
		bundle.putLong("miDriveId", miDriveId);
		return this;
	}
	public AutoAddRuleParams setTagNames(@NonNull String... tagNames) {
		bundle.putStringArray("tagNames", tagNames);
		return this;
	}
	public AutoAddRuleParams setStartDate(Date startDate) {
		// A null date removes the key, so the getter returns null instead of an older value.
		if (startDate != null)
			bundle.putLong("startDate", startDate.getTime());
		else
			bundle.remove("startDate");
		return this;
	}
	public AutoAddRuleParams setEndDate(Date endDate) {
		if (endDate != null)
			bundle.putLong("endDate", endDate.getTime());
		else
			bundle.remove("endDate");
		return this;
	}
	public long getMiDriveId() {
		return bundle.getLong("miDriveId", Long.MIN_VALUE);
	}
	@NonNull
	public String[] getTagNames() {
		String[] tagNames = bundle.getStringArray("tagNames");
		return tagNames != null ? tagNames : StringUtils.EMPTY_STRING_ARRAY;
	}
	public Long getStartDate() {
		long startDate = bundle.getLong("startDate", Long.MIN_VALUE);
		return startDate != Long.MIN_VALUE ? startDate : null;
	}
	public Long getEndDate() {
		long endDate = bundle.getLong("endDate", Long.MIN_VALUE);
		return endDate != Long.MIN_VALUE ? endDate : null;
	}
	public void sendUpdateAutoAddRules(Context context) {
		ActionHelper.enqueueWork(context, "ACTION_UPDATE_AUTO_ADD_RULES", bundle);
	}
}
