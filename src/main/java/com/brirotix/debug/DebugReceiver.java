/*
 * Maps debug broadcast actions to app toggles: ads on or off through AdsPreference, tips on or
 * off, and clearing uploads, each run with the receiving context.
 */
package com.brirotix.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AdsPreference;
import unnamed.ClearUploadsCommand;
import unnamed.TipsToggleCommand;

public class DebugReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    // Intents without an action are ignored, and unknown actions fall through the switch with no
    // effect.
    if (action == null) {
      return;
    }

    switch (action) {
      case "com.brirotix.intent.action.ENABLE_ADS": {
        new AdsPreference(true).saveAdsFlag(context);
        break;
      }
      case "com.brirotix.intent.action.DISABLE_ADS":
        new AdsPreference(false).saveAdsFlag(context);
        break;
      case "com.brirotix.intent.action.ENABLE_TIPS":
        new TipsToggleCommand(true).execute(context);
        break;
      case "com.brirotix.intent.action.DISABLE_TIPS":
        new TipsToggleCommand(false).execute(context);
        break;
      case "com.brirotix.intent.action.CLEAR_UPLOADS":
        new ClearUploadsCommand().execute(context);
        break;
    }
  }
}
