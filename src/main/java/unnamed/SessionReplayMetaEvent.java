/*
 * Builds a log message on demand: invoke serializes the meta entry with the session replay's Gson
 * and prefixes the JSON with "Created meta event", and nothing is built until invoke is called.
 */
package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SessionReplayMetaEvent extends Lambda<Object> implements Function0<Object> {
    public final LinkMetaEntry $metaEvent;
    public final SessionReplay this$0;

    public SessionReplayMetaEvent(SessionReplay sessionReplay, LinkMetaEntry linkMetaEntry) {
        super(0);
        this.this$0 = sessionReplay;
        this.$metaEvent = linkMetaEntry;
    }

    @Override
    public final Object invoke() {
        return "Created meta event " + this.this$0.gson.toJson(this.$metaEvent);
    }
}
