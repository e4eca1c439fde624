/*
 * Flattens a MediaItem5 into display-ready fields: text attributes, a year string, a duration in
 * milliseconds, two image URLs and one stream URL. Each nested part of the source is checked for
 * null, and the getters supply fallbacks.
 */
package unnamed;

import android.content.res.Resources;

import com.brirotix.orbic.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MediaFileInfo {
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);

    public long fileId;
    public String name;

    public String title;
    public String album;
    public String artist;
    public String track;
    public String year;
    public int durationMillis;

    public String largeImageUrl;
    public String mediumImageUrl;
    public String streamUrl;

    public MediaFileInfo(MediaItem5 source) {
        fileId = source.fileId;
        name = source.name;

        MediaItem5.FileAttributes attr = source.fileAttributes;
        title = attr != null ? attr.title : null;
        album = attr != null ? attr.album : null;
        artist = attr != null ? attr.artist : null;
        track = attr != null ? attr.track : null;
        year = attr != null ? formatYear(attr.date) : null;

        // attr.duration is multiplied by 1000 and truncated to int, so 3.5 becomes 3500. A missing
        // duration gives 0.
        double duration = (attr != null && attr.duration != null) ? attr.duration : 0d;
        durationMillis = (int) (1000 * duration);

        MediaItem5.ImageUrls imageUrls = source.imageUrls;
        mediumImageUrl = imageUrls != null && imageUrls.medium != null ? imageUrls.medium.url : null;
        largeImageUrl = imageUrls != null && imageUrls.large != null ? imageUrls.large.url : null;

        MediaItem5.StreamingUrls streaming = source.streaming;
        if (streaming != null) {
            // HLS is preferred over adaptive. When there is no streaming block, streamUrl stays
            // null.
            streamUrl = streaming.hls != null ? streaming.hls : streaming.adaptive;
        }
    }

    public static String resolveArtist(Resources resources, String artist) {
        // A null or empty artist falls back to the unknown-artist string.
        return StringUtils.isEmpty(artist) ? resources.getString(R.string.music_unknown_artist) : artist;
    }

    public String getArtistName(Resources resources) {
        return resolveArtist(resources, artist);
    }

    public long getFileId() {
        return fileId;
    }

    public String getDisplayTitle() {
        // Falls back to the file name when title is null or empty.
        return !StringUtils.isEmpty(title) ? title : name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }


    public final String formatYear(String value) {
        // Null and values of four characters or fewer are returned as they are. Longer values are
        // reparsed down to the year alone, so "2019-05-01" becomes "2019", and values that cannot
        // be parsed stay unchanged.
        if (value != null && value.length() > 4) {
            try {
                value = yearFormat.format(yearFormat.parse(value));
            } catch (ParseException ignore) {
            }
        }
        return value;
    }
}
