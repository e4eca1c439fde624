/*
 * Collects details of the current playback into a videoPlaybackFailedEvent and executes it,
 * passing the stored callback along. The details are source and format data for the primary and
 * secondary tracks, position, duration and content length.
 */
package unnamed;

import android.content.Context;

import com.brirotix.playback.video.VideoPlayer;

public final class VideoMetadataTask extends MediaRequestInfo {
    public final ErrorType callback;

    public VideoMetadataTask(Context appContext, VideoPlayer videoPlayer, ErrorType errorHandler) {
        super(appContext, videoPlayer);
        callback = errorHandler;
    }

    @Override public void run() {
        int sourceWidth;
        int sourceHeight;
        // Size prefers a ready primary source, then the primary format, and falls back to 0 by 0
        // when neither is available.
        if (primarySource != null && primarySource.isReady()) {
            sourceWidth = primarySource.getWidth();
            sourceHeight = primarySource.getHeight();
        }
        else if (primaryFormat != null) {
            sourceWidth = primaryFormat.width;
            sourceHeight = primaryFormat.height;
        }
        else {
            sourceWidth = 0;
            sourceHeight = 0;
        }

        // The frame rate casts drop any fraction, so a rate of 29.97 goes in as 29, as a long for
        // the secondary track and an int for the primary.
        MenuActions.videoPlaybackFailedEvent().withLock(lock).next(callback).withEnabled(isHttpUri()).withOption(isLocalUri()).withDataSpec(dataSpec).withName(getName2()).select(isHighBitrate()).chain(sourceWidth, sourceHeight).next(getPositionUs()).withDuration(getDurationUs()).withSeekCount(getType()).withMimeType(getMimeType(primarySource, primaryFormat)).withSecondaryMimeType(getMimeType(secondarySource, secondaryFormat)).createStep(getCodecs(primarySource, primaryFormat)).chain(getCodecs(secondarySource, secondaryFormat)).withSampleRate(getSampleRate(primarySource, primaryFormat)).createNext(getSampleRate(secondarySource, secondaryFormat)).withSecondaryFrameRate((long) getFrameRate(secondarySource, secondaryFormat)).withFrameRate((int) getFrameRate(primarySource, primaryFormat)).advanceTo(getContentLength()).execute();
    }
}
