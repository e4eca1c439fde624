/*
 * apply has an empty body, so this step changes nothing; deviceModel is read from Build.MODEL at
 * class initialisation and the four maps start empty.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import unnamed.Upgrade;

final class UpgradeV6 implements Upgrade {
  public static final String deviceModel = Build.MODEL;

  public final HashMap<String, Long> stringLongMap = new HashMap<>();
  public final HashMap<String, Long> secondStringLongMap = new HashMap<>();
  public final HashMap<Long, Long> longLongMap = new HashMap<>();
  public final HashMap<Long, Long> secondLongLongMap = new HashMap<>();

  public UpgradeV6() {
  }

  @Override
  public final void apply(Context context) { }
}
