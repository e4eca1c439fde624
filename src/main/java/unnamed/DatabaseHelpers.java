package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirotix.provider.AppDatabaseHelper;
import com.brirotix.provider.UserDatabaseHelper;

/**
 * Opens the app's databases for upgrade steps, and runs database upgrades on the user databases
 * (see {@link UpgradeRunner}).
 */
public final class DatabaseHelpers {
    private DatabaseHelpers() {
    }

    public static SQLiteOpenHelper openAppDatabase(Context context) {
        return new AppDatabaseHelper(context);
    }

    public static SQLiteOpenHelper openUserDatabase(Context context, long userId) {
        return new UserDatabaseHelper(context, userId);
    }

    public static void upgradeUserDatabases(Context context, DatabaseUpgrade upgrade) {
        UpgradeRunner.run(context, upgrade);
    }

    public static void upgradeDatabases(Context context, DatabaseUpgrade upgrade, boolean foreignKeysOff) {
        UpgradeRunner.runWithFlag(context, upgrade, foreignKeysOff);
    }
}
