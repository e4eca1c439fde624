/*
 * Keeps a suggestion id and an ignored flag in a Bundle, and queues either the handle or the
 * ignore action with that bundle as its extras.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class SuggestionNotificationArgs {

    public final Bundle extras;

    public SuggestionNotificationArgs() {
        this(null);
    }

    public long getSuggestionId() {
        // Returns 0 when no id was set.
        return extras.getLong("suggestionId");
    }

    public void handleSuggestionNotification(Context context) {
        ActionHelper.enqueueWork(context, "HANDLE_ACTION_SUGGESTION_NOTIFICATION", extras);
    }

    public void ignoreSuggestion(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_IGNORE_SUGGESTION", extras);
    }

    public boolean isNotificationActionIgnored() {
        // Returns false when the flag was never set.
        return extras.getBoolean("notificaitonActionIgnored", false);
    }

    public SuggestionNotificationArgs setNotificationActionIgnored(boolean ignored) {
        extras.putBoolean("notificaitonActionIgnored", ignored);
        return this;
    }

    public SuggestionNotificationArgs setSuggestionId(long suggestionId) {
        extras.putLong("suggestionId", suggestionId);
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public SuggestionNotificationArgs(Bundle extras) {
        // A null bundle is replaced with a new one, so extras is never null and the no-argument
        // constructor starts empty.
        this.extras = extras == null ? new Bundle() : extras;
    }

}
