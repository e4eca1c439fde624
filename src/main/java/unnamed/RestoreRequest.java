package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * Restores one media item from recently deleted: the ACTION_RESTORE_MEDIA_ITEMS bundle that
 * RestoreMediaItemsArgs reads.
 */
public final class RestoreRequest {

    public final Bundle bundle = new Bundle();

    public RestoreRequest setMediaItemId(long mediaItemId) {
        bundle.putLongArray("mediaItemIds", new long[]{mediaItemId});
        return this;
    }

    public void send(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_RESTORE_MEDIA_ITEMS", bundle);
    }
}
