/*
 * Holds an album list and an enabled flag; clone makes a shallow copy that shares the same list.
 */
package unnamed;

import java.util.List;

public class ListState implements Cloneable {
    public List<MediaAlbum> items;
    public boolean enabled = true;

    @Override
    public Object clone() throws CloneNotSupportedException {
        ListState copy = new ListState();
        copy.items = items;
        copy.enabled = enabled;
        return copy;
    }
}
