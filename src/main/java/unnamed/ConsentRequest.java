package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

import java.util.HashMap;

/**
 * The consent form's entries and whether the consent is enabled, queued as the
 * submit-analytics-consent action. Setters return this so they can be chained.
 */
public final class ConsentRequest {

    public final Bundle extras = new Bundle();

    public ConsentRequest setEntries(HashMap<String, String> entries) {
        extras.putSerializable("entries", entries);
        return this;
    }

    public ConsentRequest setEnabled(boolean enabled) {
        extras.putBoolean("enabled", enabled);
        return this;
    }

    public void send(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_SUBMIT_ANALYTICS_CONSENT", extras);
    }
}
