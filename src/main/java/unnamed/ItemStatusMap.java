/*
 * HashMap from a long key to an ItemStatus, which holds a collection item id and an integer status
 * code.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.HashMap;

public class ItemStatusMap extends HashMap<Long, ItemStatusMap.ItemStatus> implements KeepFields {
    public static class ItemStatus implements KeepFields {
        public long collectionItemId;
        public int statusCode;
    }
}
