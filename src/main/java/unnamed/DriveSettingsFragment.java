/*
 * Adds a delete-or-leave button to the base drive settings screen. bindViews finds the button,
 * bindListeners wires its click, refreshViews sets the toolbar and enables the button, and
 * onStateChanged picks its label from drive ownership. The button is assigned only in bindViews,
 * so the other methods depend on it having run first.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class DriveSettingsFragment extends MiDriveSettingsFragment
    implements ActionListener {

  public TextView deleteButton;

  private void onDeleteClicked(View v) {
    // The activated flag holds isDriveOwner() from onStateChanged, so the dialog gets true for a
    // member who is not the owner and false for the owner.
    showRenameDialog(!v.isActivated());
  }

  private void setupToolbar() {
    final ToolbarView form = getDataSource();
    form.setTitle(R.string.midrive_settings_title);
    form.setNavigationIcon(
        R.drawable.i_24_nav_cross, R.color.accent);
  }

  private void updateDeleteButton() {
    final boolean syncStarted = isActivityStarted();

    deleteButton.setEnabled(!syncStarted);
    // Alpha follows the enabled state set just above: 1.0 when enabled, and 0.4 while
    // isActivityStarted() is true.
    deleteButton.setAlpha(deleteButton.isEnabled() ? 1.0f : 0.4f);
  }

  @Override
  public void refreshViews() {
    super.refreshViews();
    setupToolbar();
    updateDeleteButton();
  }

  @Override
  public void bindListeners() {
    super.bindListeners();
    deleteButton.setOnClickListener(v -> onDeleteClicked(v));
  }

  @Override
  public void bindViews(View layout) {
    super.bindViews(layout);
    deleteButton = (TextView) ViewUtils.findById(layout, R.id.mi_drive_delete_button);
  }

  @Override
  public void onStateChanged(PeriodRecord state) {
    super.onStateChanged(state);

    final boolean isOwner = isDriveOwner();
    // The activated flag stores ownership so that onDeleteClicked can read it back later.
    deleteButton.setActivated(isOwner);
    deleteButton.setTextResource(
        isOwner ? R.string.midrive_settings_delete : R.string.midrive_settings_leave);
  }

  @Override
  public void onMembersClicked() {
    if (isActive()) {
      removeFromHost(
          PickerNavigation.driveCommentRoute(getDriveId()));
    }
  }

  public final MiDriveItemsTabletFragment findSettingsHost() {
    final androidx.fragment.app.Fragment hostFragment = getParentFragment();
    // Starts at the direct parent and walks upward, so the nearest matching ancestor wins. If
    // there is none, the loop ends and the exception is thrown.
    for (androidx.fragment.app.Fragment it = hostFragment; it != null; it = it.getParentFragment()) {
      if (it instanceof MiDriveItemsTabletFragment) {
        return (MiDriveItemsTabletFragment) it;
      }
    }

    throw new IllegalStateException();
  }

  @Override
  public void onActionSelected(int actionId) {
    // Only action id 3 closes the host's drawer; every other id is ignored.
    if (actionId == 3) {
      findSettingsHost().setDrawerOpened2(false);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSectionVisible(false);
  }
}
