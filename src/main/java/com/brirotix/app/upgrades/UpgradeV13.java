/*
 * Schema step 13 creates the media_cache table unless it exists; the SQLiteDatabase parameter is
 * named context.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.Logger5;
import unnamed.SchemaUpgrade;
import unnamed.SqlUtils;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV13 implements Upgrade, SchemaUpgrade {
    public UpgradeV13() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase context) {
        if (SqlUtils.tableExists(context, "media_cache")) {
            Logger5.debug("UpgradeV13", "skipped upgrade because table already exists");
        } else {
            // media_item_id is the primary key, so there is one row per item, and cached_size and
            // complete start at 0.
            context.execSQL("create table media_cache (media_item_id integer primary key autoincrement, cached_size integer not null default 0, complete integer not null default 0)");
        }
    }
}
