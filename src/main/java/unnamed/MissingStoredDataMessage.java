/*
 * Kotlin no-argument function that builds "Unable to locate stored data for " followed by key each
 * time it is invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MissingStoredDataMessage extends Lambda implements Function0 {

    public final String key;

    public MissingStoredDataMessage(String key) {
        super(0);
        this.key = key;
    }

    @Override
    public final Object invoke() {
        return "Unable to locate stored data for " + key;
    }
}
