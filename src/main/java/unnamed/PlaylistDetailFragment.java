/*
 * Playlist detail screen built on MusicLandingFragment2 that keeps its root view so that views can
 * be looked up through the ViewContainer interface. onCreate activates its own FragmentInjector,
 * fetches the playlist, player, refresher and settings objects, and restores the shown and
 * selected playlist ids from the saved bundle. It then puts the previous injector back.
 * onViewChanged binds the detail, separator and placeholder views and builds the adapter. After
 * the view is created, the fragment's injector is run on it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public final class PlaylistDetailFragment extends MusicLandingFragment2 implements ViewContainer, HasOnViewChangedListeners {
    @Nullable
    public View rootView;
    public final FragmentInjector fragmentTracer = new FragmentInjector();

    @Override
    public void onViewChanged(ViewContainer viewContainer) {
        this.contentView = viewContainer.findViewById(com.brirotix.orbic.R.id.music_landing_detail);
        this.footerView = viewContainer.findViewById(com.brirotix.orbic.R.id.music_landing_separator);
        this.placeholderView = viewContainer.findViewById(com.brirotix.orbic.R.id.music_landing_detail_placeholder);
        initAdapter();
    }

    @Nullable
    @Override
    public View findViewById(int i) {
        // rootView is null before onCreateView and after onDestroyView, so lookups outside the
        // view's lifetime return null.
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    private void initDependencies(Bundle bundle) {
        FragmentInjector.registerListener(this);
        this.viewModel = PlaylistStore.getInstance(getActivity());
        this.playerState = MusicPlayerStore.getInstance(getActivity());
        this.refresher = MusicRefresher.from(getActivity());
        this.navigator = SettingsStore.getInstance(getActivity());
        restoreSelection(bundle);
    }

    private void restoreSelection(Bundle bundle) {
        if (bundle != null) {
            // These keys must match the ones written in onSaveInstanceState.
            this.renderedId = bundle.getLong("detailPlaylistId");
            this.selectedId = bundle.getLong("selectedPlaylistId");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The fragment's own injector is active only while the dependencies and the superclass
        // onCreate run; the one returned here is restored afterwards.
        FragmentInjector previousInjector = FragmentInjector.activate(this.fragmentTracer);
        initDependencies(bundle);
        super.onCreate(bundle);
        FragmentInjector.activate(previousInjector);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        // rootView is cleared before the superclass tears the view down, so findViewById stops
        // returning stale views.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("detailPlaylistId", this.renderedId);
        bundle.putLong("selectedPlaylistId", this.selectedId);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This runs after super.onViewCreated, when rootView is already stored, so lookups through
        // findViewById can succeed.
        this.fragmentTracer.inject(this);
    }
}
