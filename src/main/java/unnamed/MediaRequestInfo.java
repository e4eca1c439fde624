/*
 * A snapshot of a VideoPlayer's state, taken once at construction. It holds the player type, the
 * current source's uri with its primary and fallback descriptions, the video and audio formats,
 * position, duration and seek count. Subclasses run it as a Runnable and get helpers that prefer
 * values from an ImageSize description and fall back to the matching exoplayer Format. Other
 * helpers classify the uri and read its size or file extension through the ContentResolver. All
 * fields are final, so later player changes do not show here.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.google.android.exoplayer2.Format;
import com.brirotix.playback.video.VideoPlayer;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class MediaRequestInfo implements Runnable {
    public final Context context;
    public final VideoQuality lock;
    public final PlayerType dataSpec;
    public final Uri uri;
    public final ImageSize primarySource;
    public final Format primaryFormat;
    public final ImageSize secondarySource;
    public final Format secondaryFormat;
    public final long durationUs;
    public final long positionUs;
    public final int type;

    public MediaRequestInfo(Context context, VideoPlayer mediaPlayer) {
        this.context = context;
        dataSpec = mediaPlayer.getPlayerTypeName();
        // A null current source leaves uri and both source descriptions null; the formats,
        // position and duration are still read from the player.
        MediaSourceRequest mediaSource = mediaPlayer.getCurrentSource();
        uri = mediaSource != null ? mediaSource.getUri() : null;
        primarySource = mediaSource != null ? mediaSource.getPrimary() : null;
        primaryFormat = mediaPlayer.getVideoFormat();
        secondarySource = mediaSource != null ? mediaSource.getFallback() : null;
        secondaryFormat = mediaPlayer.getAudioFormat();
        lock = VideoQuality.getInstance();
        positionUs = mediaPlayer.getPosition();
        durationUs = mediaPlayer.getDuration();
        type = mediaPlayer.getSeekCount();
    }

    /**
     * Example: a source without a frame rate and a format at 30 gives 30.0, and with neither it
     * gives -1.0. The three getters below follow the same order, with -1 or null as the last
     * resort.
     */
    public double getFrameRate(ImageSize source, Format format) {
        if (source != null && source.hasFrameRate()) {
            return source.getFrameRate();
        }

        if (format != null) {
            return format.frameRate;
        }

        return -1.0;
    }

    public long getSampleRate(ImageSize source, Format format) {
        if (source != null && source.hasSampleRate()) {
            return source.getSampleRate();
        }

        if (format != null) {
            return format.sampleRate;
        }

        return -1;
    }

    public String getMimeType(ImageSize source, Format format) {
        if (source != null && source.hasMimeType()) {
            return source.getMimeType();
        }

        if (format != null) {
            return format.sampleMimeType;
        }

        return null;
    }

    public String getCodecs(ImageSize source, Format format) {
        if (source != null && source.hasCodecs()) {
            return source.getCodecs();
        }

        if (format != null) {
            return format.codecs;
        }

        return null;
    }

    public long getContentLength() {
        // Remote or missing uris report -1. A local uri that cannot be opened, or opens to no
        // descriptor, reports 0, so the two cases stay distinct.
        if ((uri == null) || !isLocalUri()) {
            return -1L;
        }

        long size = 0;
        AssetFileDescriptor afd = null;
        try {
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (afd != null) {
                size = afd.getLength();
            }
        } catch (FileNotFoundException e) {
            // a missing file counts as size 0
        } finally {
            IoUtils.closeQuietly(afd);
        }

        return size;
    }

    /**
     * Returns the file extension of the display name for content uris, or of the last path segment
     * when that name is empty.
     */
    public String getName2() {
        if (uri == null) {
            return null;
        }
        String name = null;
        if (ObjectUtils.equalsNullSafe("content", uri.getScheme())) {
            name = getDisplayName(context, uri);
        }
        if (StringUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        String fileExtension = Utilities.getFileExtension(name);
        return fileExtension;
    }

    public static String getDisplayName(Context context, Uri contentUri) {
        // Runs synchronously through blockingGet. It tries the display-name column first and then,
        // through switchIfEmpty, the file name from the data column; onErrorComplete swallows
        // errors in either query.
        return SettingsSource.fromCallable(() -> {
            return queryDisplayName(context, contentUri);
        }).onErrorComplete().switchIfEmpty(SettingsSource.fromCallable(() -> {
            return queryFileName(context, contentUri);
        }).onErrorComplete()).blockingGet();
    }

    public static String queryDisplayName(Context context, Uri contentUri) throws Exception {
        return new QueryBuilder(context, contentUri).queryString(ColumnList.of(OpenableColumns.DISPLAY_NAME));
    }

    public static String queryFileName(Context context, Uri contentUri) throws Exception {
        String filePath = new QueryBuilder(context, contentUri).queryString(ColumnList.of(MediaStore.MediaColumns.DATA));
        // Only the last element of the stored path is returned, or null when the column has no
        // value.
        return (filePath != null ? new File(filePath).getName() : null);
    }

    public int getType() {
        return type;
    }

    public boolean isHttpUri() {
        String scheme = uri != null ? uri.getScheme() : null;
        return ObjectUtils.equalsNullSafe("http", scheme) || ObjectUtils.equalsNullSafe("https", scheme);
    }

    public boolean isLocalUri() {
        String scheme = uri != null ? uri.getScheme() : null;
        return ObjectUtils.equalsNullSafe("file", scheme)
                || ObjectUtils.equalsNullSafe("content", scheme)
                || ObjectUtils.equalsNullSafe("android.resource", scheme);
    }

    public long getDurationUs() {
        // The player's duration wins when it is positive; otherwise the primary source's own
        // duration is used, and -1 if there is none.
        if (durationUs > 0) {
            return durationUs;
        }

        if (primarySource != null && primarySource.hasDuration()) {
            return primarySource.getDuration();
        }

        return -1L;
    }

    public boolean isHighBitrate() {
        // && binds tighter than ||. This is true when the primary source's bitrate is at least 100
        // or its frame rate is at least 100, each counted only if present.
        return primarySource != null && (primarySource.hasBitrate() && primarySource.getBitrate() >= 100 || primarySource.hasFrameRate() && primarySource.getFrameRate() >= 100);
    }

    public long getPositionUs() {
        return positionUs;
    }
}
