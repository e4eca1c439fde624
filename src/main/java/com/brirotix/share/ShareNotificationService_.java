/*
 * Concrete subclass of ShareNotificationService that fills its notificationManager and helper
 * fields when created. It also exposes a Builder for launching the service from a Context.
 */
package com.brirotix.share;

import android.app.NotificationManager;
import android.content.Context;

import unnamed.ServiceLauncher;
import unnamed.ShareNotificationService;
import unnamed.ShareServiceHelper;

public final class ShareNotificationService_ extends ShareNotificationService {

  private void initServices() {
    notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    helper = ShareServiceHelper.getInstance(this);
  }

  public static ShareNotificationService_.Builder builder(Context context) {
    return new ShareNotificationService_.Builder(context);
  }

  @Override
  public void onCreate() {
    // Both fields are assigned before super.onCreate runs, so the parent's onCreate already sees
    // them set.
    initServices();
    super.onCreate();
  }

  public static class Builder extends ServiceLauncher<ShareNotificationService_.Builder> {
    public Builder(Context context) {
      // Binds the launcher to this concrete class, so a service started through the builder runs
      // this onCreate.
      super(context, ShareNotificationService_.class);
    }
  }
}
