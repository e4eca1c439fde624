/*
 * Groups VAST trackings by their offset, converted to a whole percentage of the video duration,
 * and reports which are due at a playback time and not yet delivered. createIndex goes through the
 * events that have offsets, converts each tracking's offset using the duration and files it under
 * that percentage, skipping negative results. getDueTrackings collects undelivered trackings from
 * every percentage at or below current progress. The caller must call markDelivered for each
 * tracking it sends, or that tracking is returned again on later calls.
 */
package unnamed;

import android.util.SparseArray;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Sets;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.utils.VastVideoPlayerTimeConverterUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class for indexing trackings by offset for easy look up based on the time.
 * It also stores which trackings have already been delivered.
 */
public final class TrackingIndex {

    public final SparseArray<Set<Tracking>> trackingsByOffset;
    /**
     * Wrapped in a synchronized set, so each add and contains call is synchronized;
     * trackingsByOffset has no such wrapping.
     */
    public final Set<Tracking> delivered = Collections.synchronizedSet(new HashSet<>());

    public TrackingIndex(SparseArray<Set<Tracking>> trackingsByOffset) {
        this.trackingsByOffset = trackingsByOffset;
    }

    public static void indexTrackings(long videoDuration, Logger logger, SparseArray<Set<Tracking>> trackingsByFractions,
                                      List<Tracking> trackings) {
        for (Tracking tracking : trackings) {
            int fraction = VastVideoPlayerTimeConverterUtils
                    .convertOffsetStringToPercentage(tracking.offset, videoDuration, logger);
            // Trackings whose offset converts to a negative percentage are left out of the index.
            if (fraction >= 0) {
                addTracking(trackingsByFractions, tracking, fraction);
            }
        }
    }

    public static void addTracking(SparseArray<Set<Tracking>> array, Tracking tracking, int fraction) {
        // Trackings with the same percentage share one set; a new percentage gets its own set
        // through append.
        Set<Tracking> set = array.get(fraction);
        if (set != null) {
            set.add(tracking);
        } else {
            set = new HashSet<>();
            set.add(tracking);
            array.append(fraction, set);
        }
    }

    public static TrackingIndex createIndex(Map<VastEvent, List<Tracking>> eventTrackings, long videoDuration, Logger logger) {
        final SparseArray<Set<Tracking>> trackingsByFractions = new SparseArray<>();

        // Only events listed in EVENTS_WITH_OFFSET are read, and onNotNull skips events missing
        // from the map.
        for (VastEvent vastEvent : VastEvent.EVENTS_WITH_OFFSET) {
            Objects.onNotNull(eventTrackings.get(vastEvent),
                    trackings -> indexTrackings(videoDuration, logger, trackingsByFractions, trackings));
        }
        return new TrackingIndex(trackingsByFractions);
    }

    public Set<Tracking> getDueTrackings(Logger logger, long currentTime, long videoDuration) {
        final Set<Tracking> dueTrackings = new HashSet<>();
        // Guards the division below: a zero duration logs a warning and returns an empty set.
        if (videoDuration == 0) {
            logger.warning(LogDomain.VAST, "Video duration is 0");
            return dueTrackings;
        }
        for (int i = 0; i < trackingsByOffset.size(); i++) {
            // Progress is a truncated integer percentage, 100*currentTime/videoDuration. With
            // currentTime 30000 and videoDuration 120000 it is 25, so keys up to 25 are due and 26
            // is not. Multiplying before dividing keeps the fractional progress from being lost.
            if (trackingsByOffset.keyAt(i) <= 100L * currentTime / videoDuration) {
                // Only undelivered trackings are added; a tracking never passed to markDelivered
                // comes back on every call once its key is reached.
                dueTrackings.addAll(Sets.retainToSet(trackingsByOffset.valueAt(i), this::isNotDelivered));
            }
        }
        return dueTrackings;
    }

    public final boolean isNotDelivered(Tracking tracking) {
        return !delivered.contains(tracking);
    }

    public void markDelivered(Tracking tracking) {
        delivered.add(tracking);
    }
}
