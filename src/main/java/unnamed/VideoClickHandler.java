package unnamed;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.video.vast.model.VideoClicks;

/**
 * What a video ad's player needs to answer a click: the ad's video clicks, the link handler that
 * opens them and the logger. A plain holder, as the ad SDK it serves is a stand-in here.
 */
public final class VideoClickHandler {
    public final Logger logger;
    public final LinkHandler linkHandler;
    public final VideoClicks videoClicks;

    public VideoClickHandler(Logger logger, LinkHandler linkHandler, VideoClicks videoClicks) {
        this.logger = logger;
        this.linkHandler = linkHandler;
        this.videoClicks = videoClicks;
    }
}
