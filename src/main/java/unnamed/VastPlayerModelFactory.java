/*
 * Assembles VAST video player models. The link handler, both tracker creators and the skippable
 * flag are fixed for each factory. Each createPlayerModel call supplies the scenario, logger,
 * error tracker, auto-play flag and listener, and gets freshly created trackers.
 */
package unnamed;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.tracking.VastBeaconTracker;
import com.smaato.sdk.video.vast.tracking.VastBeaconTrackerCreator;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;

public class VastPlayerModelFactory {

    public final LinkHandler linkHandler;
    public final VastEventTrackerCreator eventTrackerCreator;
    public final VastBeaconTrackerCreator beaconTrackerCreator;
    public final boolean isSkippable;

    public VastPlayerModelFactory(LinkHandler linkHandler,
                                  VastEventTrackerCreator eventTrackerCreator,
                                  VastBeaconTrackerCreator beaconTrackerCreator,
                                  boolean isSkippable) {

        // All three collaborators go through Objects.requireNonNull, so a missing one fails at
        // construction rather than when a model is built.
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.eventTrackerCreator = Objects.requireNonNull(eventTrackerCreator);
        this.beaconTrackerCreator = Objects.requireNonNull(beaconTrackerCreator);
        this.isSkippable = isSkippable;
    }

    public VastVideoPlayerModel createPlayerModel(Logger logger,
                                                  VastScenario vastScenario,
                                                  VastErrorTracker vastErrorTracker,
                                                  boolean autoPlay,
                                                  VideoAdViewFactory.VideoPlayerListener listener) {
        // Click handling is built from the video clicks of the scenario's media file, together
        // with the factory's shared link handler.
        VideoClickHandler videoClickHandler = new VideoClickHandler(logger,
                linkHandler,
                vastScenario.vastMediaFileScenario.videoClicks);

        // Both trackers are created for this scenario on every call rather than cached in the
        // factory.
        final VastBeaconTracker vastBeaconTracker = beaconTrackerCreator.createBeaconTracker(vastScenario);
        final VastEventTracker vastEventTracker = eventTrackerCreator.createEventTracker(vastScenario);

        // isSkippable comes from the factory, while autoPlay and the listener come from the
        // caller.
        return new VastVideoPlayerModel(vastErrorTracker, vastEventTracker, vastBeaconTracker, videoClickHandler, isSkippable, autoPlay, listener);
    }
}
