/*
 * Error screen shown when opening a shared link fails. Its layout depends on two arguments:
 * share_item_link_failed when not thisDay, this_day_link_failed for thisDay with access, and the
 * placeholder for thisDay without access. Both retry views are wired only in the first two layouts
 * and ask the hosting ShareLinkInterceptActivity to reload the shared data. The fragment also
 * hides that activity's bottom bar.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.sharing.openlink.ShareLinkInterceptActivity;

public class ShareLinkFailedFragment extends RoutedFragment {

  /**
   * One listener is shared by both retry views.
   */
  public View.OnClickListener clickListener = this::onRetryClicked;

  /**
   * The other methods read these arguments without a null check, so instances must come from here.
   */
  public static ShareLinkFailedFragment newInstance(boolean thisDay, boolean hasAccess) {
    Bundle args = new Bundle();
    args.putBoolean("thisDay", thisDay);
    args.putBoolean("hasAccess", hasAccess);

    ShareLinkFailedFragment fragment = new ShareLinkFailedFragment();
    fragment.setArguments(args);

    return fragment;
  }

  private ShareLinkInterceptActivity getShareActivity() {
    // The cast assumes the host is ShareLinkInterceptActivity; any other host throws
    // ClassCastException.
    return (ShareLinkInterceptActivity) getActivity();
  }

  private void onRetryClicked(View sender) {
    getShareActivity().reloadSharedData();
  }

  @Override
  public void notifyListenersStart() {
    super.notifyListenersStart();
    ToolbarView toolbar = getDataSource();
    // The this-day variant passes 0 rather than the shared-items title.
    toolbar.setTitle(getArguments().getBoolean("thisDay") ? 0 : R.string.shared_items_title);
    toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    boolean thisDay = getArguments().getBoolean("thisDay");
    boolean hasAccess = getArguments().getBoolean("hasAccess");
    if (!thisDay) {
      return inflater.inflate(R.layout.share_item_link_failed, container, false);
    }
    else if (hasAccess) {
      return inflater.inflate(R.layout.this_day_link_failed, container, false);
    }
    // no access
    else {
      return inflater.inflate(R.layout.placeholder_this_day_link, container, false);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    boolean thisDay = getArguments().getBoolean("thisDay");
    boolean hasAccess = getArguments().getBoolean("hasAccess");
    // The placeholder layout gets no retry wiring, matching the no-access branch in onCreateView.
    if (!thisDay || hasAccess) {
      view.findViewById(R.id.tryAgain).setOnClickListener(clickListener);
      view.findViewById(R.id.tryAgainButton).setOnClickListener(clickListener);
    }
    getShareActivity().getBottomBar().setVisibility(View.GONE);
  }
}
