package unnamed;

import java.io.IOException;

/**
 * Places the IFDs of Exif data for TiffReader: IFD0 in an ExifIfd0Directory, the Exif sub-IFD
 * (tag 0x8769) in an ExifSubIfdDirectory, the interoperability IFD (0xA005) in an
 * InteropDirectory and IFD1 in an ExifThumbnailDirectory, whose thumbnail bytes are kept when
 * storeThumbnailBytes is set. Every directory goes to the sink.
 */
public class ExifHandler {
    public final SegmentSink sink;
    public final boolean storeThumbnailBytes;
    public final Directory parentDirectory;
    public ExifThumbnailDirectory thumbnailDirectory;

    public ExifHandler(SegmentSink sink, boolean storeThumbnailBytes, Directory parentDirectory) {
        this.sink = sink;
        this.storeThumbnailBytes = storeThumbnailBytes;
        this.parentDirectory = parentDirectory;
    }

    public Directory createRootDirectory() {
        return add(new ExifIfd0Directory());
    }

    /** The directory of the IFD that the tag points to, or null when the tag holds a plain value. */
    public Directory createSubDirectory(int tag, Directory current) {
        if (tag == 0x8769 && (current instanceof ExifIfd0Directory)) {
            return add(new ExifSubIfdDirectory());
        }
        if (tag == 0xA005 && (current instanceof ExifSubIfdDirectory)) {
            return add(new InteropDirectory());
        }
        return null;
    }

    /** The directory of the IFD that follows current: only IFD0 is followed, by the thumbnail's. */
    public Directory createNextDirectory(Directory current) {
        if (current instanceof ExifIfd0Directory && thumbnailDirectory == null) {
            thumbnailDirectory = new ExifThumbnailDirectory();
            return add(thumbnailDirectory);
        }
        return null;
    }

    /** Reads the thumbnail that tags 513 (offset) and 514 (length) of IFD1 point to. */
    public void completed(BinaryReader reader, int tiffHeaderOffset) {
        if (!storeThumbnailBytes || thumbnailDirectory == null
                || !thumbnailDirectory.containsTag(513) || !thumbnailDirectory.containsTag(514)) {
            return;
        }
        try {
            int offset = thumbnailDirectory.getInt(513);
            int length = thumbnailDirectory.getInt(514);
            thumbnailDirectory.setThumbnailData(reader.getBytes(tiffHeaderOffset + offset, length));
        } catch (IOException | ErrorMessage e) {
            thumbnailDirectory.addError("Invalid thumbnail data specification: " + e.getMessage());
        }
    }

    public Directory add(Directory directory) {
        sink.addDirectory(directory);
        return directory;
    }
}
