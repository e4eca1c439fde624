/*
 * Kotlin zero-argument lambda with one shared instance that returns a fixed message about missing
 * sampling config whenever it is invoked.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MissingSamplingConfigMessage extends Lambda implements Function0 {
    public static final MissingSamplingConfigMessage instance = new MissingSamplingConfigMessage();

    public MissingSamplingConfigMessage() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "Missing sampling config in remote config";
    }
}
