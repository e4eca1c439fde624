/*
 * Holds the fields of an album with no behaviour of its own: its name, cover image, id, video
 * flag, item count, nested photo references and video entries.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.LinkedHashSet;

public class MediaAlbum implements KeepFields {
    public String name;
    public ImageRef cover_photo;
    public Long id;
    public boolean video;
    public int count;
    public PhotoList photos;
    public LinkedHashSet<VideoEntry> videos;

    public static class PhotoList implements KeepFields {
        public ImageRef data[];
    }

    public static class ImageRef implements KeepFields {
        public String id;
        public String source;
    }

}
