/*
 * Shows a drive's join screen and lets the user join, starting from either a drive id or an invite
 * link passed as arguments. One loader, chosen by which argument is present, fills joinData.
 * onLoadFinished and the join steps call invalidate, and notifyListenersStart derives the loading,
 * active and joining states from joinData and joinRequestId to switch views. Tapping join creates
 * a random request id and starts the join action with it. StateHub is then watched for a value
 * under that id: Long.MIN_VALUE clears the pending state, and any other value is the drive to open
 * before the dialog closes.
 */
package unnamed;

import androidx.loader.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.brirotix.app.App;
import com.brirotix.midrive.MiDriveUserLayout;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.ui.thumbnails.ICThumbnailView;

import java.util.Collections;
import java.util.UUID;

public class MiDriveJoinDialog extends BaseDialogFragment3 implements FragmentLoaderManager.Callbacks<DownloadTask> {
    /**
     * showForDrive sets MI_DRIVE_ID and showForLink sets JOIN_LINK. onCreateLoader and joinRequest
     * branch on whether MI_DRIVE_ID is present.
     */
    private static final String MI_DRIVE_ID = "miDriveId";
    private static final String JOIN_LINK = "joinLink";

    private static final int JOIN_LOADER_ID = R.id.loader_mi_drive_join;

    /**
     * Bundle key under which the pending request id survives instance state saving.
     */
    private static final String JOIN_REQUEST_ID = "joinRequestId";

    public View                  activityIndicator;
    public View                  progressView;
    public View                  placeholderLayout;
    public TextView              joinButton;
    public View                  inviterLayout;
    public TextView              inviterNameView;
    public TextView              driveNameView;
    public ICThumbnailView       coverView;
    public MiDriveUserLayout     avatarLayout;
    /**
     * Non-null only while a join is pending. It is the key looked up in StateHub, and it also
     * makes joinRequest refuse a second join.
     */
    public String                joinRequestId;
    /**
     * Null while loading; reloadData sets it back to null to show the loading state again.
     */
    public DownloadTask          joinData;

    /**
     * Phones only, since tablets show the title in driveNameView instead. The title is null until
     * data with an item has loaded.
     */
    private void updateToolbar() {
        if (Utilities.isTabletResources(getResources())) return;
        MediaItem7 item = (joinData != null) ? joinData.item : null;
        String title = (item != null) ? item.getTitle() : null;
        ToolbarView toolbar = getToolbarView();
        toolbar.collapse();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
        toolbar.setTitle(FormattedText2.ofFormat(title));
        toolbar.reset();
    }

    /**
     * Ignores updates that carry no value for the pending request. Long.MIN_VALUE means the join
     * produced no drive: the pending id is dropped and the view refreshed, so the progress view
     * hides and joinRequest accepts a new tap. Any other value is the drive id to open, through a
     * focus route on tablets and a tab route on phones.
     */
    public final void onJoinResult(StateHub state) {
        if (!isActive()) return;
        if ((joinRequestId == null) || !state.hasValue(joinRequestId)) return;
        long miDriveId = (long) state.getValue(joinRequestId);
        if (miDriveId == Long.MIN_VALUE) {
            joinRequestId = null;
            invalidate();
            return;
        }

        App.navigateWithMessages(getContext(), Utilities.isTabletContext(getContext()) ? SectionRoutes.MiDriveRoutes.miDriveDefaultFocusRoute(miDriveId) : SectionRoutes.MiDriveRoutes.miDriveTabRoute(miDriveId), SidebarActivity.class);
        dismiss();
    }

    public static void showForDrive(FragmentManager manager, long miDriveId) {
        Bundle args = new Bundle();
        args.putLong(MI_DRIVE_ID, miDriveId);
        showWithArguments(manager, args);
    }

    public static void showForLink(FragmentManager manager, String link) {
        Bundle args = new Bundle();
        args.putString(JOIN_LINK, link);
        showWithArguments(manager, args);
    }

    public static void showWithArguments(FragmentManager manager, Bundle args) {
        MiDriveJoinDialog dialog = new MiDriveJoinDialog();
        dialog.setArguments(args);
        dialog.show(manager, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses this dialog as the callbacks; onCreateLoader picks the loader type from the
        // arguments.
        getLoaderManager().e(JOIN_LOADER_ID, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring joinRequestId after recreation lets a join started before it still be matched
        // when its result reaches onJoinResult.
        StateHub.getInstance().observe(this, (StateHub state) -> this.onJoinResult(state));
        if (savedInstanceState != null) {
            joinRequestId = savedInstanceState.getString(JOIN_REQUEST_ID);
        }
    }

    @Override
    public Loader<DownloadTask> onCreateLoader(int id, Bundle args) {
        // A drive id selects the drive member loader; otherwise the JOIN_LINK argument goes to the
        // link loader.
        if (hasArgument(MI_DRIVE_ID)) {
            long miDriveId = getLongArgument(MI_DRIVE_ID, Long.MIN_VALUE);
            return new DriveMemberLoader(getActivity(), miDriveId);
        } else {
            String link = getStringArgument(JOIN_LINK);
            return new MiDriveJoinLinkLoader(getActivity(), link);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.midrive_join_fragment, container, false);
    }

    @Override
    public void onLoadFinished(Loader<DownloadTask> loader, DownloadTask data) {
        // Each result, including one after a retry, replaces joinData wholesale and refreshes the
        // views.
        this.joinData = data;
        invalidate();
    }

    @Override
    public void onLoaderReset(Loader<DownloadTask> loader) {
        // ignore
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (joinRequestId != null) {
            outState.putString(JOIN_REQUEST_ID, joinRequestId);
        }
    }

    @Override
    public void measureExact(View target, ViewGroup parent, int maxW, int maxH) {
        // Tablets get a fixed 400 by 482 dp box converted to pixels, while phones fill the full
        // width and height offered.
        if (Utilities.isTabletResources(target.getResources())) {
            int w = Utilities.dpToPx(target.getResources(), 400f);
            int h = Utilities.dpToPx(target.getResources(), 482f);
            target.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        } else {
            target.measure(View.MeasureSpec.makeMeasureSpec(maxW, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(maxH, View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setToolbarView(view.findViewById(R.id.action_bar));
        View close = view.findViewById(R.id.midrive_link_join_close);
        activityIndicator = view.findViewById(R.id.activity_indicator);
        progressView = view.findViewById(R.id.progress);
        placeholderLayout = view.findViewById(R.id.midrive_link_join_placeholder_layout);
        inviterLayout = view.findViewById(R.id.midrive_link_join_inviter_layout);
        joinButton = (TextView) view.findViewById(R.id.midrive_link_join_button);
        driveNameView = (TextView) view.findViewById(R.id.midrive_link_join_drive_name);
        inviterNameView = (TextView) view.findViewById(R.id.midrive_link_join_inviter_name);
        coverView = (ICThumbnailView) view.findViewById(R.id.midrive_link_join_cover);
        avatarLayout = (MiDriveUserLayout) view.findViewById(R.id.midrive_link_join_avatar);

        // Phones close through the toolbar's navigation button and tablets through the separate
        // close view; both go through dismissIfResumed.
        if (!Utilities.isTabletResources(getResources())) {
            this.getToolbarView().setNavigationBtnClickListener((android.view.View v) -> this.onNavigationClick(v));
        } else {
            close.setOnClickListener((android.view.View v) -> this.onCloseButtonClick(v));
        }
        joinButton.setOnClickListener((android.view.View v) -> this.onJoinClick(v));

        // The placeholder is only visible after a load whose data is not active, so tapping it
        // acts as a retry.
        placeholderLayout.setOnClickListener((android.view.View v) -> this.onRetryClick(v));

        coverView.setPlaceholder(Utilities.getPlaceholderDrawable(getResources()));
        Utilities.showLoadedLevel(coverView.getPlaceholder());
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // Example: null joinData shows only the activity indicator. Data with isActive false shows
        // the placeholder. isActive true shows cover, inviter and join button. The progress view
        // depends only on a pending join and can appear alongside any of these.
        boolean isLoading = (joinData == null);
        boolean isActive = ((joinData != null) && joinData.isActive);
        boolean isJoining = (joinRequestId != null);

        placeholderLayout.setVisibility(isActive || isLoading ? View.GONE : View.VISIBLE);
        coverView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        inviterLayout.setVisibility(isActive ? View.VISIBLE : View.GONE);
        joinButton.setVisibility(isActive ? View.VISIBLE : View.GONE);

        activityIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        progressView.setVisibility(isJoining ? View.VISIBLE : View.GONE);

        MediaItem7 item = (joinData != null) ? joinData.item : null;
        DriveMember member = (joinData != null) ? joinData.status : null;

        String title = (item != null) ? item.getTitle() : null;

        // Only tablets fill the drive name view; phones get the title through updateToolbar.
        if (Utilities.isTabletResources(getResources())) {
            driveNameView.setTextString(title);
        }

        String inviterName = (member != null) ? member.getDisplayName() : null;
        inviterNameView.setTextString(inviterName);

        // A cover source is set only when at least one of the two cover URLs exists, and the
        // avatar only when the member has a user id.
        if ((item != null) && ((item.getCoverLargeUrl() != null) || (item.getCoverMediumUrl() != null))) {
            coverView.setItem(new JoinDriveCoverSource(item.getItemId(), item.getCoverMediumUrl(), item.getCoverLargeUrl()));
        }

        if ((member != null) && (member.getUserId() != null)) {
            avatarLayout.setShowRoles(false);
            avatarLayout.setUsers(Collections.singletonList(member), false);
        }

        this.updateToolbar();
    }

    private void onNavigationClick(android.view.View view) {
        dismissIfResumed();
    }

    private void onCloseButtonClick(android.view.View view) {
        dismissIfResumed();
    }

    private void onJoinClick(android.view.View view) {
        joinRequest();
    }

    private void onRetryClick(android.view.View view) {
        reloadData();
    }

    public void dismissIfResumed() {
        // Dismissing is skipped unless the fragment is resumed.
        if (!isResumed()) return;
        dismiss();
    }

    public void joinRequest() {
        // Proceeds only when the dialog is active, no join is pending, and loaded data is active.
        // The id is set and the view refreshed before the action starts, so a second tap is
        // rejected and progress shows at once.
        if (!isActive()) return;
        if (joinRequestId != null) return;
        if ((joinData == null) || !joinData.isActive) return;

        this.joinRequestId = UUID.randomUUID().toString();
        invalidate();
        EditorEvents.trackJoin();
        // Both branches pass joinRequestId, which is the key onJoinResult later looks up.
        if (hasArgument(MI_DRIVE_ID)) {
            long miDriveId = getLongArgument(MI_DRIVE_ID, Long.MIN_VALUE);
            MiDriveActions.joinDrive(getActivity(), joinRequestId, miDriveId);
        } else {
            MiDriveActions.joinDriveWithInviteKey(getActivity(), joinRequestId, joinData.lastUpdated, joinData.errorMessage);
        }
    }

    public void reloadData() {
        // Runs only while resumed. Clearing joinData first makes the next render show the loading
        // state, and the loader id and this callback object are passed back to the loader manager.
        if (!isResumed()) return;
        joinData = null;
        getLoaderManager().g(JOIN_LOADER_ID, null, this);
        invalidate();
    }
}
