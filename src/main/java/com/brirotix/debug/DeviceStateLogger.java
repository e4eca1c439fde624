/*
 * Writes a log line for screen on and off, connectivity changes, doze entry and exit, and battery
 * changes. createIntentFilter builds the matching action filter for registration, and onReceive
 * dispatches on the action. Battery intents are logged only when one of the tracked extras differs
 * from the previous intent, with the last values kept per receiver instance in lastValues.
 */
package com.brirotix.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import unnamed.Logger;
import unnamed.StringUtils;

/**
 * Logs device state events.
 */
public final class DeviceStateLogger extends BroadcastReceiver {

  private static final String TAG = "DeviceStateLogger";

  // String constants from BatteryManager
  public static final String[] EXTRA_KEYS = {"plugged", "level", "scale", "status", "health"};

  /**
   * Last seen battery extras, in the same order as EXTRA_KEYS; null until the first battery intent
   * arrives.
   */
  public int[] lastValues;

  /**
   * Create intent filter with the device state actions to listen for.
   */
  public static IntentFilter createIntentFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // The doze action only exists from API 23, so it is added only on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
    }

    return intentFilter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null action becomes an empty string, so the switch does not throw and no case matches.
    switch (StringUtils.nullToEmpty(intent.getAction())) {
      case Intent.ACTION_SCREEN_ON:
        Logger.log(TAG, "screen on");
        break;
      case Intent.ACTION_SCREEN_OFF:
        Logger.log(TAG, "screen off");
        break;
      case Intent.ACTION_BATTERY_CHANGED:
        // Only the five tracked extras decide, so battery intents that differ only in other extras
        // are not logged.
        if (hasStateChanged(intent)) {
          Logger.log(TAG, "battery plugged=%s level=%s status=%s health=%s",
              describePlugged(intent), describeLevel(intent),
              describeStatus(intent), describeHealth(intent));
        }
        break;
      case ConnectivityManager.CONNECTIVITY_ACTION:
        Logger.log(TAG, "connectivity data=%s", Logger.bundleToString(intent.getExtras()));
        break;
      case PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          PowerManager powerManager = context.getSystemService(PowerManager.class);
          if (powerManager.isDeviceIdleMode()) {
            Logger.log(TAG, "enter doze mode");
          } else {
            Logger.log(TAG, "leave doze mode");
          }
        }
        break;
    }
  }

  public static String describePlugged(Intent batteryIntent) {
    // A missing extra reads as 0 and is reported as no; unknown plug codes are printed as numbers.
    int plugged = batteryIntent.getIntExtra(EXTRA_KEYS[0], 0);
    switch (plugged) {
      case 0:
        return "no";
      case BatteryManager.BATTERY_PLUGGED_AC:
        return "AC";
      case BatteryManager.BATTERY_PLUGGED_USB:
        return "USB";
      case BatteryManager.BATTERY_PLUGGED_WIRELESS:
        return "wireless";
      default:
        return String.valueOf(plugged);
    }
  }

  /**
   * Formats level over scale; for example, level 57 and scale 100 give 57/100. Missing extras read
   * as 0.
   */
  public static String describeLevel(Intent batteryIntent) {
    return batteryIntent.getIntExtra(EXTRA_KEYS[1], 0) + "/" +
        batteryIntent.getIntExtra(EXTRA_KEYS[2], 0);
  }

  public static String describeStatus(Intent batteryIntent) {
    int status = batteryIntent.getIntExtra(EXTRA_KEYS[3], 0);
    switch (status) {
      case 1:
        return "unknown";
      case 2:
        return "charging";
      case 3:
        return "discharging";
      case 4:
        return "not charging";
      case 5:
        return "full";
      default:
        return String.valueOf(status);
    }
  }

  public static String describeHealth(Intent batteryIntent) {
    switch (batteryIntent.getIntExtra(EXTRA_KEYS[4], 0)) {
      case 1:
        return "unknown";
      case 2:
        return "good";
      case 3:
        return "overheat";
      case 4:
        return "dead";
      case 5:
        return "over voltage";
      case 6:
        return "unspecified failure";
      case 7:
        return "cold";
    }

    return String.valueOf(batteryIntent.getIntExtra(EXTRA_KEYS[4], 0));
  }

  /**
   * The first call, or any call after the array no longer matches EXTRA_KEYS in length, allocates
   * the array and reports a change. After that, every extra that differs is stored and flags a
   * change, not just the first. For example, level moving from 57 to 58 with all else equal
   * returns true once, and the same intent again returns false.
   */
  public final boolean hasStateChanged(Intent batteryIntent) {
    boolean changed = false;
    if (lastValues == null || lastValues.length != EXTRA_KEYS.length) {
      lastValues = new int[EXTRA_KEYS.length];
      changed = true;
    }
    for (int i = 0; i < EXTRA_KEYS.length; ++i) {
      int value = batteryIntent.getIntExtra(EXTRA_KEYS[i], 0);
      if (lastValues[i] != value) {
        lastValues[i] = value;
        changed = true;
      }
    }
    return changed;
  }
}
