/*
 * Loads the raw bytes stored under a key and reports read failures as IOException.
 */
package unnamed;

import java.io.IOException;

public interface BytesLoader {

    byte[] loadBytes(String key) throws IOException;
}
