package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stands in for the session replay SDK's log message of a failed pixel copy, which the first
 * commit does not have: the text names the PixelCopy result code and is built only when logged.
 */
public final class CopyException extends Lambda<String> implements Function0<String> {
    public final int result;

    public CopyException(int result) {
        super(0);
        this.result = result;
    }

    @Override
    public String invoke() {
        return "Failed to copy surface view to bitmap: " + result;
    }
}
