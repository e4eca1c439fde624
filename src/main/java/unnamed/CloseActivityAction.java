package unnamed;

import com.brirotix.app.AppActivity;

/**
 * A queued action that closes the activity it runs against.
 */
public class CloseActivityAction extends UploadEligibilityCheck {

  @Override
  public boolean isActivityAllowed(AppActivity activity) {
    activity.finish();
    return true;
  }
}
