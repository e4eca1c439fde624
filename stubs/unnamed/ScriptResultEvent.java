package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stands in for the session replay SDK's log message of what the script injected into a WebView
 * answered, which the first commit does not have; built only when logged.
 */
public final class ScriptResultEvent extends Lambda<String> implements Function0<String> {
    public final String result;

    public ScriptResultEvent(String result) {
        super(0);
        this.result = result;
    }

    @Override
    public String invoke() {
        return "[WebView] Script result: " + result;
    }
}
