/*
 * Map fragment that takes an optional initial marker position from its arguments and looks up
 * views inside its own root view. onCreate activates its own FragmentInjector around reading the
 * position and the base creation, then reactivates whichever injector was active before.
 * onViewCreated injects into the fragment once the base view exists. The Builder stores the
 * position under the same "position" key that readPositionArgument reads.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

public final class MapPositionFragment extends BaseMapFragment implements ViewContainer {

  public final FragmentInjector stateHolder = new FragmentInjector();
  public View rootView;

  public static MapPositionFragment.Builder newBuilder() {
    return new MapPositionFragment.Builder();
  }

  /**
   * Restore the position of the map.
   *
   * @param savedInstanceState the current Bundle. May be null.
   */
  private void restorePosition(Bundle savedInstanceState) {
    // The saved state is not consulted, and the position comes from the arguments each time
    // onCreate runs.
    readPositionArgument();
  }

  /**
   * Read given initial position from fragment arguments.
   */
  private void readPositionArgument() {
    Bundle args = getArguments();
    // With no arguments or no "position" key, markerPosition keeps its current value.
    if (args != null && args.containsKey("position")) {
      markerPosition = (LatLng) args.getParcelable("position");
    }
  }

  @Override
  public View findViewById(int id) {
    // Gives null before onCreateView and after onDestroyView, when rootView is unset.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // activate returns the injector that was active before, so the base onCreate runs with
    // stateHolder active and the earlier one is put back afterwards.
    FragmentInjector previous = FragmentInjector.activate(stateHolder);

    // Read before super.onCreate so markerPosition is already set while the base creation runs.
    restorePosition(savedInstanceState);
    super.onCreate(savedInstanceState);

    FragmentInjector.activate(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Dropping the root view makes findViewById return null once the view is gone.
    this.rootView = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    stateHolder.inject(this);
  }

  public static class Builder extends ArgsBuilder<Builder, BaseMapFragment> {

    public Builder setPosition(LatLng position) {
      args.putParcelable("position", position);
      return this;
    }

    public BaseMapFragment build() {
      MapPositionFragment fragment = new MapPositionFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
