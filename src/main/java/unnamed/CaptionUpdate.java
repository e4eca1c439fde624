/*
 * Collects a caption and a media item id in one Bundle and passes that Bundle to
 * ActionHelper.enqueueWork under "ACTION_UPDATE_CAPTION". Each setter returns the same object, so
 * calls can be chained before send.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class CaptionUpdate {
    public final Bundle extras;

    public CaptionUpdate() {
        this(null);
    }

    public CaptionUpdate(Bundle bundle) {
        // A null bundle is replaced by a fresh empty one, so extras is never null. A given bundle
        // is kept as is, so the setters write into the caller's own Bundle.
        this.extras = bundle == null ? new Bundle() : bundle;
    }

    public String getCaption() {
        return extras.getString("caption");
    }

    public long getMediaItemId() {
        // Long.MIN_VALUE comes back when no id was ever stored.
        return extras.getLong("mediaItemId", Long.MIN_VALUE);
    }

    public CaptionUpdate setCaption(String str) {
        extras.putString("caption", str);
        return this;
    }

    public CaptionUpdate setMediaItemId(long mediaItemId) {
        extras.putLong("mediaItemId", mediaItemId);
        return this;
    }

    public void send(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_UPDATE_CAPTION", extras);
    }
}
