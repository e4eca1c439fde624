/*
 * Shows the now-playing playlist as a list fragment inside the music player. onCreate makes this
 * fragment's own FragmentInjector the active one while it registers as a listener, fetches the
 * settings and player stores and restores the "firstOpen" flag. onCreateView keeps the root view
 * so findViewById can search it. onViewCreated then injects dependencies, styles the action bar
 * and wires the navigation button to close the now-playing screen. onViewChanged rebinds the list
 * view whenever the container reports a new view.
 */
package com.brirotix.music.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.listview.ListView;

import unnamed.ArgsBuilder;
import unnamed.BasePlayerListFragment;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.MusicPlayerStore;
import unnamed.SettingsStore;
import unnamed.ViewContainer;

public final class NowPlayingPlaylistFragment extends BasePlayerListFragment implements ViewContainer, HasOnViewChangedListeners {
    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, findViewById returns
     * null.
     */
    public View rootView;
    /**
     * Made the active injector only for the span of onCreate, then used to inject this fragment
     * once its view exists.
     */
    public final FragmentInjector stateTracker = new FragmentInjector();

    public static Factory newInstance() {
        return new Factory();
    }

    private void initFragment(
            Bundle bundle) {
        // Runs before super.onCreate, so queueController, playerHolder and firstLoad are already
        // set when the base class creates itself.
        FragmentInjector.registerListener(this);
        this.queueController = SettingsStore.getInstance(getActivity());
        this.playerHolder = MusicPlayerStore.getInstance(getActivity());
        restoreState(bundle);
    }

    /**
     * Requires the host activity to be a MusicPlayerActivity; any other host throws
     * ClassCastException on the cast.
     */
    private void onNavigationClick(View view) {
        ((MusicPlayerActivity) getActivity()).dismissNowPlaying();
    }

    private void restoreState(
            Bundle bundle) {
        // A null bundle means a fresh start, so firstLoad keeps the value it already has.
        if (bundle == null) {
            return;
        }
        this.firstLoad = bundle.getBoolean("firstOpen");
    }

    @Override
    public void onViewChanged(ViewContainer viewContainer) {
        // Looks the list up through the given container, not through rootView, so a replaced view
        // is picked up before setupList runs.
        this.listView = (ListView) viewContainer.findViewById(R.id.media_list);
        setupList();
    }

    @Override
    public View findViewById(int i) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Make this fragment's injector current while creating, then restore the previous one
        FragmentInjector enter = FragmentInjector.activate(this.stateTracker);
        initFragment(bundle);
        super.onCreate(bundle);
        // enter holds whichever injector was active before onCreate, so re-activating it closes
        // this fragment's scope.
        FragmentInjector.activate(enter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The base class may build the view itself; the playlist layout is inflated only when it
        // returns null.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.now_playing_playlist, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups made during teardown already see no view.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written under the same key that restoreState reads back.
        bundle.putBoolean("firstOpen", this.firstLoad);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Injection comes after super.onViewCreated so the views it targets already exist.
        this.stateTracker.inject(this);
        setPageStyle((ActionBar) findViewById(R.id.action_bar));
        getDataSource().setNavigationBtnClickListener(view1 -> onNavigationClick(view1));
    }

    /**
     * Builder whose create applies the arguments collected in args to a new fragment.
     */
    public static class Factory extends ArgsBuilder<Factory, BasePlayerListFragment> {
        public BasePlayerListFragment create() {
            NowPlayingPlaylistFragment nowPlayingPlaylistFragment = new NowPlayingPlaylistFragment();
            nowPlayingPlaylistFragment.setArguments(this.args);
            return nowPlayingPlaylistFragment;
        }
    }
}
