package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Class that tracks activities to determine if the app is in the background or foreground and other
 * activity info.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * Interface for visibility listener
   */
  public interface VisibilityListener {

    /**
     * Called any time an activity starts.
     */
    void onVisible(Activity activity);

    /**
     * Called when the first activity starts.
     */
    void onForeground();

    /**
     * Called when the last activity stops.
     */
    void onBackground();
  }

  // The number of started activities.
  public int startedCount;
  // True if any activity is in the foreground, false if the app is currently in the background.
  public boolean inForeground;
  // The current activity that is visible.
  public Activity currentActivity;
  // The last time the current session went from background to foreground.
  public long foregroundStartTime;
  // The last time the app went from foreground to background.
  public long lastStopTime;

  public final Clock clock;
  public final VisibilityListener listener;

  public ActivityTracker(VisibilityListener listener) {
    this(new AndroidClock(), listener);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /**
   * When the current session went from background to foreground.
   */
  public long getStartTime() {
    return foregroundStartTime;
  }

  public long getSessionDuration() {
    // Once in the background, the duration stops growing: started at 1000 and stopped at 5000
    // gives 4000 on any later call.
    long currentTime = isInForeground() ? clock.getTime() : lastStopTime;
    long sessionDuration = currentTime - foregroundStartTime;
    return sessionDuration;
  }

  public void registerCallbacks(Application application) {
    application.registerActivityLifecycleCallbacks(this);
  }

  public boolean isInForeground() {
    return inForeground;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedCount++;
    currentActivity = activity;
    // Only a background-to-foreground transition sets the start time and fires onForeground;
    // onVisible fires on every start.
    if (!inForeground) {
      inForeground = true;
      foregroundStartTime = clock.getTime();
      // The listener may be null.
      if (listener != null) {
        listener.onForeground();
      }
    }
    if (listener != null) {
      listener.onVisible(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedCount--;
    // Only clear when the stopped activity is still the current one. When switching activities,
    // the new one starts before the old one stops, and clearing unconditionally would lose it.
    if (activity == currentActivity) {
      currentActivity = null;
    }

    // Check to see if the app is going into the background. A startedCount of 0 means that no
    // more activities are visible.
    if (startedCount == 0 && !activity.isChangingConfigurations()) {
      // Skipped while the activity is being recreated for a configuration change, so inForeground
      // stays true and the restart neither fires onForeground nor resets foregroundStartTime.
      lastStopTime = clock.getTime();
      inForeground = false;
      if (listener != null) {
        listener.onBackground();
      }
    }
  }

  public ActivityTracker(Clock clock, VisibilityListener listener) {
    this.clock = clock;
    this.listener = listener;
  }
}
