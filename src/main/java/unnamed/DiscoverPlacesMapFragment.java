/*
 * Shows tags as clustered markers on a Google map. onStart creates a ClusterPresenter for the tag
 * id taken from the arguments. It then waits for the map asynchronously, configures it, and
 * attaches this fragment as the presenter's view. The MapEventListener callbacks onMarkersSelected
 * and onCameraMoved then update the markers and the camera, with clusterItems recording what
 * clusterManager already holds so that only changes are pushed. Tapping an unmarked item opens the
 * tag items screen through the result launcher, tapping a cluster zooms to it, and onStop saves
 * the camera position and releases the presenter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.brirotix.app.AppActivity;
import com.brirotix.discover.tagitems.TabletDiscoverTagItemsActivity;
import com.brirotix.orbic.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Displays places on a map using {@link MapClusterItem}s.
 */
public class DiscoverPlacesMapFragment extends BaseFragment5 implements MapEventListener {

    /**
     * Argument key for the selected tag; when it is absent, getSelectedTagId returns null.
     */
    private static final String KEY_SELECTED_TAG_ID = "selectedTagId";

    public ClusterPresenter mapPresenter;
    public SupportMapFragment mapFragment;
    public GoogleMap map;
    public ClusterManager<MapClusterItem> clusterManager;
    /**
     * Mirrors the items currently added to clusterManager, so onMarkersSelected can work out what
     * changed.
     */
    public Set<MapClusterItem> clusterItems = Collections.emptySet();

    // Launches the tag items screen; when it returns, ensureLoggedIn() runs
    public final he<Intent> result =
            ActivityResultHelper.Companion.registerFragmentResult(this, this::onIntentResult);

    public DiscoverPlacesMapFragment() {

    }

    /**
     * Creates a new fragment.
     *
     * @param selectedTagId The previously selected Tag.
     * @return the fragment.
     */
    public static DiscoverPlacesMapFragment newInstance(Long selectedTagId) {
        final DiscoverPlacesMapFragment fragment = new DiscoverPlacesMapFragment();
        // A null id leaves the fragment without arguments at all.
        if (selectedTagId != null) {
            final Bundle args = new Bundle();
            args.putLong(KEY_SELECTED_TAG_ID, selectedTagId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * The query is ignored; only the tag list is forwarded.
     */
    public void onTagsChanged(List<Tag> tags, OptionalText query) {
        updateTags(tags);
    }

    public void updateTags(List<Tag> tags) {
        // The presenter exists only from onStart on, so tags that arrive earlier are dropped.
        if (mapPresenter != null) {
            mapPresenter.setItems(tags);
        }
    }

    public final Set<MapClusterItem> buildClusterSet(
            List<MapClusterItem> addedElements, MapClusterItem placeholder) {
        // The set removes duplicate items, and the placeholder is added when it is present.
        final Set<MapClusterItem> clusterItemSet = new HashSet<>(addedElements);
        if (placeholder != null) {
            clusterItemSet.add(placeholder);
        }
        return clusterItemSet;
    }

    @Override
    public void onMarkersSelected(List<MapClusterItem> tags, MapClusterItem placeholder) {
        // Diffs the new items against the rendered ones. With rendered {A,B} and new {B,C}, the
        // kept set is {B}: 2-1>0 counts as a removal, so everything is cleared and {B,C} is
        // re-added. With rendered {A} and new {A,C}, only the addition holds, so just {C} is
        // added. Equal sets change nothing.
        final Set<MapClusterItem> newClusterItems = buildClusterSet(tags, placeholder);
        final HashSet<MapClusterItem> alreadyRenderedItems = new HashSet<>(clusterItems);
        alreadyRenderedItems.retainAll(newClusterItems);

        final boolean isRemoved = clusterItems.size() - alreadyRenderedItems.size() > 0;
        final boolean isAdded = newClusterItems.size() - alreadyRenderedItems.size() > 0;

        // Any removal clears every marker, and newClusterItems stays whole in this branch, so the
        // full new set is re-added.
        if (isRemoved) {
            clusterManager.clearItems();
        } else if (isAdded) {
            newClusterItems.removeAll(alreadyRenderedItems);
        }

        if (isAdded || isRemoved) {
            // Rebuilt rather than taken from newClusterItems, because in the add-only branch that
            // set was trimmed down to the difference.
            this.clusterItems = buildClusterSet(tags, placeholder);
            clusterManager.addItems(newClusterItems);
            clusterManager.cluster();
        }
    }

    @Override
    public void onCameraMoved(LatLng position, float zoom) {
        // Moves the camera at once, without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.f_discover_places_map, container, false);
        view.findViewById(R.id.touch_event_interceptor)
                .setOnTouchListener(new MapTouchListener());
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.discover_places_map_fragment);
        // Dropping the manager makes setupMap build a new one for this view's map, and
        // clusterItems is emptied to match.
        clusterManager = null;
        clusterItems = Collections.emptySet();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new presenter is created on every start and released in onStop.
        mapPresenter = ClusterPresenter.create(getSelectedTagId());
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                setupMap(googleMap);
                // Attached only after setupMap, so callbacks find map and clusterManager already
                // set.
                mapPresenter.attachView(DiscoverPlacesMapFragment.this);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // map is still null if the fragment stops before the map is ready; only then is no
        // position saved.
        if (map != null) {
            mapPresenter.saveCameraPosition(getCameraPosition());
        }
        mapPresenter.release();
    }

    public CameraPosition getCameraPosition() {
        // Requires map, which setupMap sets.
        return map.getCameraPosition();
    }

    public final Long getSelectedTagId() {
        final Bundle args = getArguments();
        // Returns null when there are no arguments or the key is missing.
        return args != null && args.containsKey(KEY_SELECTED_TAG_ID)
                ? args.getLong(KEY_SELECTED_TAG_ID) : null;
    }

    public final void setupMap(GoogleMap googleMap) {
        final UiSettings settings = googleMap.getUiSettings();
        // All gestures are enabled first and then rotate and tilt are turned off; the reverse
        // order would turn them back on.
        settings.setAllGesturesEnabled(true);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(true);

        // Keeps the existing manager if the map becomes ready again while the same view lives.
        if (clusterManager == null) {
            final ClickHandler clickHandler = new ClickHandler();
            clusterManager = new ClusterManager<>(getContext(), googleMap);
            clusterManager.setRenderer(
                    new ClusterMarkerRenderer(getContext(), googleMap, clusterManager));

            clusterManager.setOnClusterClickListener(clickHandler);
            clusterManager.setOnClusterItemClickListener(clickHandler);

            // The cluster manager takes the camera-idle, info-window and marker-click events, so
            // it reclusters and passes item and cluster clicks on to ClickHandler.
            googleMap.setOnCameraIdleListener(clusterManager);
            googleMap.setOnInfoWindowClickListener(clusterManager);
            googleMap.setOnMarkerClickListener(clusterManager);
        }

        mapPresenter.setMaxZoom(googleMap.getMaxZoomLevel());

        // map is set only after configuration, so onStop and getCameraPosition see a ready map.
        this.map = googleMap;
        if (getView() != null) {
            // The animation runs on the root view and is skipped once the view is gone.
            AnimationUtils2.fadeOutAndShrink(getView()).start();
        }
    }

    private UnitValue onIntentResult(UpdateResult it) {
        ensureLoggedIn();
        return UnitValue.INSTANCE;
    }

    private void ensureLoggedIn() {
        // Assumes the host activity is an AppActivity; nothing runs while it reports that an
        // instance is being restored.
        final boolean wasRestored = ((AppActivity) (getActivity())).isRestoringInstance();
        if (!wasRestored) {
            EventTracker.observeSettings().get(Keys.getKey()).execute();
        }
    }

    public class ClickHandler implements ClusterManager.OnClusterClickListener<MapClusterItem>,
            ClusterManager.OnClusterItemClickListener<MapClusterItem> {

        @Override
        public boolean onClusterItemClick(MapClusterItem item) {
            final Context context = getContext();
            // Returning false leaves marked items, or clicks on a detached fragment, to the
            // default marker handling.
            if (item.isMarked() || context == null) {
                return false;
            }

            final Intent intent =
                    TabletDiscoverTagItemsActivity.newIntent(context, item.getTagId());
            result.a(intent);
            return true;
        }

        @Override
        public boolean onClusterClick(Cluster<MapClusterItem> cluster) {
            // The target and zoom come from ClusterUtils for this cluster, and returning true
            // consumes the click.
            final CameraPosition position = ClusterUtils.getCameraPosition(map, cluster);
            onCameraMoved(position.target, position.zoom);
            return true;
        }
    }

    public static class MapTouchListener implements View.OnTouchListener {

        /**
         * Prevents parent scrolling when user actually tries to move the map
         *
         * @param view the view.
         * @return always false.
         */
        public final boolean requestDisallowOnTouch(View view) {
            final ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN stops ancestors from intercepting and returns false, so the event stays
            // unconsumed; every other action returns true.
            return event.getAction() != MotionEvent.ACTION_DOWN || requestDisallowOnTouch(v);
        }
    }
}
