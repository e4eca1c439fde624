package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * A request to upload the given media items again: add adds an item, enqueue hands the request to the
 * action handler as ACTION_UPLOAD with the ids under "mediaItemIds".
 */
public class ReuploadRequest {

    public final Bundle bundle = new Bundle();

    public ReuploadRequest add(long mediaItemId) {
        long[] ids = bundle.getLongArray("mediaItemIds");
        long[] more = ids == null ? new long[1] : java.util.Arrays.copyOf(ids, ids.length + 1);
        more[more.length - 1] = mediaItemId;
        bundle.putLongArray("mediaItemIds", more);
        return this;
    }

    public void enqueue(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_UPLOAD", bundle);
    }
}
