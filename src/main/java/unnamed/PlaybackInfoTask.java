/*
 * Reports playback details of the current media request as one chained play event. Video size
 * comes from primarySource when it is present and valid, otherwise from primaryFormat, otherwise
 * stays 0 by 0. Mime type, codecs, sample rate and frame rate are each read from a source and
 * format pair for both the primary and secondary streams. The primary frame rate is truncated to
 * int and the secondary one to long before the event executes.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.Format;
import com.brirotix.playback.video.VideoPlayer;

public final class PlaybackInfoTask extends MediaRequestInfo {
    public PlaybackInfoTask(Context context, VideoPlayer bundle) {
        super(context, bundle);
    }

    @Override
    public void run() {
        // Both stay 0 when neither a valid source nor a format is available.
        int width = 0;
        int height = 0;

        // A present but invalid source falls through to the format, the same as a null source.
        if (this.primarySource != null && this.primarySource.isValid()) {
            width = this.primarySource.getWidth();
            height = this.primarySource.getHeight();
        } else if (this.primaryFormat != null) {
            width = this.primaryFormat.width;
            height = this.primaryFormat.height;
        }

        ((ItemCountCallback) ((Advance) ((Chainable4) ((ChainedStep) ((ChainedStep4) ((ChainedStep3) ((ChainableStep2) ((StepFactory) ((ChainedStep5) ((NamedStep2) ((ChainedStep6) ((Chainable5) ((ChainStep2) ((NamedStep) ((ActionStep4) ((ChainableStep) ((BooleanChainStep)
                MenuActions.playEvent().withLock(this.lock)).withEnabled(this.isHttpUri())).withOption(this.isLocalUri())).withDataSpec(this.dataSpec)).withName(this.getName2())).select(this.isHighBitrate())).chain(width, height)).withDuration(this.getDurationUs())).withMimeType(getMimeType(this.primarySource, this.primaryFormat))).withSecondaryMimeType(getMimeType(this.secondarySource, this.secondaryFormat))).createStep(getCodecs(this.primarySource, this.primaryFormat)))
                .chain(getCodecs(this.secondarySource, this.secondaryFormat))).withSampleRate(getSampleRate(this.primarySource, this.primaryFormat))).createNext(getSampleRate(this.secondarySource, this.secondaryFormat))).withSecondaryFrameRate((long) getFrameRate(this.secondarySource, this.secondaryFormat)))
                .withFrameRate((int) getFrameRate(this.primarySource, this.primaryFormat))).advanceTo(this.getContentLength())).execute();
    }
}
