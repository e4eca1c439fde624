/*
 * Plain mutable record of one image encode job: ids, name, source and output paths, flags,
 * rotation, quality, dimensions and timestamp.
 */
package unnamed;

public class EncodeJob {
    public Long collectionId;
    public Long albumId;
    public Long parentId;
    public String name;
    public String sourcePath;
    public String outputPath;
    public boolean cropForWallpaper;
    public boolean favorite;
    public boolean hidden;
    public boolean deleted;
    public int rotation;
    public int quality;
    public int width;
    public int height;
    public long timestamp;
    public long mediaItemId;
}
