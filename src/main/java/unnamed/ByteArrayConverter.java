package unnamed;

import java.io.IOException;

/**
 * Turns raw bytes into a string. Implementations may fail with IOException.
 */
public interface ByteArrayConverter {
    /**
     * @throws IOException In case of I/O errors.
     */
    String convert(byte[] input) throws IOException;
}
