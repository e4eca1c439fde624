/*
 * Playlist screen that sets the base fragment's services and playlistId before the base onCreate
 * runs. It keeps the created view so that findViewById searches it. During creation,
 * lifecycleHelper is the active FragmentInjector, and the previous injector is restored
 * afterwards. onViewCreated later injects through the same helper, and a view-change event reloads
 * the content.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class PlaylistFragment extends PlaylistFragment2 implements ViewContainer, HasOnViewChangedListeners {
    public final FragmentInjector lifecycleHelper;
    public View contentView;

    public PlaylistFragment() {
        lifecycleHelper = new FragmentInjector();
    }

    @Override
    public void onViewChanged(ViewContainer event) {
        refreshContent();
    }

    public static PlaylistFragmentBuilder builder() {
        return new PlaylistFragmentBuilder();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("playlistId")) {
                // A missing key leaves playlistId at its inherited value. The key must match the
                // one the builder writes.
                playlistId = args.getLong("playlistId");
            }
        }
    }

    private void initServices(Bundle savedInstanceState) {
        FragmentInjector.registerListener(this);
        readArguments();
        nowPlayingHelper = MusicRefresher.from(getActivity());
        playlistStore = PlaylistStore.getInstance(getActivity());
        actionHandler = SettingsStore.getInstance(getActivity());
        playerState = MusicPlayerStore.getInstance(getActivity());
    }

    @Override
    public View findViewById(int id) {
        View view = contentView;
        // Null before onCreateView and after onDestroyView.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentInjector previousHelper = FragmentInjector.activate(lifecycleHelper);
        // Arguments and services are in place before super.onCreate runs.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the helper that activate returned.
        FragmentInjector.activate(previousHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown, so findViewById stops reaching the old view.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection waits until the base view setup has run.
        lifecycleHelper.inject(this);
    }

    public static class PlaylistFragmentBuilder extends ArgsBuilder<PlaylistFragmentBuilder, PlaylistFragment2> {
        public PlaylistFragmentBuilder setPlaylistId(long id) {
            args.putLong("playlistId", id);
            return this;
        }

        public PlaylistFragment2 build() {
            PlaylistFragment fragment = new PlaylistFragment();
            // The arguments go through setArguments, and readArguments reads back the same
            // "playlistId" key.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
