/*
 * Both apply and upgrade have empty bodies, so running this step leaves every file and database as
 * it was.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.Upgrade;

final class UpgradeV55 implements Upgrade, DatabaseUpgrade {
  public UpgradeV55() {
  }

  @Override
  public final void apply(Context context) {
  }

  @Override
  public final void upgrade(SQLiteDatabase database) {
  }
}
