/*
 * Invite step of a creation flow. It inflates its own layout and wires the next button. On click,
 * it sends invites, tracks the view, and passes a FlowSteps entry built from the host's suggestion
 * title to removeFromHost. The host activity must be a FlowCreateMiDriveActivity, or the cast in
 * goToNextStep fails.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.midrive.list.suggestion.createflow.FlowCreateMiDriveActivity;
import com.brirotix.orbic.R;

public final class FlowInvitePagerFragment extends MiDriveInvitePagerFragment implements DiscoverTextProvider {

  public View nextButton;

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.flow_mi_drive_pager, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // bindViews must run before setupListeners, because setupListeners dereferences nextButton.
    bindViews(view);
    setupListeners();
  }

  @Override
  public String getTitle(Resources res) {
    return res.getString(R.string.flow_invite_friends);
  }

  @Override
  public String getDescription(Resources res) {
    // 2 and 3 fill the format arguments of the description string.
    return res.getString(R.string.flow_description, 2, 3);
  }

  private void setupListeners() {
    nextButton.setOnClickListener(this::onNextClicked);
  }

  private void bindViews(View view) {
      nextButton = ViewFinder2.find(view, R.id.flow_next_btn);
  }

  private void onNextClicked(View view) {
    goToNextStep();
  }

  private void goToNextStep() {
    // An inactive fragment ignores the click. If the suggestion is null, that is logged after
    // invites were already sent and tracked, and the step then stops without leaving the host.
    if (!isActive()) return;
    sendInvites();
    Analytics.trackInviteViewed();
    FlowCreateMiDriveActivity activity = (FlowCreateMiDriveActivity) getActivity();
    MediaItem7 location = activity.getSuggestionItem();
    if (location == null) {
      Logger3.error("FlowInvitePagerFragment", "suggestion is null");
      return;
    }
    removeFromHost(FlowSteps.create(
      getMiDriveId(),
      Keys.get(),
            location.getTitle()
    ));
  }

  @Override
  public void updateActionBar() {
    ToolbarView dataSource = getDataSource();
    dataSource.setTabNames(emailTabName, smsTabName);
    dataSource.setTabIds(R.id.tab_drive_invite_email, R.id.tab_drive_invite_sms);
    dataSource.setTabsVisible(true);
    dataSource.setNavigationBtnClickListener(this::onNavigationClicked);
  }

  public final void onNavigationClicked(View view) {
    isHostReady();
  }

}
