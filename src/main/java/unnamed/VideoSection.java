package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What This Day shows for one day: the day, its photos, videos and songs, the favourite days that
 * can be picked instead, and which section opens first. ThisDayLoader builds it.
 */
public class VideoSection {
    /** The account the day was loaded for. */
    public final long userId;
    /** The day shown, as UTC midnight in milliseconds. */
    public long selectedDate;
    /** Set when no day could be picked and today is shown instead. */
    public boolean fallbackDate;
    /** The days that have favourites, in date order. */
    public ArrayList<DayInfo> dayInfos = new ArrayList<>();
    public List<MediaItem2> photos = new ArrayList<>();
    public int photoCount;
    public List<MediaItem2> videos = new ArrayList<>();
    public int videoCount;
    public List<MediaFileInfo> songs = new ArrayList<>();
    public int songCount;
    /** The first section with content: 0 photos, 1 videos, 2 songs. */
    public int sectionType;
    /** The track that plays with the photos. */
    public String cachedIndex;

    public VideoSection(long userId) {
        this.userId = userId;
    }

    /** True when the day has no photos, videos or songs. */
    public boolean isEmpty() {
        return photos.isEmpty() && videos.isEmpty() && songs.isEmpty();
    }

    /** A day shown in place of one that could not be picked: its sections and bar stay hidden. */
    public boolean isBlocked() {
        return fallbackDate;
    }

    /** Whether the section of the type (0 photos, 1 videos, 2 songs) has anything to show. */
    public boolean hasSection(int sectionType) {
        switch (sectionType) {
            case 0:
                return !photos.isEmpty();
            case 1:
                return !videos.isEmpty();
            case 2:
                return !songs.isEmpty();
            default:
                return false;
        }
    }

    public int getCount() {
        return songCount;
    }

    public List<MediaFileInfo> getItems() {
        return songs;
    }

    /** A day with favourites: its date, how many it has, and the id of its earliest item. */
    public static class DayInfo implements Comparable<DayInfo>, Serializable {
        public final long date;
        public final int count;
        public Long itemId;

        public DayInfo(Long date, int count, Long itemId) {
            this.date = date;
            this.count = count;
            this.itemId = itemId;
        }

        @Override
        public int compareTo(DayInfo other) {
            return Long.compare(date, other.date);
        }
    }
}
