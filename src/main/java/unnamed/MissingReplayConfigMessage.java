/*
 * Zero-argument function singleton that returns a fixed message saying the session replay
 * configuration is missing from remote config.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MissingReplayConfigMessage extends Lambda implements Function0 {
    public static final MissingReplayConfigMessage INSTANCE = new MissingReplayConfigMessage();

    public MissingReplayConfigMessage() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "Missing session replay config in remote config";
    }
}
