/*
 * Sidebar collections fragment that turns collection opens and list updates into route changes
 * through removeFromHost. It handles one fragment result itself and hides the sidebar when
 * embedded.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.MainThread;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

public final class SidebarFragment extends BaseCollectionsFragment {

    @Override
    public void openCollection(long collectionId) {
        FragmentSpec route = SectionRoutes.CollectionsRoutes.collectionRouteById(collectionId);
        removeFromHost(route);
    }

    @Override
    public void onFragmentResult(int code, Bundle bundle) {
        // Only the notification result with its auto-collection flag set is handled here, which
        // logs the open and turns off the collections prompt. The same code with the flag false or
        // absent goes to super.
        if (code == R.id.local_collection_notification_opened &&
                bundle.getBoolean("notificationOpenedAutoCollectionKey", false)) {
            AnalyticsEvents.openEvent();
            (new LocalCollectionPrefs(requireContext())).setShowCollectionsPrompt(false);
        } else {
            super.onFragmentResult(code, bundle);
        }
    }

    @Override
    public boolean canShowSidebar() {
        return super.canShowSidebar() && !isEmbedded();
    }

    @MainThread
    @Override
    public void onHeaderClick(View v) {
        // The menu dialog, tagged TAG_MENU and placed at the header's bounds, opens only while the
        // fragment is active.
        if (isActive())
            DialogUtils.show(getChildFragmentManager(), "TAG_MENU", ViewFinder.getBounds(v));
    }

    @Override
    public void onListUpdated() {
        if (isActive()) {
            removeFromHost(SectionRoutes.CollectionsRoutes.collectionMusicRoute());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
