/*
 * Mutable holder of three ItemMap collections, first and last items, and a position, with no
 * behavior.
 */
package unnamed;

public class ItemWindow {
    public ItemMap<MediaItem7> items;
    public ItemMap<MediaItem7> before;
    public ItemMap<MediaItem7> after;

    public MediaItem7 first;
    public MediaItem7 last;

    public int position;

    public ItemWindow() {
    }
}
