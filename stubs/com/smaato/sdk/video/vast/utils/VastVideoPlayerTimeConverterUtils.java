/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.utils;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;

/** Turns VAST time offsets into shares of the video. */
public final class VastVideoPlayerTimeConverterUtils {

    private VastVideoPlayerTimeConverterUtils() {
    }

    /**
     * The offset as a percentage of the video, for "NN%" or "HH:MM:SS[.mmm]"; -1 when it can't be
     * read or the duration is not positive.
     */
    public static int convertOffsetStringToPercentage(String offset, long videoDurationMs, Logger logger) {
        if (offset == null || videoDurationMs <= 0) {
            return -1;
        }
        String text = offset.trim();
        try {
            if (text.endsWith("%")) {
                return Math.round(Float.parseFloat(text.substring(0, text.length() - 1)));
            }
            String[] parts = text.split(":");
            if (parts.length == 3) {
                double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                        + Double.parseDouble(parts[2]);
                return (int) Math.round(seconds * 1000 * 100 / videoDurationMs);
            }
        } catch (NumberFormatException e) {
            // Logged below as an offset that can't be read.
        }
        logger.warning(LogDomain.VAST, "Wrong offset: %s", offset);
        return -1;
    }
}
