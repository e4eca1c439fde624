package unnamed;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;
import com.brirotix.util.proguard.KeepFields;

import java.util.List;

/**
 * One media item as the server sends it, read by gson. Dates come as ISO strings and are kept as
 * epoch milliseconds; a missing date is 0.
 */
public class MediaItem5 implements KeepFields {
    public long fileId;
    public long accountId;
    public String name;
    /** "photo", "video" or another kind; see getMediaType(). */
    public String mediaType;
    public int mediaSubtype;
    /** Whether the server can stream the video, as the media_item_streamable_status column keeps it. */
    public int streamableStatus;
    public int version;
    public String md5;
    public long byteCount;
    public String caption;
    public boolean favorite;
    public boolean isRecentlyDeleted;
    public Boolean hidden;
    @JsonAdapter(ISODateAdapter.class)
    public long encodedOn;
    @JsonAdapter(ISODateAdapter.class)
    public long modifiedOn;
    @JsonAdapter(ISODateAdapter.class)
    public long uploadedOn;
    public FileAttributes fileAttributes;
    public ImageUrls imageUrls;
    public StreamingUrls streaming;
    public MediaItemExtended extended;
    public List<PhotoCollection> collections;
    public List<PhotoCollection> tags;
    /** For a "featured" item, the file ids of the items that look like it. */
    public List<Long> similarPhotos;
    public String similarState;

    /** 1 for a photo, 2 for a video, 0 when the server names no kind that the app knows. */
    public int getMediaType() {
        if ("photo".equals(mediaType)) {
            return 1;
        }
        if ("video".equals(mediaType)) {
            return 2;
        }
        return 0;
    }

    public int streamableStatus() {
        return streamableStatus;
    }

    public int getMediaSubtype() {
        return mediaSubtype;
    }

    public int getVersion() {
        return version;
    }

    public long getRemoteId() {
        return fileId;
    }

    public static class FileAttributes implements KeepFields {
        public Integer width;
        public Integer height;
        public int rotate;
        /** Seconds. */
        public Double duration;
        public Long bitrate;
        public Double locationLatitude;
        public Double locationLongitude;
        public String title;
        public String album;
        public String artist;
        public String track;
        public String date;
        public String model;
        public String manufacturer;
        public String lens;
        public String expTime;
        public String fNumber;
        public String iso;
        public String focalLength;
        public String flash;
        public String meteringMode;
    }

    public static class ImageUrl implements KeepFields {
        public String url;
    }

    public static class ImageUrls implements KeepFields {
        public ImageUrl medium;
        public ImageUrl large;
        public ImageUrl xlarge;
    }

    public static class StreamingUrls implements KeepFields {
        public String hls;
        public String adaptive;
        public String mpeg_dash;
        public String preview;
    }

    /** What an item carries inside a collection: its link row on the server. */
    public static class MediaItemExtended implements KeepFields {
        public long collectionItemId;
        @JsonAdapter(ISODateAdapter.class)
        public long addedOn;
        public boolean isNew;
    }

    public static final class HiddenValue {
        private HiddenValue() {
        }

        /** A missing value counts as not hidden. */
        public static boolean isHidden(Boolean hidden) {
            return Boolean.TRUE.equals(hidden);
        }
    }
}
