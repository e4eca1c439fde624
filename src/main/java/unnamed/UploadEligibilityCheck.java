package unnamed;

import com.brirotix.app.AppActivity;

/**
 * Checks that the host UI is in a state that allows it to request a new upload.
 */
public abstract class UploadEligibilityCheck {

  /**
   * Returns true if the host UI is in a state that allows it to request a new upload.
   *
   * @param cache Host cache
   * @param activity Host activity
   * @return True if the host UI is in a state that allows it to request a new upload
   */
  public boolean isEligible(final CacheManager cache, final AppActivity activity) {
    // Either flag is enough. The activity check runs only when one of them holds.
    return (cache.getStateFlags().isLoggedIn() || cache.getStateFlags().isGuest())
        && isActivityAllowed(activity);
  }

  /** True if the specified host activity is in a state that allows it to request a new upload. */
  public abstract boolean isActivityAllowed(AppActivity activity);
}
