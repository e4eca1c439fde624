/*
 * Google Maps fragment for the discover map that forwards marker taps and place selection to
 * listeners and frames requested bounds. A camera move needs three things that can arrive in any
 * order: the map from getMapAsync in onCreate, a showBounds call whose own getMapAsync sets
 * mapReady, and the first global layout, which sets layoutReady. Each arrival calls
 * tryApplyBounds, which acts only when all three are in and the fragment is resumed. After the
 * move it waits for the next camera idle to refresh markers through MarkerLayoutHelper, which is
 * cancelled in onStop.
 */
package com.brirotix.discover.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.brirotix.orbic.R;

import unnamed.Consumer2;
import unnamed.MapItem;
import unnamed.MarkerLayoutHelper;
import unnamed.MediaItemSets;

public class MapViewFragment extends SupportMapFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    public GoogleMap googleMap;
    public MarkerLayoutHelper markerManager;
    public Consumer2<MapItem> placeSelectedListener;
    /**
     * Read only in onMapReady, so setMarkerClickListener has to be called before the map arrives
     * to take effect.
     */
    public GoogleMap.OnMarkerClickListener markerClickListener;
    public LatLngBounds pendingBounds;
    public int pendingBoundsPadding;
    public boolean mapReady = false;
    public boolean layoutReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this::onMapReady);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The helper reports selections through notifyPlaceSelected, so the listener can be set or
        // replaced after the helper exists.
        markerManager = new MarkerLayoutHelper(getContext(), this::notifyPlaceSelected);
        return rootView;
    }

    @Override
    public void onGlobalLayout() {
        layoutReady = true;
        tryApplyBounds();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        markerManager.cancelAll();
    }

    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        markerManager.setMap(googleMap);
        googleMap.setOnMarkerClickListener(markerClickListener);
    }

    public final void notifyPlaceSelected(MapItem placeInfo) {
        Consumer2<MapItem> listener = placeSelectedListener;
        if (listener != null) {
            listener.accept(placeInfo);
        }
    }

    public void setMarkers(MediaItemSets placesContainer) {
        markerManager.setClusterData(placesContainer);
    }

    public void setPlaceSelectedListener(Consumer2<MapItem> listener) {
        placeSelectedListener = listener;
    }

    public void showBounds(LatLngBounds bounds, boolean applyMargin) {
        // newLatLngBounds applies the padding on every side. For example, a 48 px marker height
        // leaves 48 px around the bounds; with applyMargin false the bounds fit edge to edge.
        int margin = applyMargin ? getResources().getDimensionPixelSize(R.dimen.discover_map_marker_height) : 0;
        pendingBounds = bounds;
        pendingBoundsPadding = margin;
        getMapAsync(this::onMapReadyForBounds);
    }

    public final void onMapReadyForBounds(GoogleMap googleMap) {
        mapReady = true;
        tryApplyBounds();
    }

    // Moves the camera only once the map, the bounds request and the layout are all ready.
    public final void tryApplyBounds() {
        if (isResumed() && googleMap != null && mapReady && layoutReady) {
            View view = getView();
            if (view != null) {
                // Removing the layout listener after the first move stops later layouts from
                // moving the camera. layoutReady stays true, so a later showBounds still moves the
                // camera once its map callback fires.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(pendingBounds, pendingBoundsPadding);
            googleMap.moveCamera(update);
            googleMap.setOnCameraIdleListener(this::onCameraIdle);
        }
    }

    public final void onCameraIdle() {
        markerManager.update();
        // Clearing the listener limits the marker refresh to one run per bounds move instead of
        // one on every later pan.
        googleMap.setOnCameraIdleListener(null);
    }

    /**
     * Returns null until onMapReady has stored the map.
     */
    public LatLngBounds getVisibleBounds() {
        LatLngBounds bounds = null;
        if (googleMap != null) {
            Projection projection = googleMap.getProjection();
            VisibleRegion region = projection.getVisibleRegion();
            bounds = region.latLngBounds;
        }
        return bounds;
    }

    public void setMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }
}
