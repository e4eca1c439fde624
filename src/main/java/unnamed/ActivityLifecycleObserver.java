package unnamed;

import android.app.Activity;

/**
 * One callback per activity lifecycle event; implementers must provide all eight, including
 * onBackPressed.
 */
public interface ActivityLifecycleObserver {
   void onActivityCreated(Activity activity);

   void onActivityDestroyed(Activity activity);

   void onActivityPaused(Activity activity);

   void onActivityRestarted(Activity activity);

   void onActivityResumed(Activity activity);

   void onBackPressed(Activity activity);

   void onActivityStarted(Activity activity);

   void onActivityStopped(Activity activity);
}
