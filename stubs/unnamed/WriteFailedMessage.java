package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stands in for the session replay SDK's log message of a failed append to the event file, which
 * the first commit does not have; built only when logged.
 */
public final class WriteFailedMessage extends Lambda<String> implements Function0<String> {
    public final Throwable error;

    public WriteFailedMessage(Throwable error) {
        super(0);
        this.error = error;
    }

    @Override
    public String invoke() {
        return "Failed to write events to file: " + error;
    }
}
