/*
 * Mutable holder with one public loader field of type MediaItem7.
 */
package unnamed;

public class LoaderHolder {
    public MediaItem7 loader;
}
