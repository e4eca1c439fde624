/*
 * Finds Exif data among segment payloads of the type named by getResults and feeds it to a TIFF
 * reader. upload checks each segment for the six-byte Exif header and parses the data after it.
 * parseExif and parseExifAt both lead to parseExifSafely, which runs TiffReader with an
 * ExifHandler carrying the sink, the applyExif flag and an optional parent directory.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;

public class ExifSegmentParser implements UploadQueue
{
    public boolean applyExif = true;

    @Override
    public void upload(final Iterable<byte[]> exifSegments, final SegmentSink segments, final ItemKey onFailure)
    {
        for (final byte[] exifSegmentBytes : exifSegments) {
            // Segments shorter than the header are skipped, so the six-byte read below cannot run
            // past the array.
            if(exifSegmentBytes.length >= 6) {
                final String start = new String(exifSegmentBytes, 0, 6);
                // Exif segments start with the "Exif\0\0" header
                if (start.equals("Exif\0\0")) {
                    final ByteArrayRandomAccess exifReader = new ByteArrayRandomAccess(exifSegmentBytes);
                    // Offset 6 starts the TIFF parse just past the header.
                    parseExifAt(exifReader, segments, 6);
                }
            }
        }
    }

    @Override
    public Iterable<ItemKey> getResults() {
        return Collections.singletonList(ItemKey.APP1);
    }

    /**
     * Parses a sequence of bytes in TIFF format, with additional knowledge of Exif tags.
     */
    public void parseExif(final BinaryReader reader, final SegmentSink segments) {
        parseExifAt(reader, segments, 0);
    }

    public void parseExifAt(final BinaryReader reader, final SegmentSink segments, final int offset) {
        parseExifSafely(reader, segments, offset, null);
    }

    public void parseExifSafely(final BinaryReader reader, final SegmentSink segments, final int offset, final Directory parentDirectory) {
        try {
            final TiffReader parser = new TiffReader();
            parser.readTiff(reader, new ExifHandler(segments, applyExif, parentDirectory), offset);
        } catch (TiffDataException e) {
            // Read errors are printed and swallowed. A bad segment keeps whatever the handler
            // already received, and upload moves on to the next one.
            e.printStackTrace(System.err);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
    }
}
