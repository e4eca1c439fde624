/*
 * Wraps a Bundle of arguments for the change-member-role action. Setters chain by returning this,
 * getters return MIN_VALUE sentinels for missing keys, and sendChangeMemberRole queues the same
 * Bundle through ActionHelper.enqueueWork.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class ChangeMemberRoleRequest {
    public final Bundle args;

    public ChangeMemberRoleRequest() {
        this(null);
    }

    public ChangeMemberRoleRequest(Bundle args) {
        // A null argument becomes an empty Bundle, so the accessors never see null.
        this.args = args == null ? new Bundle() : args;
    }

    public Long getOperationId() {
        // Long.MIN_VALUE marks an absent operationId and is autoboxed into the Long result.
        return args.getLong("operationId", Long.MIN_VALUE);
    }

    public int getMiDriveId() {
        return args.getInt("miDriveId", Integer.MIN_VALUE);
    }

    public ChangeMemberRoleRequest setOperationId(long operationId) {
        args.putLong("operationId", operationId);
        return this;
    }

    public ChangeMemberRoleRequest setMiDriveId(int miDriveId) {
        args.putInt("miDriveId", miDriveId);
        return this;
    }

    public void sendChangeMemberRole(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_CHANGE_MEMBER_ROLE", args);
    }

}
