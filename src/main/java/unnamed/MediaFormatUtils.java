/*
 * Opens a media source with MediaExtractor, selects its first audio or video track and copies that
 * track's MediaFormat fields into an ImageSize builder. Media type 2 matches video MIME types and
 * 8 matches audio ones. Each optional field is read only when its key is present, inside its own
 * try, and is paired with a has flag, so one bad value leaves just that field unset. Frame rate
 * falls back to counting samples, and decoder lookup uses a codec list that is created lazily.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;

public final class MediaFormatUtils {
    /**
     * Created on the first decoder lookup and reused for every later one.
     */
    public static MediaCodecList codecList;

    public static String findDecoderName(MediaFormat format) {
        return findDecoder(format);
    }

    public static String findDecoder(MediaFormat format) {
        if (codecList == null) {
            codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        }
        return codecList.findDecoderForFormat(format);
    }

    /**
     * Some formats store a key as an integer; when the float read throws, the same key is read as
     * an integer and widened.
     */
    public static float getFloatValue(MediaFormat format, String key) {
        try {
            return format.getFloat(key);
        } catch (Exception error) {
            return format.getInteger(key);
        }
    }

    // Counts samples over up to one second (or 100 samples) to estimate the rate
    public static double estimateFrameRate(MediaExtractor extractor) {
        long initialTime = extractor.getSampleTime();
        int maxFrames = 100;
        int numFrames = 0;
        long duration = initialTime;

        // Sample times are in microseconds; the loop stops at 100 samples, once the span reaches
        // one second, or when advance finds no more samples. At 30 fps with samples 33,333 apart,
        // 31 advances reach 1,033,323, so the rate is 31,000,000 / 1,033,323 ≈ 30.0.
        while (numFrames < maxFrames && (duration - initialTime) < 1000000 && extractor.advance()) {
            numFrames++;
            duration = extractor.getSampleTime();
        }

        // Returns -1 when no sample follows or time did not move forward, so only a positive
        // result counts as an estimate.
        if (duration > initialTime) {
            return (numFrames * 1000000L) / ((double)(duration - initialTime));
        }
        return -1;
    }

    public static ImageSize retrieveTrackMetadata(Context context, Uri uri, int mediaType) {
        ImageSize.Builder builder = new ImageSize.Builder(mediaType);
        MediaExtractor extractor = new MediaExtractor();

        try {
            // Any failure while opening the source or reading the track is caught below and
            // logged; the builder is still built with whatever was set before the failure.
            extractor.setDataSource(context, uri, null);

            MediaFormat mediaFormat = selectTrackOfType(extractor, mediaType);
            // Returning here still passes through the finally block, so the extractor is released
            // on every path.
            if (mediaFormat == null) {
                Logger5.warn("TrackMetadataRetriever", "unable to find track[mediaType=%s] in %s", mediaType, uri);
                return builder.build();
            }

            Logger5.info("TrackMetadataRetriever", "found track[mediaType=%s] in %s: %s", mediaType, uri, mediaFormat);

            builder.setFormatDescription(mediaFormat.toString());
            builder.setMimeType(mediaFormat.getString(MediaFormat.KEY_MIME));
            builder.setHasMimeType(true);
            builder.setHasFormatDescription(true);

            builder.setDecoderName(findDecoderName(mediaFormat));
            builder.setHasDecoderName(true);

            if (mediaType == 2 && mediaFormat.containsKey(MediaFormat.KEY_WIDTH) && mediaFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
                try {
                    builder.setWidth(mediaFormat.getInteger(MediaFormat.KEY_WIDTH));
                    builder.setHeight(mediaFormat.getInteger(MediaFormat.KEY_HEIGHT));

                    // The rotation key is read only on API level M and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaFormat.containsKey("rotation-degrees")) {
                        builder.setOrientation(mediaFormat.getInteger("rotation-degrees"));
                    }
                    builder.setHasDimensions(true);
                } catch (Exception ignored) {}
            }

            if (mediaFormat.containsKey("capture-rate")) {
                try {
                    builder.setCaptureRate(getFloatValue(mediaFormat, "capture-rate"));
                    builder.setHasCaptureRate(true);
                } catch (Exception ignored) {}
            }

            if (mediaType == 2 && mediaFormat.containsKey("frame-rate")) {
                try {
                    builder.setFrameRate(getFloatValue(mediaFormat, "frame-rate"));
                    builder.setHasFrameRate(true);
                } catch (Exception ignored) {}
            }

            // For audio the sample rate goes into the frame-rate field.
            if (mediaType == 8 && mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                try {
                    builder.setFrameRate(getFloatValue(mediaFormat, MediaFormat.KEY_SAMPLE_RATE));
                    builder.setHasFrameRate(true);
                } catch (Exception ignored) {}
            }

            // Sample counting is tried only for video whose format gave no usable frame rate; it
            // advances the extractor, which is released right after.
            if (mediaType == 2 && !builder.hasFrameRate()) {
                double estimatedFps = estimateFrameRate(extractor);
                if (estimatedFps > 0) {
                    builder.setFrameRate(estimatedFps);
                    builder.setHasFrameRate(true);
                }
            }

            if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                try {
                    // The format gives duration in microseconds; dividing by 1000 stores
                    // milliseconds, so 5,000,000 becomes 5000.
                    builder.setDuration(mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
                    builder.setHasDuration(true);
                } catch (Exception ignored) {}
            }

            if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                try {
                    builder.setBitrate(mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE));
                    builder.setHasBitrate(true);
                } catch (Exception ignored) {}
            }

        } catch (Exception error) {
            Logger5.error("TrackMetadataRetriever", "extractor failure", error);
        } finally {
            extractor.release();
        }

        return builder.build();
    }

    public static MediaFormat selectTrackOfType(MediaExtractor extractor, int mediaType) {
        int trackCount = extractor.getTrackCount();
        for (int index = 0; index < trackCount; ++index) {
            MediaFormat format = extractor.getTrackFormat(index);
            String mimeType = format.getString("mime");

            if (mediaType == 2 && Utilities.isVideoMime(mimeType)) {
                // The first matching track is selected so that later sample reads come from it; a
                // media type other than 2 or 8 matches nothing and gives null.
                extractor.selectTrack(index);
                return format;
            } else if (mediaType == 8 && Utilities.isAudioMime(mimeType)) {
                extractor.selectTrack(index);
                return format;
            }
        }
        return null;
    }
}
