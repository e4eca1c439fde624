/*
 * Adds two integer columns to media_items in the databases that
 * DatabaseHelpers.upgradeUserDatabases runs this upgrade against.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseHelpers;
import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SqliteSchema;
import unnamed.Upgrade;

final class UpgradeV8 implements Upgrade, DatabaseUpgrade {
  public UpgradeV8() {
  }

  @Override
  public final void apply(Context context) {
    DatabaseHelpers.upgradeUserDatabases(context, this);
  }

  @Override
  public final void upgrade(SQLiteDatabase database) {
    // Only the first column is checked; if it exists, neither alter statement nor the update runs.
    if (SqliteSchema.columnExists(database, "media_items", "media_item_metadata_source")) {
      Logger5.debug("UpgradeV8", "skipped upgrade because column already exists");
      return;
    }
    database.execSQL("alter table media_items add column media_item_metadata_source integer not null default 0");
    database.execSQL("alter table media_items add column media_item_sync_metadata integer not null default 0");
    // The alter defaults fill existing rows with 0; this update then sets media_item_sync_metadata
    // to 1 on every row present now, while later inserts still get 0.
    database.execSQL("update media_items set media_item_sync_metadata=1");
  }
}
