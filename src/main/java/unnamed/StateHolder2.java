/*
 * Mutable holder for a label, a selection flag and an item map.
 */
package unnamed;

public class StateHolder2 {
    public String label;
    public boolean selected;
    public ItemMap<MediaItem2> observers;
}
