/*
 * Static no-op hooks for ExoPlayer audio renderer events: each of the six methods takes an
 * AudioRendererEventListener plus that event's data and returns at once, without calling the
 * listener or reading any argument.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * No body uses its arguments, so a null listener or counters passes through without error.
 */
public final class AudioRendererEvents {
    public static void onAudioDisabled(AudioRendererEventListener listener, DecoderCounters counters) {
    }

    public static void onAudioEnabled(AudioRendererEventListener listener, DecoderCounters counters) {
    }

    public static void onAudioInputFormatChanged(AudioRendererEventListener listener, Format format) {
    }

    public static void onAudioSessionId(AudioRendererEventListener listener, int sessionId) {
    }

    public static void onAudioUnderrun(AudioRendererEventListener listener, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    public static void onAudioDecoderInitialized(AudioRendererEventListener listener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }
}
