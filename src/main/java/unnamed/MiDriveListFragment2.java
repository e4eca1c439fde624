package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.midrive.list.MiDriveListFragment;
import com.brirotix.midrive.list.suggestion.createflow.FlowCreateMiDriveActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

/**
 * The phone's list of mi drives (the mi drive section's child): the covers of the drives and the
 * pending invitations. A drive opens in the phone's items route; the focus message opens the drive
 * that it names once the list holds it. Its suggestion card's View opens the create flow on the
 * suggestion; Dismiss declines it, the first one also offering a new drive.
 */
public final class MiDriveListFragment2 extends MiDriveListFragment implements MiDriveSuggestionHandler {

    /** Long.MIN_VALUE means no drive is waiting for focus. */
    public long focusDriveId = Long.MIN_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIncludeTrashed(true); // the pending invitations too, as the tablet's list
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mi_drive_list, container, false);
    }

    /**
     * The empty list's placeholder says what a drive is and creates one, as the tablet's showEmptyState;
     * without photo access it says so and opens the app's settings, as the denied dialog and the picker's row do.
     */
    @Override
    public void onPlaceholderInflated(View view, int type) {
        super.onPlaceholderInflated(view, type);
        if (type == 1024) {
            ((TextView) view.findViewById(R.id.placeholder_description_text)).setText(R.string.empty_description_drives);
            ((TextView) view.findViewById(R.id.placeholder_user_drives_create_title)).setText(R.string.midrive_list_empty_create);
            view.findViewById(R.id.placeholder_user_drives_create).setOnClickListener(button -> startCreateRequest(false));
        } else if (type == 2048) { // no photo access (getFlags): the denied notification's text, the denied dialog's Settings
            ((TextView) view.findViewById(R.id.placeholder_description_text)).setText(R.string.permission_storage_denied_notification);
            ((TextView) view.findViewById(R.id.placeholder_user_drives_create_title)).setText(R.string.permission_storage_denied_settings);
            view.findViewById(R.id.placeholder_user_drives_create).setOnClickListener(button -> Utilities.openAppSettings(getContext()));
        }
    }

    @Override
    public void onChildEvent(int message, Bundle data) {
        super.onChildEvent(message, data);
        if (message == R.id.message_focus_mi_drive) {
            focusDriveId = data.getLong("FOCUS_MI_DRIVE_ID", Long.MIN_VALUE);
        }
    }

    @Override
    public void updatePullState() {
        super.updatePullState();
        getDataSource().setSideBarMiTitle(getString(R.string.navigation_bar_mi_title_mi_drive)); // as the tablet's setupToolbar
        if (focusDriveId != Long.MIN_VALUE) {
            MediaItem7 record = findItem(focusDriveId);
            if (record != null) {
                getListView().scrollToItem(selectAdapter(record), record, isFocusRequested());
                focusDriveId = Long.MIN_VALUE;
            }
        }
    }

    @Override
    public void onItemAction(MediaItem7 record, boolean b, boolean b2) {
        // Invitations never navigate; chat first, then members, else the drive's items.
        if (!isActive() || record.getInviteKey() != null) {
            return;
        }
        if (b2) {
            navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveChatRoute(record.getItemId()));
        } else if (b) {
            navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveMembersRoute(record.getItemId()));
        } else {
            navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveDefaultRoute(record.getItemId()));
        }
    }

    @Override
    public void onItemRenamed(MediaItem7 suggestion) {
        startActivity(new Intent(getActivity(), FlowCreateMiDriveActivity.class).putExtra("miDriveId", suggestion.getItemId()));
    }

    @Override
    public void openCollection(MediaItem7 suggestion) {
        Analytics.trackDismissSuggestion();
        new MiDriveNavigator().withItemId(suggestion.getItemId()).declineResponse(getContext());
        if (new MiDrivePreferences(getContext()).isFirstRun()) {
            startCreateRequest(false);
        }
    }

    @Override
    public void onItemAttached(MediaItem7 record) {
        if (!isResumed()) {
            return;
        }
        Analytics.trackJoin();
        MiDriveActions.joinDrive(getActivity(), null, record.getItemId());
        navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveDefaultRoute(record.getItemId()));
    }

    @Override
    public void onItemSwiped(MediaItem7 record) {
        if (isResumed()) {
            PendingDismissDialog.showDialog(getChildFragmentManager(), record.getItemId());
        }
    }

    @Override
    public void onCoverItemClicked(MediaItem7 record, MediaItem2 mediaitem) {
        if (isActive() && record.getInviteKey() == null) {
            navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveDefaultRoute(record.getItemId()));
        }
    }
}
