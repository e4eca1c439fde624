/*
 * Sets up a chat screen for one drive. At start it sets the toolbar title and back icon, and it
 * opens the media viewer for a message's media item. On route activation it resets the drive's
 * unseen comments and runs a step read from settings.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

public final class MiDriveChatFragment extends CommentListener {

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = getDataSource();
        toolbar.setTitle(R.string.mi_drive_chat_action_bar_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void openMediaViewer(MessageSummary message) {
        // The media viewer is only started while the fragment is resumed; otherwise the tap is
        // dropped.
        if (!isResumed()) {
            return;
        }
        startActivity(MediaViewerActivity.createScrollerForFragment(this)
                .withFlag32(getDriveId(), Long.MIN_VALUE, message.getMediaItemId())
                .intent());
    }

    public final void openChat() {
        MiDriveActions.resetDriveUnseenComments(getActivity(), getDriveId());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean isChildTransitioning() {
        // Removes the drive's default route from the host if it is there, and always reports true.
        removeFromHostIfPresent(SectionRoutes.MiDriveRoutes.miDriveDefaultRoute(getDriveId()));
        return true;
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        openChat();
        ((ChainStep)EventTracker.observeSettings().observe(Keys.settingsKey())).run();
    }

}
