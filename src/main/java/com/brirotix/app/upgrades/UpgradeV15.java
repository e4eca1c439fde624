/*
 * Schema step 15 adds an integer state column to media_items. A column check comes first, so a
 * repeated run only logs.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.Logger5;
import unnamed.SchemaUpgrade;
import unnamed.SqlUtils;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV15 implements Upgrade, SchemaUpgrade {
    public UpgradeV15() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase context) {
        if (SqlUtils.columnExists(context, "media_items", "state")) {
            Logger5.debug("UpgradeV15", "skipped upgrade because column already exists");
        } else {
            // SQLite requires a default when adding a NOT NULL column; existing rows get 0.
            context.execSQL("alter table media_items add column state integer not null default 0");
        }
    }
}
