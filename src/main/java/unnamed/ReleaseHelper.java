/*
 * closeQuietly calls close on the given object with no catch around it.
 */
package unnamed;

public final class ReleaseHelper {
    public static void closeQuietly(Closeable c) {
        c.close();
    }
}
