/*
 * Tablet home screen with no grid spacing and an animated add button. onCreate makes the animation
 * drawable, and onViewCreated puts it on the add button and finds the upload queue text. At start,
 * when hosted by a SidebarActivity, the text, its visibility and the animation state are copied
 * from that activity. The music entry is shown only for premium users.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brirotix.app.App;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SidebarActivity;

public abstract class TabletHomeFragment extends GridSpacingFragment {

    public TextView uploadQueueText;
    public CloudsSyncAnimation addDrawable;
    /**
     * Taken once when the fragment is constructed and reused afterwards.
     */
    public final CacheManager sessionManager = CacheManager.getInstance();

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        if (getActivity() instanceof SidebarActivity) {
            final SidebarActivity a = (SidebarActivity) getActivity();
            uploadQueueText.setText(a.getUploadQueueCountView().getText());
            // Hidden in portrait or when logged in; otherwise the text follows the activity's own
            // upload count view.
            if (Utilities.isPortrait(getActivity()) || sessionManager.getStateFlags().isLoggedIn()) {
                uploadQueueText.setVisibility(View.GONE);
            } else {
                uploadQueueText.setVisibility(a.getUploadQueueCountView().getVisibility());
            }
            // The animation follows the top of the activity's upload status.
            addDrawable.setActiveState(a.getUploadStatus().getTop());
        }
    }

    @Override
    public boolean isBannerEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpacing(0);

        // Created in onCreate, which comes before onViewCreated, so it is ready to attach there.
        addDrawable = new CloudsSyncAnimation(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_tablet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.home_menu_music).setVisibility(App.isPremium() ? View.VISIBLE : View.GONE);
        uploadQueueText = view.findViewById(R.id.action_upload_queue);

        ImageButton addBtn = view.findViewById(R.id.action_add);
        // Without the button, or without the drawable, the image is simply left unset.
        if (addBtn != null && addDrawable != null) {
            addBtn.setImageDrawable(addDrawable);
        }
    }
}
