/*
 * Holds descriptive metadata for one record, keyed by a record id fixed in the constructor; every
 * other field is public and mutable and is assigned directly by callers.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FileMetadata {

    public final long recordId;
    public Long dateTaken;
    public Long modifiedTime;
    public boolean shared;
    public FormattedText2 cover, parentItem;
    public String title = "";
    public String description = "";
    public String path = "";
    public String location = "";
    public String author = "";
    public String camera = "-";
    /**
     * Camera and exposure text fields start as "-" while the other text fields start empty.
     */
    public String lens = "-";
    public String aperture = "-";
    public String shutter = "-";
    public String iso = "-";
    public String focalLength = "-";
    public String exposure = "-";
    public String flash = "-";
    public String subtitle = "";
    public boolean pinned = false;
    public String tag = "";
    public String[] keywords = new String[0];
    public String[] aliases = new String[0];
    public Map<String, Long> tagCounts = new HashMap<>();
    public boolean favorite, locked;
    public boolean readOnly, offline;
    public String mimeType;
    /**
     * Both coordinates start at negative infinity, not zero, so the default differs from the real
     * point 0,0.
     */
    public double latitude = Double.NEGATIVE_INFINITY, longitude = Double.NEGATIVE_INFINITY;
    public boolean hidden;
    public boolean starred;
    public boolean hasCameraInfo, hasAuthor, video;
    public String orientation = "-", meteringMode = "-", duration = "";

    public FileMetadata(long recordId) {
        this.recordId = recordId;
    }

}
