/*
 * apply has an empty body, so this step changes nothing; it only holds a fixed list of five column
 * names and two maps that start empty.
 */
package com.brirotix.app.upgrades;

import android.content.Context;

import java.util.HashMap;

import unnamed.Upgrade;

final class UpgradeV7 implements Upgrade {
  public final String [] columnNames = {
          "_id",
          "user_id",
          "item_id",
          "sample",
          "file_name"
  };

  public final HashMap<String, String> stringValues = new HashMap<>();
  public final HashMap<String, Long> longValues = new HashMap<>();

  public UpgradeV7() {
  }

  @Override
  public final void apply(Context context) { }
}
