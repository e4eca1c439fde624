/*
 * Supplies a one-entry map that sets the "[REASON]" placeholder to "-1".
 */
package unnamed;

import com.smaato.sdk.core.util.collections.Maps;

import java.util.Map;

public final class ErrorReasonProvider {
    public Map<String, String> getReasonParams() {
        return Maps.mapOf(Maps.entryOf("[REASON]", "-1"));
    }

}
