/*
 * isActivityAllowed sends a FavoriteMediaArgs that marks itemId as favorite with notification
 * skipped and Keys.current() as the source screen, then returns true.
 */
package unnamed;

import com.brirotix.app.AppActivity;

public class ShowMoveDialogAction extends UploadEligibilityCheck {

    public final long itemId;

    public ShowMoveDialogAction(long itemId) {
        this.itemId = itemId;
    }

    @Override
    public boolean isActivityAllowed(AppActivity activity) {
        new FavoriteMediaArgs()
                .setMediaItemIds(itemId)
                .setFavorite(true)
                .setSkipNotification(true)
                .setFromScreen(Keys.current())
                .send(activity);
        return true;
    }
}
