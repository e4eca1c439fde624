package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class JpegDecoder {

    private static final byte[] JPEG_HEADER = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};

    /**
     * Looks for the JPEG start marker within the first 512 bytes, skips the stream to it if found,
     * and parses the stream from there.
     *
     * @param input the source data stream; must support mark/reset.
     * @return the parsed result.
     */
    public static SegmentSink decodeJpeg(InputStream input) throws ErrorWithMessage, IOException {
        if (!input.markSupported()) {
            throw new IOException("Stream must support mark/reset");
        }

        // The mark limit equals the buffer size, so reset() stays valid after one read.
        input.mark(512);
        byte[] headerBuffer = new byte[512];
        // A single read may return fewer than 512 bytes, and only those are scanned.
        int headerSize = input.read(headerBuffer);
        if (headerSize == -1) {
            throw new IOException("Stream is empty");
        }

        input.reset();
        // Stopping at headerSize - 2 keeps i + 2 inside the bytes read. If no marker is found,
        // parsing starts at the stream's beginning.
        for (int i = 0; i < headerSize - 2; ++i) {
            if (headerBuffer[i] == JPEG_HEADER[0] && headerBuffer[i + 1] == JPEG_HEADER[1] && headerBuffer[i + 2] == JPEG_HEADER[2]) {
                // A short skip counts as a failure rather than parsing from the wrong offset.
                if (input.skip(i) != i) {
                    throw new IOException("Skipping stream bytes failed");
                }
                break;
            }
        }
        return StreamExtractor.parse(input);
    }

}
