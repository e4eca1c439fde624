/*
 * Declares two operations, flush and finish, each of which may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ClosableSession {

    void flush() throws IOException;

    void finish() throws IOException;
}
