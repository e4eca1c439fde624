package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stands in for the session replay SDK's log message of the size of one stored event, which the
 * first commit does not have; built only when logged.
 */
public final class DataSizeMessage extends Lambda<String> implements Function0<String> {
    public final long length;

    public DataSizeMessage(long length) {
        super(0);
        this.length = length;
    }

    @Override
    public String invoke() {
        return "Storing event of " + length + " bytes";
    }
}
