/*
 * Schema step 11 creates the key_values table unless it already exists, in which case it only
 * logs, so a repeated run changes nothing.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.Logger5;
import unnamed.SchemaUpgrade;
import unnamed.SqlUtils;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV11 implements Upgrade, SchemaUpgrade {
    public UpgradeV11() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase db) {
        if (SqlUtils.tableExists(db, "key_values")) {
            Logger5.debug("UpgradeV11", "skipped upgrade because table already exists");
        } else {
            // INTEGER PRIMARY KEY AUTOINCREMENT aliases the rowid, and SQLite does not reuse key
            // values after deletes.
            db.execSQL("create table key_values (key integer primary key autoincrement, value text)");
        }
    }
}
