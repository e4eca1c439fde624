/*
 * Copies the favorite columns of media_items into bit flags. state gains 128 where
 * media_item_favorite is set, and sync_flags gains 2 where media_item_sync_favorite is set. Both
 * changed-row counts are logged, and apply() routes the work through UpgradeRunner.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV29 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV29";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        // Unlike the other guards, this one returns without logging when media_item_favorite is
        // absent, since there is nothing to copy. Rerunning changes nothing, because ORing a bit
        // that is already set leaves the value as it is.
        if (!SchemaChecks.hasColumn(database, "media_items", "media_item_favorite"))
            return;
        // A bare column in the where clause matches any non-zero, non-null value. Example: state
        // 47 becomes 47|128 = 175.
        SQLiteStatement statement1 = database.compileStatement(
                "update media_items set state=state|128 " +
                        "where media_item_favorite"
        );
        // executeUpdateDelete returns the number of rows changed, and that count is reported in
        // the log below.
        int updated1 = statement1.executeUpdateDelete();
        statement1.close();
        SQLiteStatement statement2 = database.compileStatement(
                "update media_items set sync_flags=sync_flags|2 " +
                        "where media_item_sync_favorite"
        );
        int updated2 = statement2.executeUpdateDelete();
        statement2.close();
        Logger.logFormatted(LOG_TAG,
                "updated favorite=%s syncFavorite=%s",
                updated1,
                updated2);
    }

    public UpgradeV29() {}
}
