package unnamed;

import android.content.Context;

/**
 * Where upgrade steps register their database upgrade: it is run at once on the user databases,
 * with foreign keys off when the step rebuilds tables, see {@link UpgradeRunner}.
 */
public final class UpgradeRegistry {
    private UpgradeRegistry() {
    }

    public static void register(Context context, DatabaseUpgrade upgrade) {
        UpgradeRunner.run(context, upgrade);
    }

    public static void register(Context context, DatabaseUpgrade upgrade, boolean foreignKeysOff) {
        UpgradeRunner.runWithFlag(context, upgrade, foreignKeysOff);
    }

    public static void registerWithOption(Context context, DatabaseUpgrade upgrade, boolean foreignKeysOff) {
        UpgradeRunner.runWithFlag(context, upgrade, foreignKeysOff);
    }
}
