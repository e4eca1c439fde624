/*
 * Static methods, one per video renderer event, each taking a VideoRendererEventListener plus the
 * event's data and doing nothing with either. Calling them has no effect: the listener is not
 * notified and nothing is recorded, whatever arguments are passed, including null.
 */
package unnamed;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoRendererEventLogger {

    public static void onVideoEnabled(VideoRendererEventListener listener, DecoderCounters counters) {
    }

    public static void onVideoDecoderInitialized(
            VideoRendererEventListener listener,
            String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs) {
    }

    public static void onVideoInputFormatChanged(VideoRendererEventListener listener, Format format) {
    }

    public static void onVideoDisabled(VideoRendererEventListener listener, DecoderCounters counters) {
    }

    public static void onDroppedFrames(VideoRendererEventListener listener, int count, long elapsedMs) {
    }

    public static void onVideoSizeChanged(VideoRendererEventListener listener, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public static void onRenderedFirstFrame(VideoRendererEventListener listener, Surface surface) {
    }
}
