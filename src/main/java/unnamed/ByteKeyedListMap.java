/*
 * Groups byte arrays into lists keyed by a single byte and creates each list the first time its
 * key gets a value. For a key with no list, getList returns null, while getListOrEmpty and
 * getItemsFor return an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ByteKeyedListMap {
    public final HashMap<Byte, List<byte[]>> listsByKey = new HashMap<Byte, List<byte[]>>(10);

    public void add2(byte key, byte[] value) {
        List<byte[]> list = this.getOrCreateList(key);
        list.add(value);
    }

    public final List<byte[]> getOrCreateList(byte key) {
        List<byte[]> list;

        if (this.listsByKey.containsKey(key)) {
            list = this.listsByKey.get(key);
        } else {
            list = new ArrayList<byte[]>();
            this.listsByKey.put(key, list);
        }

        return list;
    }

    public final List<byte[]> getList(byte key) {
        return this.listsByKey.get(key);
    }

    public Iterable<byte[]> getListOrEmpty(byte key) {
        Iterable<byte[]> list = this.getList(key);
        // The empty list is new on each call and is not put in the map, so adding to it never
        // reaches listsByKey.
        return list != null ? list : new ArrayList<byte[]>();
    }

    public Iterable<byte[]> getItemsFor(ItemKey key) {
        return this.getListOrEmpty(key.id);
    }
}
