/*
 * Schema step 10: apply hands this object to UpgradeHelper.runSchemaUpgrade. upgrade(db) creates
 * the backoff_state table of per-item, per-action counters and its index, and skips the work when
 * the table already exists, so running it again is harmless.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.Logger5;
import unnamed.SchemaUpgrade;
import unnamed.SqlUtils;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV10 implements Upgrade, SchemaUpgrade {
    public UpgradeV10() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase db) {
        if (SqlUtils.tableExists(db, "backoff_state")) {
            Logger5.debug("UpgradeV10", "skipped upgrade because table already exists");
            return;
        }
        db.execSQL("create table backoff_state (backoff_state_id integer primary key autoincrement, backoff_state_item_id integer, backoff_state_action integer not null default 0, backoff_state_errors_count integer not null default 0, backoff_state_last_attempt integer not null default 0)");
        // At most one row per (item, action) pair; a duplicate insert fails under default conflict
        // handling.
        db.execSQL("create unique index backoff_state_unique on backoff_state (backoff_state_item_id, backoff_state_action)");
    }
}
