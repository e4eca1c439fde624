/*
 * Wraps a Bundle that carries a user id under the key userId, and hands it to
 * ActionHelper.enqueueWork as the submit action's arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class UserIdBundle {
    public Bundle args;

    public UserIdBundle() {
        this(null);
    }

    public UserIdBundle(Bundle bundle) {
        // A null bundle is replaced with an empty one, so args is not null after construction.
        if (bundle == null) {
            bundle = new Bundle();
        }
        this.args = bundle;
    }

    public String getUserId() {
        return this.args.getString("userId");
    }

    public UserIdBundle setUserId(String userId) {
        this.args.putString("userId", userId);
        return this;
    }

    public void submit(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_SUBMIT_KELZAR_USER_ID", this.args);
    }
}
