package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.Format;
import com.brirotix.playback.video.VideoPlayer;

/**
 * Sends a buffer-failed event describing the current playback state of the primary and secondary
 * tracks, plus the requested start position.
 */
public final class MediaRequestTask extends MediaRequestInfo {
    public final long startPosition;

    public MediaRequestTask(Context context, VideoPlayer videoPlayer, long startPosition) {
        super(context, videoPlayer);
        this.startPosition = startPosition;
    }

    @Override
    public void run() {
        int width = 0;
        int height = 0;

        // The source's size wins when it reports one. Otherwise the format's size is used, and the
        // resolution stays 0x0 when neither is present.
        if (primarySource != null && primarySource.hasVideoSize()) {
            width = primarySource.getWidth();
            height = primarySource.getHeight();
        } else if (primaryFormat != null) {
            width = primaryFormat.width;
            height = primaryFormat.height;
        }

        // Frame rates are cast, so any fractional part is truncated: 29.97 is sent as 29.
        MenuActions.bufferFailedEvent()
                .setLock(lock)
                .setHttpUri(isHttpUri())
                .setLocalUri(isLocalUri())
                .setDataSpec(dataSpec)
                .setName(getName2())
                .setHighBitrate(isHighBitrate())
                .setResolution(width, height)
                .setPositionUs(getPositionUs())
                .setDurationUs(getDurationUs())
                .setStartPosition(startPosition)
                .setType(getType())
                .setMimeType(getMimeType(primarySource, primaryFormat))
                .setSecondaryMimeType(getMimeType(secondarySource, secondaryFormat))
                .setCodecs(getCodecs(primarySource, primaryFormat))
                .setSecondaryCodecs(getCodecs(secondarySource, secondaryFormat))
                .setSampleRate(getSampleRate(primarySource, primaryFormat))
                .setSecondarySampleRate(getSampleRate(secondarySource, secondaryFormat))
                .setSecondaryFrameRate((long) getFrameRate(secondarySource, secondaryFormat))
                .setFrameRate((int) getFrameRate(primarySource, primaryFormat))
                .setContentLength(getContentLength())
                .send();
    }
}
