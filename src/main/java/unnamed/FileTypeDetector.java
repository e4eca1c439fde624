package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Tells an image's format from its leading bytes, and leaves the stream where it was.
 */
public final class FileTypeDetector {
    public static FileType detectFileType(BufferedInputStream stream) throws IOException {
        if (!stream.markSupported()) {
            throw new IOException("Stream must support mark/reset");
        }
        byte[] bytes = new byte[16];
        stream.mark(bytes.length);
        int length = 0;
        for (int read; length < bytes.length && (read = stream.read(bytes, length, bytes.length - length)) != -1; ) {
            length += read;
        }
        stream.reset();

        // The longest matching signature wins, so a CR2 is not taken for a plain TIFF.
        FileType best = FileType.Unknown;
        int bestLength = 0;
        for (FileType type : FileType.values()) {
            for (byte[] signature : type.signatures) {
                if (signature.length > bestLength && startsWith(bytes, length, signature)) {
                    best = type;
                    bestLength = signature.length;
                }
            }
        }
        return best;
    }

    public static boolean startsWith(byte[] bytes, int length, byte[] prefix) {
        if (length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (bytes[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
