/*
 * Opens the media viewer on one item: isActivityAllowed builds the viewer intent with mediaId,
 * starts it from the given activity and returns true.
 */
package unnamed;

import android.content.Intent;

import com.brirotix.app.AppActivity;
import com.brirotix.mediaviewer.MediaViewerActivity;

public class OpenMediaViewerAction extends UploadEligibilityCheck {
    public final long mediaId;

    public OpenMediaViewerAction(long mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public boolean isActivityAllowed(AppActivity activity) {
        final Intent intent = MediaViewerActivity.createScrollerForContext(activity).withFlag1(mediaId).buildIntent();
        activity.startActivity(intent);
        return true;
    }
}
