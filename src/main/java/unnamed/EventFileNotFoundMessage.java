/*
 * Zero-argument function object that, each time it is invoked, builds an error text naming the
 * missing event storage file passed at construction.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class EventFileNotFoundMessage extends Lambda<Object> implements Function0<Object> {
    public final String message;

    @Override
    public final Object invoke() {
        return "Event storage file not found: " + message;
    }

    public EventFileNotFoundMessage(String str) {
        super(0);
        message = str;
    }
}
