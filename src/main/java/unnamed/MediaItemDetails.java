package unnamed;

/**
 * The stored facts of one media item that the viewer needs to show its file: its size in
 * pixels (Integer.MIN_VALUE when unknown), its cloud id, the size and name of the file to
 * download, and the path of the local copy, or null when there is none.
 */
public class MediaItemDetails {
    public int width;
    public int height;
    public long itemId = Long.MIN_VALUE;
    public long fileSize;
    public String fileName;
    public String filePath;
}
