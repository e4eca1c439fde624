/*
 * Supplies, only when invoked, a message for a JSON syntax error hit while reading remote config
 * from storage, built from the exception's own message.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ParseErrorMessage extends Lambda implements Function0 {
    public final JsonSyntaxException $error;

    public ParseErrorMessage(JsonSyntaxException error) {
        super(0);
        this.$error = error;
    }

    @Override
    public final Object invoke() {
        return "Error parsing remote config from storage: " + this.$error.getMessage();
    }
}
