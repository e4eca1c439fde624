package unnamed;

/**
 * Shows tags 514 and 513 as byte counts, e.g. "2048" becomes "2048 bytes". All other tags use the
 * base formatting.
 */
public class FileSizeTextProvider extends WrapperBase<ExifThumbnailDirectory> {

    public FileSizeTextProvider(ExifThumbnailDirectory directory)
    {
        super(directory);
    }

    /**
     * Gets the value of tag 514 as a byte count.
     */
    public String getTotalSize()
    {
        String s = directory.getString(514);
        // A missing tag yields null, not " bytes".
        return s == null ? null : s + " bytes";
    }

    /**
     * Gets the value of tag 513 as a byte count.
     */
    public String getUsedSize()
    {
        String s = directory.getString(513);
        return s == null ? null : s + " bytes";
    }

    @Override
    public String getText(int tagType)
    {
        switch (tagType) {
            case 514:
                return getTotalSize();
            case 513:
                return getUsedSize();
            default:
                return super.getText(tagType);
        }
    }
}
