/*
 * Groups static helpers for map tags and clusters built on Google Maps types. cluster thins a tag
 * list for a zoom level: clusterDistance turns the zoom into a degree threshold, and clusterItems
 * keeps each tag that is not within that threshold of a tag already kept. getCameraPosition reads
 * the map's visible region and the cluster's spread, pads the cluster box, and derives a target
 * and a zoom from the span ratios through ZoomMath. getCenter picks the tag position with the
 * tightest neighbourhood, using longitude-shifted copies so points on both sides of the
 * antimeridian count as close. All distances are planar, in degrees.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClusterUtils {

    /**
     * Greedy thinning at the given zoom. keptItem, when not null, suppresses nearby tags but is
     * itself left out of the result.
     */
    public static List<Tag> cluster(final List<Tag> items, final Tag keptItem, final float zoom) {
        return ClusterAlgorithm.clusterItems(items, keptItem, ClusterAlgorithm.clusterDistance(zoom));
    }

    public static CameraPosition getCameraPosition(final GoogleMap map, final Cluster<MapClusterItem> cluster) {
        return ClusterCameraUtils.getCameraPosition(map, cluster);
    }

    public static LatLng getCenter(final List<Tag> items) {
        return CentroidCalculator.getCenter(items);
    }

    public static float getZoomForNearest(final Tag anchor, final List<Tag> others) {
        return ClusterAlgorithm.computeZoomForNearest(anchor, others);
    }

    public static class AngleMath {

        /**
         * Plain subtraction. getClusterBounds uses it for latitude, which has no wraparound.
         */
        public static double difference(final double lng1, final double lng2) {
            return plainDifference(lng1, lng2);
        }

        /**
         * Wrapped longitude difference, so an item just across the antimeridian from the cluster
         * centre gives a small offset instead of one near 360.
         */
        public static double angularDifference(final double lng1, final double lng2) {
            return wrappedDifference(lng1, lng2);
        }

        public static double plainDifference(final double lng1, final double lng2) {
            return lng1 - lng2;
        }

        /**
         * Shifts lng1 by +360 or -360 when that brings it nearer lng2. E.g. lng1 -179, lng2 179 gives 181
         * - 179 = 2. Only lng1 is shifted.
         */
        public static double wrappedDifference(final double lng1, final double lng2) {
            final double lng1b = lng1 + 360;
            final double lng1c = lng1 - 360;
            // The first test is strict, so when lng1 and lng1 + 360 are equally near lng2 the
            // shifted value wins. The second test uses <=, so a tie with lng1 - 360 keeps the
            // earlier pick.
            final double nearer = Math.abs(lng2 - lng1) < Math.abs(lng2 - lng1b) ? lng1 : lng1b;
            return (Math.abs(lng2 - nearer) <= Math.abs(lng2 - lng1c) ? nearer : lng1c) - lng2;
        }

    }

    public static class CentroidCalculator {

        public static LatLng getCenter(final List<Tag> items) {
            return computeCenter(items);
        }

        /**
         * Returns the point whose size - 1 nearest neighbours, among all points and their +360
         * copies, have the smallest summed distance; ties keep the earliest. An empty list gives
         * (0, 0), and one item gives itself with a sum of 0. Example: longitudes -179 and 179 at
         * latitude 0 give points -179, 179, 181 and 539. Both 179 and 181 sum to 2, while -179 and
         * 539 sum to 358, so 179 is returned.
         */
        public static LatLng computeCenter(final List<Tag> items) {
            if (items.isEmpty()) {
                return new LatLng(0, 0);
            }
            final int size = items.size();
            final WrappedPoint[] points = toWrappedPoints(items);
            // Each point is compared with the other 2 * size - 1 points, so this array holds
            // exactly those distances. After sorting, only the smallest size - 1 are summed.
            final double[] distances = new double[points.length - 1];
            WrappedPoint bestPoint = points[0];
            // No real sum reaches this start value, so the first point always sets minDistance.
            double minDistance = Long.MAX_VALUE;
            for (int i = 0; i < points.length; i++) {
                final WrappedPoint iPoint = points[i];
                int j = 0;
                for (int k = 0; k < points.length; k++) {
                    if (i != k) {
                        distances[j++] = iPoint.distanceTo(points[k]);
                    }
                }
                Arrays.sort(distances);
                double sum = 0;
                for (int k = 0; k < size - 1; k++) {
                    sum += distances[k];
                }
                if (minDistance > sum) {
                    bestPoint = iPoint;
                    minDistance = sum;
                }
            }
            return bestPoint.toLatLng();
        }

        /**
         * Fills an array of 2 * size entries. Indexes 0 to size - 1 hold the tags in list order,
         * and index i + size holds a copy of index i with 360 added to its longitude. A copy that
         * wins in computeCenter comes back with the shifted longitude.
         */
        public static WrappedPoint[] toWrappedPoints(final List<Tag> items) {
            final int size = items.size();
            final WrappedPoint[] points = new WrappedPoint[2 * size];
            for (int i = 0; i < size; i++) {
                final Tag item = items.get(i);
                points[i] = new WrappedPoint(item.getLongitudeValue(), item.getLatitudeValue());
            }
            // Second copy shifted by 360 degrees to handle the antimeridian
            for (int i = size; i < 2 * size; i++) {
                final WrappedPoint p = points[i - size];
                points[i] = new WrappedPoint(p.longitude + 360, p.latitude);
            }
            return points;
        }

        /**
         * Takes longitude first and latitude second in its constructor; toLatLng swaps them back
         * into LatLng's latitude-first order.
         */
        public static class WrappedPoint {

            private final double longitude;
            private final double latitude;

            public WrappedPoint(final double longitude, final double latitude) {
                this.longitude = longitude;
                this.latitude = latitude;
            }

            /**
             * Euclidean distance in degrees with no wraparound. Wrapping comes only from the
             * shifted copies.
             */
            public double distanceTo(final WrappedPoint other) {
                return Math.hypot(longitude - other.longitude, latitude - other.latitude);
            }

            public LatLng toLatLng() {
                return new LatLng(latitude, longitude);
            }

        }

    }

    public static class ClusterAlgorithm {

        /**
         * Decides which tag of a close group survives clusterItems, because earlier tags are kept
         * first.
         */
        public static final Comparator<Tag> ITEM_ORDER = new ItemOrderComparator();

        /**
         * Scans tags in ITEM_ORDER and keeps each one whose distance to every tag kept so far is
         * at least distanceThreshold. A closer tag is dropped, not merged. The input is not
         * reordered, since sorting works on a copy.
         */
        public static List<Tag> clusterItems(final Collection<Tag> items, final Tag first, final double distanceThreshold) {
            final List<Tag> sortedItems = sortedCopy(items);
            final List<Tag> visibleItems = new ArrayList<>();
            // first sits at index 0 during the scan, so tags near it are dropped. clusterDistance
            // is always positive, so a tag equal in position to first inside items is also
            // dropped, being at distance 0.
            addFirst(visibleItems, first);
            int offset = 0;
            while (offset < sortedItems.size()) {
                final Tag item = sortedItems.get(offset);
                boolean coalesced = false;
                for (int i = 0; i < visibleItems.size(); i++) {
                    final Tag visibleItem = visibleItems.get(i);
                    if (distance(item, visibleItem) < distanceThreshold) {
                        coalesced = true;
                        break;
                    }
                }
                if (!coalesced) {
                    visibleItems.add(item);
                }
                offset += 1;
            }
            // Only appends happened after addFirst, so index 0 is still first.
            removeFirst(visibleItems, first);
            return visibleItems;
        }

        /**
         * Returns -1 when others is empty. Otherwise it finds the smallest planar distance from
         * first and subtracts ZoomMath.zoomDelta of that distance over 0.0001 from 20. For
         * example, a nearest distance of 0.0016 gives a ratio of 16.
         */
        public static float computeZoomForNearest(final Tag first, final List<Tag> others) {
            if (others.isEmpty()) {
                return -1;
            }
            double minDistance = distance(first, others.get(0));
            for (int i = 1; i < others.size(); i++) {
                final double distance = distance(first, others.get(i));
                if (minDistance > distance) {
                    minDistance = distance;
                }
            }
            return (float) (20 - ZoomMath.zoomDelta(minDistance, 0.0001));
        }

        public static double distance(final Tag first, final Tag second) {
            return Math.hypot(
                    first.getLongitudeValue() - second.getLongitudeValue(),
                    first.getLatitudeValue() - second.getLatitudeValue());
        }

        public static double clusterDistance(final float zoom) {
            // The threshold doubles for each zoom step below 20: zoom 20 gives 0.00005, and zoom
            // 10 gives 1024 * 0.00005 = 0.0512.
            return Math.pow(2, 20 - zoom) * 0.00005;
        }

        public static void addFirst(final List<Tag> items, final Tag first) {
            if (first != null) {
                items.add(0, first);
            }
        }

        /**
         * Must receive the same first that was passed to addFirst, so that it removes an entry
         * only when one was added.
         */
        public static void removeFirst(final List<Tag> items, final Tag first) {
            if (first != null) {
                items.remove(0);
            }
        }

        public static List<Tag> sortedCopy(final Collection<Tag> items) {
            final List<Tag> list = new ArrayList<>(items);
            Collections.sort(list, ITEM_ORDER);
            return list;
        }

        private static class ItemOrderComparator implements Comparator<Tag> {
            @Override
            public int compare(final Tag a, final Tag b) {
                // Item counts go in with b before a. Names break ties in compareTo order.
                int result = Formatter.compare(b.getItemsCountValue(), a.getItemsCountValue());
                if (result == 0) {
                    result = a.getNameValue().compareTo(b.getNameValue());
                }
                return result;
            }
        }

    }

    public static class ClusterCameraUtils {

        public static CameraPosition getCameraPosition(final GoogleMap map, final Cluster<MapClusterItem> cluster) {
            return computeCameraPosition(map, cluster);
        }

        public static BoundingBox expandBounds(final BoundingBox bounds) {
            // Pads 15% of the longitude span on each side, 3% of the latitude span to the south
            // and 30% to the north, leaving more room above the cluster. With a latitude span of
            // 10, south moves by 0.3 and north by 3.
            final double west = bounds.west - bounds.lngSpan * 0.15;
            final double east = bounds.east + bounds.lngSpan * 0.15;
            final double south = bounds.south - bounds.latSpan * 0.03;
            final double north = bounds.north + bounds.latSpan * 0.30;
            return new BoundingBox(south, north, west, east);
        }

        public static BoundingBox getVisibleBounds(final GoogleMap map) {
            final LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            double west = bounds.southwest.longitude;
            double east = bounds.northeast.longitude;
            // A visible region crossing the antimeridian has east below west. Adding 360 keeps
            // lngSpan positive: west 170 and east -170 become 170 to 190, a span of 20.
            if (east < west) {
                east += 360;
            }
            return new BoundingBox(bounds.southwest.latitude, bounds.northeast.latitude, west, east);
        }

        /**
         * Builds the box from offsets relative to the cluster position. The offsets start at 0, so
         * the box always contains that position, even when every item lies to one side. Longitude
         * offsets are wrapped, so east can pass 180.
         */
        public static BoundingBox getClusterBounds(final Cluster<MapClusterItem> cluster) {
            double minLat = 0;
            double maxLat = 0;
            double minLng = 0;
            double maxLng = 0;
            final double lat = cluster.getPosition().latitude;
            final double lng = cluster.getPosition().longitude;
            for (final MapClusterItem item : cluster.getItems()) {
                final double latDiff = AngleMath.difference(item.getPosition().latitude, lat);
                final double lngDiff = AngleMath.angularDifference(item.getPosition().longitude, lng);
                if (maxLat < latDiff) {
                    maxLat = latDiff;
                }
                if (minLat > latDiff) {
                    minLat = latDiff;
                }
                if (minLng > lngDiff) {
                    minLng = lngDiff;
                }
                if (maxLng < lngDiff) {
                    maxLng = lngDiff;
                }
            }
            return new BoundingBox(lat + minLat, lat + maxLat, lng + minLng, lng + maxLng);
        }

        /**
         * The target is the centre of the padded box, not the cluster position, so the 30%
         * northern padding shifts the view north. Each axis gets a zoom change from the ratio of
         * visible span to padded span. The smaller of the two is added to the current zoom, so the
         * box fits both ways.
         */
        public static CameraPosition computeCameraPosition(final GoogleMap map, final Cluster<MapClusterItem> cluster) {
            final BoundingBox visibleBounds = getVisibleBounds(map);
            final BoundingBox clusterBounds = getClusterBounds(cluster);
            final BoundingBox expandedBounds = expandBounds(clusterBounds);
            final float currentZoom = map.getCameraPosition().zoom;
            final float zoomDxFactor = ZoomMath.zoomDelta(visibleBounds.lngSpan, expandedBounds.lngSpan);
            final float zoomDyFactor = ZoomMath.zoomDelta(visibleBounds.latSpan, expandedBounds.latSpan);
            return CameraPosition.builder().target(new LatLng(expandedBounds.centerLat, expandedBounds.centerLng))
                    .zoom(currentZoom + Math.min(zoomDxFactor, zoomDyFactor)).build();
        }

    }

    /**
     * Box in degrees with derived spans and centres. The spans are east - west and north - south,
     * so callers crossing the antimeridian must pass east already shifted past west.
     */
    public static class BoundingBox {

        public final double south;
        public final double west;
        public final double north;
        public final double east;
        public final double lngSpan;
        public final double latSpan;
        public final double centerLat;
        public final double centerLng;

        /**
         * The argument order is south, north, west, east, which differs from the field order.
         */
        public BoundingBox(final double south, final double north, final double west, final double east) {
            this.south = south;
            this.west = west;
            this.north = north;
            this.east = east;
            this.lngSpan = east - west;
            this.latSpan = north - south;
            this.centerLat = Formatter.midpoint(south, north);
            this.centerLng = Formatter.midpoint(west, east);
        }

    }

    public static class ZoomMath {

        /**
         * Callers pass spans in degrees. The result depends only on the ratio totalPixels /
         * neededPixels.
         */
        public static float zoomDelta(final double totalPixels, final double neededPixels) {
            return (float) Formatter.log2(totalPixels / neededPixels);
        }

    }

}
