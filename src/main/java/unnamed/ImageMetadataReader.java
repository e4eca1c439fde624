/*
 * Detects an image stream's file type and passes the stream to the matching format reader,
 * returning that reader's SegmentSink. Detection and reading share one BufferedInputStream, and a
 * stream that is already a BufferedInputStream is reused rather than wrapped again.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageMetadataReader {

    public static SegmentSink readMetadata(InputStream inputStream) throws ImageProcessingException, IOException {
        // -1 means no stream length is known; only the TIFF path uses the length.
        return readMetadata(inputStream, -1L);
    }

    public static SegmentSink readMetadata(InputStream inputStream, long streamLength) throws ImageProcessingException, IOException {
        BufferedInputStream bufferedStream;
        if (inputStream instanceof BufferedInputStream) {
            bufferedStream = (BufferedInputStream)inputStream;
        } else {
            bufferedStream = new BufferedInputStream(inputStream);
        }

        FileType fileType = FileTypeDetector.detectFileType(bufferedStream);
        if (fileType == FileType.Jpeg) {
            return JpegMetadataReader.readMetadata(bufferedStream);
        } else if (fileType != FileType.Tiff && fileType != FileType.Arw && fileType != FileType.Cr2 && fileType != FileType.Nef && fileType != FileType.Orf && fileType != FileType.Rw2) {
            if (fileType == FileType.Psd) {
                return StreamParser.parse(bufferedStream);
            } else if (fileType == FileType.Png) {
                return PngMetadataReader.readMetadata(bufferedStream);
            } else if (fileType == FileType.Bmp) {
                return BmpMetadataReader.readMetadata(bufferedStream);
            } else if (fileType == FileType.Gif) {
                return GifMetadataReader.readMetadata(bufferedStream);
            } else if (fileType == FileType.Ico) {
                return IcoMetadataReader.readMetadata(bufferedStream);
            } else if (fileType == FileType.Pcx) {
                return PcxMetadataReader.readMetadata(bufferedStream);
            } else if (fileType == FileType.Riff) {
                // A Riff result is routed to the WebP reader.
                return WebpMetadataReader.readMetadata(bufferedStream);
            } else if (fileType == FileType.Raf) {
                return RafMetadataReader.readMetadata(bufferedStream);
            } else {
                // Any other detected type ends in ImageProcessingException.
                throw new ImageProcessingException("File format is not supported");
            }
        } else {
            return TiffMetadataReader.readMetadata(new RandomAccessStreamReader(bufferedStream, 2048, streamLength));
        }
    }
}
