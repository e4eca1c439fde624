/*
 * Keeps RecordId entries in insertion order and matches them by name with equalsIgnoreCase. add,
 * remove and addOrReplace ignore null entries, and repeated names are allowed except through
 * addOrReplace, which overwrites the first entry with that name in place. All lookups scan the
 * list linearly.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// collection of named items, looked up by case-insensitive name
public class NamedItemList implements Cloneable, Serializable {
    public static final RecordId[] EMPTY = new RecordId[0];
    public final List<RecordId> items;

    public NamedItemList() {
        items = new ArrayList<>(16);
    }

    public void add(RecordId item) {
        if (item == null)
            return;
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone is shallow, so the copy shares the same items list object as the original,
        // and changes made through either one show in both.
        return super.clone();
    }

    public boolean containsName(String name) {
        for (int i = 0; i < items.size(); i++) {
            RecordId item = items.get(i);
            // A null name argument never matches, because equalsIgnoreCase returns false for null.
            if (item.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public RecordId [] toArray() {
        return items.toArray(new RecordId[items.size()]);
    }

    public RecordId findFirst(String name) {
        for (int i = 0; i < items.size(); i++) {
            RecordId item = items.get(i);
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }

        return null;
    }

    public RecordId[] findAll(String name) {
        // The result list is created only on the first match, so a search with no hits allocates
        // nothing and returns the shared EMPTY array.
        List<RecordId> foundItems = null;
        for (int i = 0; i < items.size(); i++) {
            RecordId current = items.get(i);
            if (current.getName().equalsIgnoreCase(name)) {
                if (foundItems == null) {
                    foundItems = new ArrayList<>();
                }
                foundItems.add(current);
            }
        }

        if (foundItems != null) {
            return foundItems.toArray(new RecordId[foundItems.size()]);
        }

        return EMPTY;
    }

    public RecordId findLast(String name) {
        for (int i = items.size() - 1; i >= 0; i--) {
            RecordId item = items.get(i);
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }

        return null;
    }

    public ObjectIterator2 iterator() {
        return new RecordIterator(items, null);
    }

    public ObjectIterator2 namedIterator(String name) {
        return new RecordIterator(items, name);
    }

    public void remove(RecordId item) {
        if (item == null)
            return;
        // List.remove compares with equals and removes only the first equal entry.
        items.remove(item);
    }

    public void setAll(RecordId[] records) {
        // The list is cleared before the null check, so setAll(null) leaves it empty.
        clear();
        if (records == null) {
            return;
        }
        Collections.addAll(items, records);
    }

    public void addOrReplace(RecordId item) {
        if (item == null)
            return;

        // Example: with items named A, b and B, adding an item named b replaces the entry at index
        // 1 and leaves index 2 as it was.
        for (int i = 0; i < items.size(); i++) {
            RecordId item2 = items.get(i);
            if (item2.getName().equalsIgnoreCase(item.getName())) {
                items.set(i, item);
                return;
            }
        }

        items.add(item);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
