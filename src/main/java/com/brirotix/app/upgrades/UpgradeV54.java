/*
 * Creates a key_values table, with an autoincrement integer key and a text value, in the databases
 * that DatabaseHelpers.upgradeDatabases runs this upgrade against.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseHelpers;
import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SqliteSchema;
import unnamed.Upgrade;

final class UpgradeV54 implements Upgrade, DatabaseUpgrade {
  public UpgradeV54() {
  }

  @Override
  public final void apply(Context context) {
    DatabaseHelpers.upgradeDatabases(context, this, false);
  }

  @Override
  public final void upgrade(SQLiteDatabase database) {
    // Returning early when the table exists keeps a repeated upgrade from failing on create table.
    if (SqliteSchema.tableExists(database, "key_values")) {
      Logger5.debug("UpgradeV54", "skip upgrade because the table already exists");
      return;
    }
    final String sql = "create table key_values (key integer primary key autoincrement, value text)";
    database.execSQL(sql);
  }
}
