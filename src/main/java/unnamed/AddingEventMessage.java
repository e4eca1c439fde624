/*
 * Builds a log message reporting an event's size only when invoke runs; the size is fixed when the
 * object is created.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AddingEventMessage extends Lambda implements Function0 {
    public final long size;

    public AddingEventMessage(long size) {
        super(0);
        this.size = size;
    }

    @Override
    public final Object invoke() {
        return "Adding event. size=" + this.size;
    }
}
