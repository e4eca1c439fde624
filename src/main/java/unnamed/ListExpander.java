/*
 * Builds a new list in which each entry appears as many times as its count, in input order. An
 * entry with a count of zero or less is dropped, and repeated copies are the same instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemModel.Group.Entry;

public final class ListExpander {
    public static final List<Entry> expandByCount(List<Entry> origin) {
        ArrayList<Entry> arrayList = new ArrayList<>();
        arrayList.ensureCapacity(origin.size());
        for (Entry entry : origin) {
            int count = entry.getCount();
            for (int i = 0; i < count; ++i) {
                arrayList.add(entry);
            }
        }
        arrayList.trimToSize();
        return arrayList;
    }

}
