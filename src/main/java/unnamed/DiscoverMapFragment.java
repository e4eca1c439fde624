/*
 * Shows media places on a map hosted in a child MapViewFragment, which onViewCreated looks up. On
 * first creation onViewCreated positions the map from the initialBounds argument, and on restore
 * from saved bounds. It also wires marker clicks and place selection back into this fragment.
 * onActivityCreated runs after onViewCreated and subscribes to MediaItemSetsLoader, so each new
 * set of media items replaces the map markers. Selecting a place stores it and calls invalidate,
 * and notifyListenersStart sets the toolbar title from the stored place.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.brirotix.discover.map.MapViewFragment;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

public class DiscoverMapFragment extends RoutedFragment {
    public MapViewFragment mapFragment;
    public MapItem selectedPlace;
    /**
     * Plural resources combined by buildSpan into the subtitle from a place's photo and video
     * counts.
     */
    public final SpanSpec countFormat = new SpanSpec(R.plurals.discover_count_only_photos, R.plurals.discover_count_only_videos, R.plurals.discover_count_photos_and, R.plurals.discover_count_and_videos);

    /**
     * Returns the smallest bounds containing each item's position; an empty iterable leaves the
     * builder without points, which LatLngBounds.Builder.build() rejects with an exception.
     */
    public static LatLngBounds boundsOf(Iterable<MapItem> iterable) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapItem mapItem : iterable) {
            builder.include(mapItem.getPosition());
        }
        return builder.build();
    }

    @Override // unnamed.RoutedFragment
    public void notifyListenersStart() {
        super.notifyListenersStart();
        getDataSource().setNavigationIcon(R.drawable.i_24_nav_back);
        updateTitle(this.selectedPlace);
    }

    /**
     * Returns true, marking the click as consumed, only while the fragment is active; the marker's
     * tag selects the discover route passed to removeFromHost.
     */
    public final boolean onMarkerClicked(Marker marker) {
        if (!isActive()) {
            return false;
        }
        removeFromHost(SectionRoutes.DiscoverRoutes.discoverTagRoute(MarkerLayoutHelper.getMarkerTag(marker)));
        return true;
    }

    public final void onPlaceSelected(MapItem mapItem) {
        if (!isActive()) {
            return;
        }
        this.selectedPlace = mapItem;
        invalidate();
    }

    public final void onMapCameraChanged(MediaItemSets mediaItemSets) {
        this.mapFragment.setMarkers(mediaItemSets);
    }

    public final void updateTitle(MapItem mapItem) {
        // With no place selected, the title falls back to the generic places header and the
        // subtitle is cleared.
        if (mapItem == null) {
            getDataSource().setTitle(R.string.discover_map_header_places);
            getDataSource().setSubTitle(null);
            return;
        }
        getDataSource().setTitle(FormattedText2.ofFormat(mapItem.getName()));
        int photoCount = this.selectedPlace.getPhotoCount();
        int videoCount = this.selectedPlace.getVideoCount();
        getDataSource().setSubTitle(this.countFormat.buildSpan(photoCount, videoCount));
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        MediaItemSetsLoader.observe(this, mediaItemSets -> onMapCameraChanged(mediaItemSets));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.discover_map_view, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        MapViewFragment mapViewFragment = this.mapFragment;
        // The map may not exist yet, and bounds are saved only when it reports them, so a restore
        // can find no bounds entry.
        if (mapViewFragment != null) {
            LatLngBounds latLngBoundsVisibleBounds = mapViewFragment.getVisibleBounds();
            if (latLngBoundsVisibleBounds != null) {
                bundle.putParcelable("bounds", latLngBoundsVisibleBounds);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        MapViewFragment mapViewFragment = (MapViewFragment) getChildFragmentManager().findFragmentById(R.id.discover_map_fragment);
        this.mapFragment = mapViewFragment;
        if (bundle == null) {
            mapViewFragment.showBounds((LatLngBounds) getParcelableArgument("initialBounds"), true);
        } else {
            LatLngBounds latLngBounds = (LatLngBounds) bundle.getParcelable("bounds");
            this.mapFragment.showBounds(latLngBounds, false);
        }
        this.mapFragment.setMarkerClickListener(marker -> onMarkerClicked(marker));
        this.mapFragment.setPlaceSelectedListener(mapItem -> onPlaceSelected(mapItem));
    }
}
