/*
 * Plain mutable holder of a key, an IdCollectionRequest and MediaItem7 entries.
 */
package unnamed;

import java.util.Collection;

public class ItemHolder2 {
    public String key;
    public IdCollectionRequest metadata;
    public Collection<MediaItem7> entries;
}
