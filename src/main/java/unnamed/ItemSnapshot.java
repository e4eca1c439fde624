/*
 * Holds a list of media items, a lookup by id, the current item, and two state flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemSnapshot {

    public ArrayList<MediaItem7>  items;
    public HashMap<Long, MediaItem7> itemsById;
    public MediaItem7             current;

    public boolean complete;
    public boolean loaded;

}
