/*
 * Builds and sends a single buffer-failed analytics event from playback state gathered by
 * MediaRequestInfo, adding the start position given at construction.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.Format;
import com.brirotix.playback.video.VideoPlayer;

/**
 * Sends a buffer-failed event describing the current playback state of the primary and secondary
 * tracks, plus the buffering delay (startPosition) that the player reported.
 */
public final class MediaRequestTask extends MediaRequestInfo {
    public final long startPosition;

    public MediaRequestTask(Context context, VideoPlayer videoPlayer, long startPosition) {
        super(context, videoPlayer);
        this.startPosition = startPosition;
    }

    @Override
    public void run() {
        // Width and height stay 0 when the primary source reports no video size and there is no
        // primary format either.
        int width = 0;
        int height = 0;

        // The size the source reports takes priority; the primary format's width and height are
        // used only as a fallback.
        if (primarySource != null && primarySource.hasVideoSize()) {
            width = primarySource.getWidth();
            height = primarySource.getHeight();
        } else if (primaryFormat != null) {
            width = primaryFormat.width;
            height = primaryFormat.height;
        }

        // Primary and secondary track values come from the same helpers, each called with a source
        // and format pair. Frame rates are truncated, the primary to int and the secondary to
        // long, so e.g. 29.97 is sent as 29.
        MenuActions.bufferFailedEvent()
                .withLock(lock)
                .withEnabled(isHttpUri())
                .withOption(isLocalUri())
                .withDataSpec(dataSpec)
                .withName(getName2())
                .select(isHighBitrate())
                .chain(width, height)
                .next(getPositionUs())
                .withDuration(getDurationUs())
                .seekTo(startPosition)
                .withSeekCount(getType())
                .withMimeType(getMimeType(primarySource, primaryFormat))
                .withSecondaryMimeType(getMimeType(secondarySource, secondaryFormat))
                .createStep(getCodecs(primarySource, primaryFormat))
                .chain(getCodecs(secondarySource, secondaryFormat))
                .withSampleRate(getSampleRate(primarySource, primaryFormat))
                .createNext(getSampleRate(secondarySource, secondaryFormat))
                .withSecondaryFrameRate((long) getFrameRate(secondarySource, secondaryFormat))
                .withFrameRate((int) getFrameRate(primarySource, primaryFormat))
                .advanceTo(getContentLength())
                .send();
    }
}
