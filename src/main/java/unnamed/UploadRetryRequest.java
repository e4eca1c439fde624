package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * A request to retry every upload that is waiting: ACTION_UPLOAD with no media item ids.
 */
public class UploadRetryRequest {

    public void enqueue(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_UPLOAD", new Bundle());
    }
}
