/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.vastplayer;

import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.vast.tracking.VastBeaconTracker;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;

/**
 * What a video ad player works with. The click handler is the app's own object, held as given
 * (typed Object here, since the stand-in can't name the app's class).
 */
public final class VastVideoPlayerModel {

    public final VastErrorTracker errorTracker;
    public final VastEventTracker eventTracker;
    public final VastBeaconTracker beaconTracker;
    public final Object clickHandler;
    public final boolean isSkippable;
    public final boolean autoPlay;
    public final VideoAdViewFactory.VideoPlayerListener listener;

    public VastVideoPlayerModel(VastErrorTracker errorTracker, VastEventTracker eventTracker,
            VastBeaconTracker beaconTracker, Object clickHandler, boolean isSkippable, boolean autoPlay,
            VideoAdViewFactory.VideoPlayerListener listener) {
        this.errorTracker = errorTracker;
        this.eventTracker = eventTracker;
        this.beaconTracker = beaconTracker;
        this.clickHandler = clickHandler;
        this.isSkippable = isSkippable;
        this.autoPlay = autoPlay;
        this.listener = listener;
    }
}
