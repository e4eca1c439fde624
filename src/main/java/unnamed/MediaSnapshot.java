/*
 * Holds string properties plus Tag items, kept both as a list and keyed by long id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaSnapshot {
    public HashMap<String, String> properties;
    public ArrayList<Tag> items;
    public HashMap<Long, Tag> itemsById;
}
