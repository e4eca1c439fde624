/*
 * Gives sidebar screens default overlay and back-press behaviour, and passes animation calls to a
 * FloatingButtonAnimator that is attached to the activity in onActivityCreated.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.ui.components.actions.ActionsDialog;
import com.brirotix.ui.sidebar.SidebarActivity;

/**
 * Base fragment for screens hosted in the sidebar activity.
 */
@Deprecated
public abstract class SidebarBaseFragment extends BriroTixFragment implements OverlayController {
  public final FloatingButtonAnimator dialogHelper = new FloatingButtonAnimator();
  public ActionsDialog actionMenu;

  @Override
  public void close() {
    dialogHelper.fadeInIfReady();
  }

  @Override
  public SidebarActivity getSidebarActivity() {
    return (SidebarActivity) getActivity();
  }

  public void onPrepareContent() {
  }

  /**
   * Runs the onPrepareContent hook, which is empty by default.
   */
  public void refreshContent() {
    onPrepareContent();
  }

  public ActionsDialog getActionMenu() {
    return actionMenu;
  }

  @Override
  public void setLoading(boolean value) {
    dialogHelper.scaleDownIfReady(value);
  }

  public boolean allowsBackNavigation() {
    return true;
  }

  public boolean consumesBackPress() {
    return false;
  }

  /**
   * Also drops the action menu reference, so a later back press no longer finds it.
   */
  @Override
  public void refresh2() {
    dialogHelper.scaleUpIfReady();
    if (actionMenu != null) {
      actionMenu = null;
    }
  }

  @Override
  public boolean isInside(View v) {
    return false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // requireActivity throws if the fragment has no activity at this point.
    dialogHelper.attach(requireActivity());
  }

  /**
   * On back press, an open action menu is dismissed and cleared. The answer then comes from
   * consumesBackPress, which is false unless overridden.
   */
  @Override
  public boolean isChildTransitioning() {
    if (getActionMenu() != null) {
      getActionMenu().dismiss();
      refresh2();
    }
    return consumesBackPress();
  }
}
