package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stands in for the session replay SDK's log message of an event file that is not there to read,
 * which the first commit does not have; built only when logged.
 */
public final class FileMissingMessage extends Lambda<String> implements Function0<String> {
    public final String uri;

    public FileMissingMessage(String uri) {
        super(0);
        this.uri = uri;
    }

    @Override
    public String invoke() {
        return "Event file not found: " + uri;
    }
}
