package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * One video of the Facebook videos album, read by Gson from a Graph API me/videos page: its id
 * and the address of its picture. Two entries with the same id are the same video.
 */
public class VideoEntry implements KeepFields {
    public Long id;
    public String picture;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoEntry)) return false;
        VideoEntry other = (VideoEntry) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
