package unnamed;

import android.content.Context;

/**
 * Runs a schema upgrade on every user database, see {@link UpgradeRunner}.
 */
public final class UpgradeHelper {
    private UpgradeHelper() {
    }

    public static void runSchemaUpgrade(Context context, SchemaUpgrade upgrade) {
        UpgradeRunner.run(context, upgrade);
    }
}
