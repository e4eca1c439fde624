package unnamed;

/** Reads a TIFF-based file (TIFF and the camera raw formats built on it) as Exif data. */
public final class TiffMetadataReader {
    public static SegmentSink readMetadata(RandomAccessStreamReader reader) {
        SegmentSink sink = new SegmentSink();
        new ExifSegmentParser().parseExif(reader, sink);
        return sink;
    }
}
