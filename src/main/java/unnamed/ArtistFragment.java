/*
 * Concrete fragment that supplies arguments, shared stores and view lookup to
 * AbstractArtistFragment. Builder puts the artist name in an arguments bundle, and onCreate reads
 * it back into artistId and fills the store fields while this fragment's FragmentInjector is
 * active. onCreateView keeps the returned root view so findViewById can search it, onDestroyView
 * drops it, and onViewCreated hands the fragment to the injector. onViewChanged refreshes the
 * content.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ArtistFragment extends AbstractArtistFragment
    implements ViewContainer, HasOnViewChangedListeners {
  public View rootView;

  public final FragmentInjector viewLifecycle = new FragmentInjector();

  private void loadArguments() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey("artistName")) {
        // The key is written by Builder.artistName. Without it, artistId keeps whatever value it
        // already had.
        artistId = args_.getString("artistName");
      }
    }
  }

  @Override
  public void onViewChanged(ViewContainer container) {
    refreshContent();
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView has run and after onDestroyView, because no root view is
    // held then.
    return (rootView == null) ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this fragment's injector current while creating, then restore the previous one
    FragmentInjector previousInjector = FragmentInjector.activate(viewLifecycle);
    // Runs before super.onCreate, so artistId and the store fields are already set when the
    // parent's onCreate runs.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    FragmentInjector.activate(previousInjector);
  }

  private void injectDependencies(Bundle savedInstanceState) {
    FragmentInjector.registerListener(this);
    loadArguments();
    {
      offlineHelper =
          MusicRefresher.from(getActivity());
      playbackController =
          SettingsStore.getInstance(getActivity());
      playerQueue =
          MusicPlayerStore.getInstance(getActivity());
      artistStore =
          ArtistStore.getInstance(getActivity());
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return rootView = super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Clearing the reference lets the destroyed view be released, and findViewById returns null
    // from here on.
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewLifecycle.inject(this);
  }

  public static ArtistFragment.Builder newBuilder() {
    return new ArtistFragment.Builder();
  }

  public static class Builder
      extends
      ArgsBuilder<ArtistFragment.Builder, AbstractArtistFragment> {
    public ArtistFragment.Builder artistName(String artistName) {
      args.putString("artistName", artistName);
      return this;
    }

    /**
     * The bundle filled by artistName becomes the new fragment's arguments, which loadArguments
     * reads during onCreate.
     */
    public AbstractArtistFragment build() {
      ArtistFragment fragment = new ArtistFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
