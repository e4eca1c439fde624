/*
 * Builds, only when invoked, a message saying that remote config is missing and naming
 * configManager's configSource.
 */
package unnamed;

import com.amplitude.android.sessionreplay.config.ConfigManager;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MissingRemoteConfigMessage extends Lambda implements Function0 {
    public final ConfigManager configManager;

    public MissingRemoteConfigMessage(ConfigManager configManager) {
        super(0);
        this.configManager = configManager;
    }

    @Override
    public final Object invoke() {
        return "Missing remote config, using " + this.configManager.configSource + " config";
    }
}
