/*
 * Keeps Google Map markers in step with the camera for a set of clustered media items. Each update
 * picks a page-size bucket from the zoom and pads the visible region. It then rebuilds the ids to
 * show, creates a MarkerHolder for each new id and destroys holders whose ids dropped out. Last,
 * it reports the item nearest the center to the listener. Each MarkerHolder renders its image on
 * background tasks and adds its marker to the map once the icon is ready. Nothing happens until
 * both setMap and setClusterData have supplied a value.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Pair;
import android.util.SparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brirotix.discover.map.MarkerView;
import com.brirotix.orbic.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MarkerLayoutHelper {
    
    private static final String TAG = "MarkerLayoutHelper";

    public final int markerWidth;
    public final int markerHeight;
    public final float anchorV;

    /**
     * Page sizes; findNearestItem looks up the current bucket's index in this list.
     */
    public final List<Integer> zoomLevels;

    /**
     * Degrees of latitude and of longitude within which two items count as the same spot in
     * MarkerCandidates.
     */
    public final float epsilon;

    public final Context context;

    /**
     * Null until setMap; update does nothing while it is null.
     */
    public GoogleMap map;

    /**
     * This and the next two fields are written by update before the holders are rebuilt, then read
     * there and by the inner classes.
     */
    public MediaItemSets clusterData;
    public int zoomBucket;
    public LatLngBounds visibleBounds;

    /**
     * Last item passed to the listener. It is compared by reference, so the listener fires only on
     * a change, including a change to or from null.
     */
    public MapItem lastSelected;

    public Consumer2<MapItem> listener;

    /**
     * Live marker holders keyed by item id, created in refreshHolders and destroyed in
     * removeStaleHolders.
     */
    public LiveValue<MarkerHolder> holders = new LiveValue<>();

    public MarkerLayoutHelper(final Context context, final Consumer2<MapItem> listener) {
        this.context = context;
        this.listener = listener;
        markerWidth = context.getResources().getDimensionPixelSize(R.dimen.discover_map_marker_width);
        markerHeight = context.getResources().getDimensionPixelSize(R.dimen.discover_map_marker_height);
        int markerFooter = context.getResources().getDimensionPixelSize(R.dimen.discover_map_marker_bottom_margin);
        // Vertical anchor as a fraction of the marker height, so the point just above the bottom
        // margin sits on the item's position; e.g. a 100 px marker with a 10 px margin gives 0.9.
        anchorV = ((float) (markerHeight - markerFooter)) / ((float) markerHeight);
        epsilon = (float) 1e-5;
        zoomLevels = PageSizeOptions.pageSizes();
    }

    // Maps the current zoom onto one of eight page-size buckets.
    public final int computeZoomBucket() {
        float min = map.getMinZoomLevel();
        float max = map.getMaxZoomLevel();
        float step = (max - min) / 8.0f;
        // Zoom as a count of steps above the minimum; e.g. min 2 and max 21 give a step of 2.375,
        // and zoom 10 gives 3.37, which rounds to index 3 and bucket 70.
        float v = (map.getCameraPosition().zoom - min) / step;
        int index = Math.round(v);
        switch (index) {
            case 0:
                return 20;
            case 1:
                return 50;
            case 2:
                return 60;
            case 3:
                return 70;
            case 4:
                return 80;
            case 5:
                return 90;
            case 6:
                return 100;
            // Index 7 and above, including the maximum zoom at index 8, fall to 200.
            default:
                return 200;
        }
    }

    // Visible region padded on every side by a tenth of its latitude span.
    public final LatLngBounds expandedBounds(Projection projection) {
        LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude + latSpan * 0.1;
        double swLat = bounds.southwest.longitude - latSpan * 0.1;
        LatLng sw = new LatLng(bounds.southwest.latitude - latSpan * 0.1, swLat);
        LatLng ne = new LatLng(bounds.northeast.latitude + latSpan * 0.1, lngSpan);
        return new LatLngBounds(sw, ne);
    }

    /**
     * Stops the background work of every holder without removing holders or their markers.
     */
    public void cancelAll() {
        for (int i = 0; i < holders.size(); i++) {
            long id = holders.keyAt(i);
            MarkerHolder holder = holders.get(id);
            holder.cancelTasks();
        }
    }

    /**
     * Destroys each holder whose id is not among the candidates. Ids are gathered first and
     * removed only after the scan, so the scan reads holders unchanged.
     */
    public final void removeStaleHolders(MarkerCandidates candidates) {
        Set<Long> identifiersToRemove = new HashSet<>();
        for (int i = 0; i < holders.size(); i++) {
            Long id = holders.keyAt(i);
            if (!candidates.containsId(id)) {
                MarkerHolder holder = holders.get(id);
                holder.destroy();
                identifiersToRemove.add(id);
            }
        }
        for (Long id : identifiersToRemove) {
            holders.remove(id);
        }
    }

    /**
     * Relayouts at once, so markers follow the new data without waiting for a camera move.
     */
    public void setClusterData(MediaItemSets clusterData) {
        this.clusterData = clusterData;
        this.update();
    }

    /**
     * Lays out for the new map first, then reruns update on every camera move.
     */
    public void setMap(GoogleMap value) {
        map = value;
        this.update();
        map.setOnCameraMoveListener(this::update);
    }

    public void update() {
        if (map == null || clusterData == null)
            return;
        // The bucket and the padded bounds must be set before refreshHolders and findNearestItem,
        // which both read them.
        zoomBucket = computeZoomBucket();
        visibleBounds = expandedBounds(map.getProjection());
        refreshHolders();
        MapItem nearest = findNearestItem();
        if (lastSelected != nearest) {
            lastSelected = nearest;
            listener.accept(lastSelected);
        }
    }

    /**
     * Looks for an item near the center of the padded bounds, within half their north-south span,
     * and returns null at the lowest bucket (20).
     */
    public final MapItem findNearestItem() {
        if (zoomBucket == 20)
            return null;

        List<MapItem> items = clusterData.listsById.get(zoomBucket);
        LatLng centerLatLng = visibleBounds.getCenter();
        float[] distanceBetweenArr = new float[1];
        // Distance along a meridian between the north and south edges. Half of it is the search
        // radius, so items beyond a circle reaching the top and bottom edges are ignored.
        Location.distanceBetween(visibleBounds.northeast.latitude, 0.0, visibleBounds.southwest.latitude, 0.0, distanceBetweenArr);
        float closestDistance = distanceBetweenArr[0] / 2f;

        SparseArray<Pair<Float, MapItem>> distances = new SparseArray<>();
        for (MapItem item : items) {
            Location.distanceBetween(centerLatLng.latitude, centerLatLng.longitude, item.getLatitude(), item.getLongitude(), distanceBetweenArr);

            int listPosition = item.getListPosition();

            // Keeps one entry per list position: the closest item found so far inside the radius.
            Pair<Float, MapItem> entry = distances.get(listPosition);
            if ((entry == null || distanceBetweenArr[0] < entry.first) && distanceBetweenArr[0] < closestDistance)
                distances.put(listPosition, new Pair<>(distanceBetweenArr[0], item));
        }

        // Entries are read by index in the SparseArray, whose keys are sorted. The walk starts one
        // below the bucket's index in zoomLevels; a bucket absent from zoomLevels gives -2, so the
        // loop is skipped and null returned.
        int position = zoomLevels.indexOf(zoomBucket) - 1;
        while (position >= 0) {
            // An index past the last entry ends the search with null rather than stepping down.
            if (position >= distances.size())
                return null;

            int markerListPosition = distances.keyAt(position);
            Pair<Float, MapItem> entry = distances.get(markerListPosition);
            if (entry != null)
                return entry.second;

            --position;
        }

        return null;
    }

    /**
     * Works out which items of one bucket get a marker: in-bounds items with a positive count,
     * thinned so one item remains at each spot.
     */
    public class MarkerCandidates {

        /**
         * LinkedList so overlapsExisting can drop entries through its iterator while scanning.
         */
        public final List<Long> visibleIds = new LinkedList<>();

        public final LiveValue<MapItem> itemMap;
        public final List<MapItem> items;

        /**
         * Both lookups are keyed by the page-size bucket; ids come from items and are resolved
         * through itemMap.
         */
        public MarkerCandidates(MediaItemSets sets, int zoomBucket) {
            itemMap = sets.observablesById.get(zoomBucket);
            items = sets.listsById.get(zoomBucket);
        }

        public static void rebuild(MarkerCandidates candidates) {
            candidates.collectVisibleIds();
        }

        /**
         * Walks items in list order. A later item at the same spot replaces earlier ones with a
         * lower list position, and it is dropped if an earlier one has a higher or equal position.
         */
        public final void collectVisibleIds() {
            visibleIds.clear();
            for (MapItem item : items) {
                if (!isAllowed(item) || item.getCount() <= 0)
                    continue;

                if (!overlapsExisting(item))
                    continue;

                visibleIds.add(item.getId());
            }
        }

        // Drops nearby ids that the new item outranks; false if a nearby id outranks it.
        public final boolean overlapsExisting(MapItem newItem) {
            Iterator<Long> iterator = visibleIds.iterator();
            while (iterator.hasNext()) {
                long visibleId = iterator.next();
                MapItem visibleItem = itemMap.get(visibleId);
                if (!isWithinEpsilon(visibleItem.getPosition(), newItem.getPosition()))
                    continue;

                if (isLargerThan(newItem, visibleItem))
                    iterator.remove();
                else
                    return false;
            }

            return true;
        }

        public boolean containsId(long id) {
            return visibleIds.contains(id);
        }

        public MapItem getItem(long id) {
            return itemMap.get(id);
        }

        public List<Long> getIds() {
            return visibleIds;
        }

        /**
         * Ranks by list position only, so of two equal positions neither counts as larger.
         */
        public final boolean isLargerThan(MapItem a, MapItem b) {
            return a.getListPosition() > b.getListPosition();
        }

        /**
         * A square test in degrees, not a distance: both differences must be at most epsilon
         * (1e-5).
         */
        public final boolean isWithinEpsilon(LatLng a, LatLng b) {
            return (Math.abs(a.latitude - b.latitude) <= getEpsilon(MarkerLayoutHelper.this)
                    && Math.abs(a.longitude - b.longitude) <= getEpsilon(MarkerLayoutHelper.this));
        }

        /**
         * Uses the padded bounds from the last update, not the bare visible region.
         */
        public final boolean isAllowed(MapItem item) {
            return getVisibleBounds(MarkerLayoutHelper.this).contains(item.getPosition());
        }
    }

    /**
     * Owns one item's marker. A ThumbnailRenderTask builds the view and thumbnail,
     * onThumbnailReady starts a MarkerBitmapTask, and applyIcon puts the resulting bitmap on the
     * map.
     */
    public class MarkerHolder {

        public final MapItem item;

        public ThumbnailRenderTask viewTask;
        public MarkerBitmapTask iconTask;

        public MarkerView view;
        /**
         * Set by cancelTasks; callbacks that arrive later return without touching the map.
         */
        public boolean destroyed = false;

        public Marker marker;

        public MarkerHolder(MapItem item) {
            this.item = item;

            viewTask = new ThumbnailRenderTask(MarkerLayoutHelper.getContext(MarkerLayoutHelper.this), item, getMarkerWidth(MarkerLayoutHelper.this), getMarkerHeight(MarkerLayoutHelper.this),
                    this::onViewCreated, this::onThumbnailReady);
            // Runs on the shared thread pool rather than the default serial AsyncTask executor, so
            // holders render in parallel.
            viewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public void cancelTasks() {
            destroyed = true;

            if (viewTask != null)
                viewTask.cancel(true);

            if (iconTask != null)
                iconTask.cancel(true);
        }

        public final void onViewCreated(final MarkerView view) {
            Logger.debug(TAG, "view created for id = %d", item.getId());
            this.view = view;
        }

        public final void onThumbnailReady(MarkerView view) {
            if (destroyed)
                return;

            // Cancels an icon task still running for an earlier thumbnail, so only the latest view
            // becomes the icon.
            if (iconTask != null)
                iconTask.cancel(true);

            iconTask = new MarkerBitmapTask(view, this::applyIcon);
            iconTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Logger.debug(TAG, "thumbnail received for id = %d", item.getId());
        }

        public final void applyIcon(BitmapDescriptor descriptor) {
            if (destroyed)
                return;

            // Cleared so a later thumbnail has no finished task to cancel.
            iconTask = null;
            // The first icon adds the marker, centered horizontally at anchorV, and tags it with
            // the item id for getMarkerTag; later icons only swap the image.
            if (marker == null) {
                marker = getMap(MarkerLayoutHelper.this).addMarker(new MarkerOptions()
                        .icon(descriptor)
                        .anchor(0.5f, getAnchorV(MarkerLayoutHelper.this))
                        .position(item.getPosition()));

                marker.setTag(item.getId());
            } else {
                marker.setIcon(descriptor);
            }
            Logger.debug(TAG, "descriptor created for id = %d", item.getId());
        }

        public void destroy() {
            Logger.debug(TAG, "destroying holder for id = %d", item.getId());
            // Sets destroyed first, so callbacks still pending return early instead of adding or
            // changing the marker after it is removed.
            cancelTasks();

            if (view != null)
                view.loadThumbnail();

            if (marker != null) {
                marker.remove();
            }
        }
    }

    /**
     * Each new id gets a holder, which starts rendering at once. Ids that already have one keep it
     * untouched, and holders outside the candidates are destroyed last.
     */
    public final void refreshHolders() {
        MarkerCandidates candidates = new MarkerCandidates(clusterData, zoomBucket);
        MarkerCandidates.rebuild(candidates);

        for (long id : candidates.getIds()) {
            MapItem candidate = candidates.getItem(id);
            MarkerHolder holder = holders.get(id);
            if (holder == null) {
                holder = new MarkerHolder(candidate);
                holders.put(id, holder);
            }
        }

        removeStaleHolders(candidates);
    }

    /**
     * This and the following static accessors let the inner classes read the outer instance's
     * fields.
     */
    public static LatLngBounds getVisibleBounds(MarkerLayoutHelper helper) {
        return helper.visibleBounds;
    }

    public static Context getContext(MarkerLayoutHelper helper) {
        return helper.context;
    }

    public static GoogleMap getMap(MarkerLayoutHelper helper) {
        return helper.map;
    }

    public static float getAnchorV(MarkerLayoutHelper helper) {
        return helper.anchorV;
    }

    public static int getMarkerHeight(MarkerLayoutHelper helper) {
        return helper.markerHeight;
    }

    public static int getMarkerWidth(MarkerLayoutHelper helper) {
        return helper.markerWidth;
    }

    public static float getEpsilon(MarkerLayoutHelper helper) {
        return helper.epsilon;
    }

    /**
     * Reads back the item id that applyIcon stored as the tag; the cast unboxes a Long.
     */
    public static long getMarkerTag(Marker marker) {
        return (long) marker.getTag();
    }
}
