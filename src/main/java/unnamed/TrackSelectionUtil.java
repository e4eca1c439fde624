package unnamed;

import com.google.android.exoplayer2.Format;

/**
 * The bitrate helper that ExoPlayer 2.10's TrackSelectionUtil held and 2.19 dropped.
 */
public final class TrackSelectionUtil {

    /**
     * Fills bitrates (a new array when null) with the bitrate that each format declares, in order;
     * Format.NO_VALUE where a format declares none.
     */
    public static int[] getFormatBitrates(Format[] formats, int[] bitrates) {
        int[] result = bitrates != null ? bitrates : new int[formats.length];
        for (int i = 0; i < formats.length; i++) {
            result[i] = formats[i].bitrate;
        }
        return result;
    }
}
