/*
 * A typed view over a Bundle of share arguments. The getters read fixed keys, the setters write
 * them and return this for chaining, and keepSharedItems hands the same bundle to background work
 * under a fixed action name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class ShareArgs {
    public final Bundle args;

    public ShareArgs() {
        this(null);
    }

    public ShareArgs(Bundle args) {
        // A null bundle is replaced with an empty one, so the getters never see null; missing keys
        // read as false, 0 or null.
        if (args == null)
            args = new Bundle();
        this.args = args;
    }

    public boolean isUserCollection() {
        return this.args.getBoolean("isUserCollection");
    }

    public int getItemCount() {
        return this.args.getInt("itemCount");
    }

    public String getRequestId() {
        return this.args.getString("requestId");
    }

    public String getShareKey() {
        return this.args.getString("shareKey");
    }

    public long getSharedCollectionId() {
        // Long.MIN_VALUE, not 0, is the value when no ID was set, and the same holds for the
        // shared item ID below.
        return this.args.getLong("sharedCollectionId", Long.MIN_VALUE);
    }

    public long getSharedItemId() {
        return this.args.getLong("sharedItemId", Long.MIN_VALUE);
    }

    public ShareArgs setItemCount(int count) {
        this.args.putInt("itemCount", count);
        return this;
    }

    public ShareArgs setRequestId(String requestId) {
        this.args.putString("requestId", requestId);
        return this;
    }

    public ShareArgs setShareKey(String shareKey) {
        this.args.putString("shareKey", shareKey);
        return this;
    }

    public ShareArgs setSharedCollectionId(long id) {
        this.args.putLong("sharedCollectionId", id);
        return this;
    }

    public ShareArgs setSharedItemId(long id) {
        this.args.putLong("sharedItemId", id);
        return this;
    }

    public void keepSharedItems(Context context) {
        // Sends the bundle as built so far, so set the fields before calling this.
        ActionHelper.enqueueWork(context, "ACTION_KEEP_SHARED_ITEMS", this.args);
    }
}
