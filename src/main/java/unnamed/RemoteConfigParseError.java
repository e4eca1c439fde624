/*
 * A zero-argument Kotlin lambda that captures the parse exception and builds its message only when
 * invoke is called, so callers that never log never pay for the string.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Supplies the log message for a remote config parse error.
 */
public final class RemoteConfigParseError extends Lambda implements Function0 {
    public final JsonSyntaxException exception;

    public RemoteConfigParseError(JsonSyntaxException exception) {
        // The arity passed to Lambda is 0, matching Function0.
        super(0);
        this.exception = exception;
    }

    @Override
    public final Object invoke() {
        return "Error parsing remote config: " + exception.getMessage();
    }
}
