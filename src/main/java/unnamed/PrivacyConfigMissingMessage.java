/*
 * A Kotlin zero-argument function whose shared instance, when invoked, returns a fixed message
 * about missing privacy config.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class PrivacyConfigMissingMessage extends Lambda implements Function0 {

    public static final PrivacyConfigMissingMessage instance = new PrivacyConfigMissingMessage();

    public PrivacyConfigMissingMessage() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "Missing privacy config in remote config";
    }

}
