/*
 * A no-argument Kotlin Lambda whose invoke returns a fixed log message; INSTANCE is one shared
 * object, so callers need not allocate their own.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RrwebInjectLogger extends Lambda implements Function0 {

    public static final RrwebInjectLogger INSTANCE = new RrwebInjectLogger();

    public RrwebInjectLogger() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "[WebView] Going to inject rrweb";
    }
}
