package unnamed;

import java.util.HashMap;

public class ExifThumbnailDirectory extends ExifDirectoryBase
{
    /**
     * Static, so every directory instance shares one map, filled once when the class loads.
     */
    public static final HashMap<Integer, String> tagNames = new HashMap<Integer, String>();

    public byte[] _thumbnailData;

    static {
        addTagNames(tagNames);

        // Added after the defaults, so these names win over any default entry with the same id.
        tagNames.put(513, "Thumbnail Offset");
        tagNames.put(514, "Thumbnail Length");
    }

    public ExifThumbnailDirectory()
    {
        this.setDescriptor(new FileSizeTextProvider(this));
    }

    /**
     * Gets the thumbnail image data.
     *
     * @return the thumbnail image data, or null if no thumbnail image data
     */
    public byte[] getThumbnailData()
    {
        return _thumbnailData;
    }

    /**
     * Sets thumbnail image data.
     *
     * @param thumbnailData thumbnail image data
     */
    public void setThumbnailData(byte[] thumbnailData)
    {
        // The array is stored as given, not copied.
        _thumbnailData = thumbnailData;
    }

    @Override
    public String getName()
    {
        return "Exif Thumbnail";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap()
    {
        return tagNames;
    }
}
