/*
 * Kotlin zero-argument function object that builds, on each invoke, the error text naming the
 * stored key; super(0) declares arity zero.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MissingDataMessage extends Lambda implements Function0 {
    public final String key;

    public MissingDataMessage(String key) {
        super(0);
        this.key = key;
    }

    @Override
    public final Object invoke() {
        return "Unable to locate stored data for " + this.key;
    }
}
