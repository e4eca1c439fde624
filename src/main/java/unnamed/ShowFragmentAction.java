/*
 * Opens the add-to-collection screen for the stored collection id, using the activity and its
 * support fragment manager, then returns true.
 */
package unnamed;

import com.brirotix.app.AppActivity;

public class ShowFragmentAction extends UploadEligibilityCheck {
  public final long targetId;

  public ShowFragmentAction(long collectionId) {
    this.targetId = collectionId;
  }

  @Override
  public boolean isActivityAllowed(AppActivity activity) {
    new CollectionActionBuilder()
        .setCollectionId(targetId)
        .setFromScreen(Keys.sourceKey())
        .openAddToCollection(
            activity, activity.getSupportFragmentManager());
    return true;
  }
}
