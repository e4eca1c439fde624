package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.util.Locale;

/**
 * Text for the video player's log lines: bitrates in kbps and positions in seconds, with a word for
 * ExoPlayer's unknown values.
 */
public final class Formatting {
    public static String formatBitrate(int bitrate) {
        return bitrate == Format.NO_VALUE ? "unknown" : String.format(Locale.US, "%.1f kbps", bitrate / 1000f);
    }

    public static String formatPosition(long positionMs) {
        return positionMs == C.TIME_UNSET ? "unset" : String.format(Locale.US, "%.3f s", positionMs / 1000.0);
    }
}
