/*
 * Callbacks for selecting clustered map markers and for camera moves.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface MapEventListener {
    void onMarkersSelected(List<MapClusterItem> items, MapClusterItem selectedItem);

    void onCameraMoved(LatLng target, float zoom);
}
