package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the places (tags with coordinates) into map markers for a MapEventListener: one
 * MapClusterItem per place, the selected tag's one marked and handed on apart. Each map screen's
 * camera, keyed by its selected tag, is kept for the process, so a map shown again opens where it
 * was left; reset forgets it.
 */
public final class ClusterPresenter {
    public static final Map<Long, CameraPosition> savedPositions = new HashMap<>();

    public final Long selectedTagId;
    public MapEventListener view;
    public List<MapClusterItem> items = Collections.emptyList();
    public MapClusterItem markedItem;
    public float maxZoom;

    public ClusterPresenter(Long selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    public static ClusterPresenter create(Long selectedTagId) {
        return new ClusterPresenter(selectedTagId);
    }

    public static void reset(Long tagId) {
        savedPositions.remove(tagId);
    }

    /** Tags without coordinates have no place on the map and are left out. */
    public void setItems(List<Tag> tags) {
        List<MapClusterItem> places = new ArrayList<>();
        MapClusterItem marked = null;
        for (Tag tag : tags) {
            if (!tag.hasCoordinates()) {
                continue;
            }
            boolean selected = tag.getIdValue() != null && tag.getIdValue().equals(selectedTagId);
            MapClusterItem item = new MapClusterItem(new LatLng(tag.getLatitudeValue(), tag.getLongitudeValue()),
                    tag.getNameValue(), tag.getItemsCountValue(), Collections.singleton(tag.getIdValue()), selected);
            if (selected) {
                marked = item;
            } else {
                places.add(item);
            }
        }
        items = places;
        markedItem = marked;
        if (view != null) {
            view.onMarkersSelected(items, markedItem);
        }
    }

    /** Moves the camera to where this screen's map was left, then shows the markers known so far. */
    public void attachView(MapEventListener view) {
        this.view = view;
        CameraPosition saved = savedPositions.get(selectedTagId);
        if (saved != null) {
            view.onCameraMoved(saved.target, saved.zoom);
        }
        view.onMarkersSelected(items, markedItem);
    }

    public void saveCameraPosition(CameraPosition position) {
        savedPositions.put(selectedTagId, position);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void release() {
        view = null;
    }
}
