/*
 * Schema step 12 drops the load_counter table if it is present; when it is absent it only logs, so
 * a repeated run is harmless.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.Logger5;
import unnamed.SchemaUpgrade;
import unnamed.SqlUtils;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV12 implements Upgrade, SchemaUpgrade {
    public UpgradeV12() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase db) {
        if (!SqlUtils.tableExists(db, "load_counter")) {
            Logger5.debug("UpgradeV12", "skipped upgrade because table already deleted");
        } else {
            // Dropping the table also removes its rows and indexes.
            db.execSQL("drop table load_counter");
        }
    }
}
