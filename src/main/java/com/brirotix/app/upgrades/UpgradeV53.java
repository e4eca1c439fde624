/*
 * Creates the copy_media_item table in the databases that DatabaseHelpers.upgradeUserDatabases
 * runs this upgrade against, passing this object as the DatabaseUpgrade whose upgrade method does
 * the work.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseHelpers;
import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SqliteSchema;
import unnamed.Upgrade;

final class UpgradeV53 implements Upgrade, DatabaseUpgrade {
  public UpgradeV53() {
  }

  @Override
  public final void apply(Context context) {
    DatabaseHelpers.upgradeUserDatabases(context, this);
  }

  @Override
  public final void upgrade(SQLiteDatabase database) {
    // The existence check makes a rerun harmless: without it, create table would throw because the
    // table is already there.
    if (SqliteSchema.tableExists(database, "copy_media_item")) {
      Logger5.debug("UpgradeV53", "skip upgrade because the table already exists");
      return;
    }
    String sql = "create table copy_media_item ("
        + "id integer primary key autoincrement, "
        + "source_path text, "
        + "output_path text, "
        + "source_media_item_id integer not null,"
        + "destination_media_item_id integer,"
        + "collection_id integer,"
        + "favorite integer not null default 0)";
    database.execSQL(sql);
  }
}
